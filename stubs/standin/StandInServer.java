// Stands in for the app's backend servers (*.tvbox.example, *.tvhost.example ...): a small HTTP server on
// loopback that answers the endpoints the app's jobs call, from the data files under /standin/data and
// from the request. Runs and tests map the placeholder host names to loopback with -Djdk.net.hosts.file.
package standin;

import app.core.ApiEndpoint;
import app.core.ConfigProto;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.ralredor.newlive.entity.proto.ChannelShare;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public final class StandInServer implements HttpHandler {

    private static final String DATA = "/standin/data/";

    /** Port of the running server, one per JVM (a system property, so it holds across class loaders). */
    private static final String PORT_KEY = "standin.port";

    /** Starts the server on [::1] and 127.0.0.1, port 80, where the app's host names lead. */
    public static void start() throws Exception {
        start(80);
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start(int port) throws Exception {
        // The websocket stand-in runs next to it, once per class loader (its port goes in the apiConfig answer).
        StandInSocket.startOnce();
        if (System.getProperty(PORT_KEY) != null) {
            return;
        }
        StandInServer handler = new StandInServer();
        HttpServer v6 = HttpServer.create(new InetSocketAddress(InetAddress.getByName("::1"), port), 16);
        int bound = v6.getAddress().getPort();
        HttpServer v4 = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), bound), 16);
        v6.createContext("/", handler);
        v4.createContext("/", handler);
        // Started from a daemon thread, so the dispatcher threads are daemons and don't keep the JVM alive.
        Thread starter = new Thread(() -> {
            v6.start();
            v4.start();
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
        System.setProperty(PORT_KEY, String.valueOf(bound));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int code;
        try {
            code = answer(ex);
        } catch (Exception e) {
            code = send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        System.err.println("standin: " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
                + ex.getRequestURI() + " -> " + code);
        ex.close();
    }

    private int answer(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        switch (path) {
            case "/api/v24/apiConfig":
                return proto(ex, apiConfig(ex.getLocalAddress().getPort()));
            case "/api/pay/documents":
                return document(ex, query);
            case "/api/v6/channels":
                return proto(ex, fill(ChannelGroupOuterClass.Response.newBuilder(), JSON.parseObject(text("channels.json"))).build());
            case "/api/v2/channelShared":
                return proto(ex, shareCode(ex, query.get("code")));
            case "/api/v1/plugin":
                return json(ex, plugin(ex, query));
            case "/api/update/new_version":
                // The app update offer as data/new_version.json says (an empty url: no new version).
                return json(ex, text("new_version.json"));
            case "/api/ad/config":
                return json(ex, ok(JSON.parseObject(text("ad_config.json")).get("config")));
            case "/api/v1/ad/marsStartupChannel":
                return json(ex, ok(JSON.parseObject(text("ad_config.json")).get("startupChannel")));
            case "/api/v3/offProgram":
                return json(ex, ok(JSON.parse(text("offline.json"))));
            case "/api/kuyun/list":
                return json(ex, ok(JSON.parse(text("kuyun_hot.json"))));
            case "/config/channel/voice_mapping.json":
                return json(ex, text("voice_mapping.json"));
            case "/api/voice/v2/list":
                return json(ex, ok(voiceDevices()));
            case "/api/voice/code":
                return json(ex, ok(voice().getJSONObject("codes").get(query.get("type"))));
            case "/api/voice/del":
                return json(ex, voiceUnbind(query));
            case "/api/voice/bind":
                // The phone's side: it binds with the code it scanned (or a speaker with the code it heard).
                return json(ex, voiceBind(query));
            case "/api/voice/message":
                return json(ex, "{\"errcode\":0}");
            case "/api/push/token":
                return json(ex, "{\"errcode\":0}");
            case "/api/redpack/info":
                return json(ex, ok(JSON.parse(text("redpack_info.json"))));
            case "/api/coin/info":
                return json(ex, ok(JSON.parse(text("coin_info.json"))));
            case "/api/v6/product/list":
                // These callers read errCode (BaseResponseEntity).
                return json(ex, "{\"errCode\":0,\"data\":" + text("products.json") + "}");
            case "/api/v4/user/wx/qrcode":
                // The login QR's ticket; the sign-in service never confirms it (see /api/v2/user/wx/login).
                return json(ex, "{\"errCode\":0,\"data\":{\"ticket\":\"login-1\",\"qrUrl\":\"http://qr.example/r/login?ticket=login-1\"}}");
            case "/api/v2/user/wx/login":
                return json(ex, "{\"errCode\":0,\"data\":{\"state\":0}}");
            case "/api/v6/wxpay/qrcode":
                return json(ex, "{\"errCode\":0,\"data\":{\"orderId\":\"order-" + query.get("code")
                        + "\",\"qrCode\":\"http://qr.example/r/pay?code=" + query.get("code") + "\"}}");
            case "/api/v2/payorder/result":
                // Billing stand-in: an order is never paid.
                return json(ex, "{\"errCode\":0,\"data\":{\"status\":0}}");
            case "/api/coupon/receive":
                return json(ex, "{\"errCode\":0,\"data\":" + text("coupons.json") + "}");
            case "/api/task/get":
                return json(ex, "{\"errCode\":0,\"data\":" + text("tasks.json") + "}");
            case "/api/task/gainRewards":
                return json(ex, "{\"errCode\":0,\"data\":{}}");
            case "/api/pc/v3/customBlock":
                return json(ex, "{\"errCode\":0,\"data\":" + JSON.toJSONString(text("pc_events.json")) + "}");
            case "/api/v4/sign/get":
                return json(ex, "{\"errCode\":0,\"data\":" + text("sign_info.json") + "}");
            case "/api/v2/sport/list":
                return json(ex, "{\"errCode\":0,\"data\":{\"dataList\":" + sports() + "}}");
            case "/api/cash/info":
                return json(ex, ok(JSON.parse(text("cash_info.json"))));
            case "/api/user/familyAccount/user/getInfo":
                return json(ex, "{\"errCode\":0,\"data\":" + text("family_account.json") + "}");
            case "/api/v2/product/exchange":
                return json(ex, exchange(query.get("code")));
            case "/api/channel/images":
                return json(ex, ok(channelImages(query.get("channelIds"))));
            case "/api/exit/v1/list":
                return json(ex, "{\"errCode\":0,\"data\":" + text("exit_retain.json") + "}");
            case "/api/v1/shortvideo/columns":
                return json(ex, ok(page(JSON.parseArray(text("short_columns.json")), query)));
            case "/api/v2/shortvideo/homepage/column/list":
                return json(ex, episodes(query.get("columnId")));
            case "/api/pan/v3/ufile/list":
                // These callers read errCode (BaseJson).
                return json(ex, "{\"errCode\":0,\"data\":" + page(JSON.parseObject(text("albums.json")).getJSONArray(query.get("type")), query) + "}");
            case "/api/pan/v1/config/promotional":
                return json(ex, "{\"errCode\":0,\"data\":" + text("album_banners.json") + "}");
            case "/api/zhj/u/info":
                return json(ex, ok(JSON.parse(text("zhi_info.json"))));
            case "/api/v2/device/info":
                // A log upload (multipart) is taken up to 1 MiB; a bigger one is refused.
                return read(ex.getRequestBody()).length > 1048576 ? send(ex, 413, "text/plain", "too large".getBytes(StandardCharsets.UTF_8))
                        : json(ex, "{\"errcode\":0}");
            default:
                if (path.startsWith("/live/")) {
                    // A channel's stream: a playlist; the stand-in player needs no media.
                    return send(ex, 200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));
                }
                if (path.startsWith("/epg/") && path.endsWith(".json")) {
                    String[] parts = path.substring(5, path.length() - 5).split("/");
                    return json(ex, epg(parts[0], parts[1]));
                }
                // Files named in the data (start-up ad image, shared channel files) under /files/.
                byte[] file = path.startsWith("/files/") && name(path.substring(7)) ? bytes(path.substring(1)) : null;
                if (file != null) {
                    return send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8", file);
                }
                return send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Exchanges the coins for the SKU of that code (from the member centre's goods): refused with
     * 305 when the balance in data/coin_info.json is short of its price, 300 for an unknown code.
     */
    private static String exchange(String code) throws IOException {
        int coin = JSON.parseObject(text("coin_info.json")).getIntValue("coin");
        for (Object group : JSON.parseArray(text("documents/memberCenter.json"))) {
            for (Object item : ((JSONObject) group).getJSONArray("items")) {
                JSONObject attribute = ((JSONObject) item).getJSONObject("attribute");
                JSONArray skus = attribute == null ? null : attribute.getJSONArray("skuList");
                for (int i = 0; skus != null && i < skus.size(); i++) {
                    if (skus.getJSONObject(i).getString("skuCode").equals(code)) {
                        return skus.getJSONObject(i).getIntValue("price") > coin
                                ? "{\"errCode\":305,\"msg\":\"金币不足\"}" : "{\"errCode\":0}";
                    }
                }
            }
        }
        return "{\"errCode\":300,\"msg\":\"no such goods\"}";
    }

    /** Every endpoint name points at its own placeholder host, which leads back here. */
    private static ConfigProto.Response apiConfig(int port) {
        ConfigProto.Response.ResponseBuilder builder = ConfigProto.Response.newBuilder().setErrCode(0);
        for (ApiEndpoint ep : ApiEndpoint.values()) {
            ConfigProto.ApiConfigDto.ApiConfigDtoBuilder dto = ConfigProto.ApiConfigDto.newBuilder();
            dto.status = 1;
            dto.type = 1;
            dto.protocolAndHost = port == 80 ? ep.baseUrl : ep.baseUrl + ":" + port;
            if (ep == ApiEndpoint.WEB_SOCKET) {
                dto.protocolAndHost = ep.baseUrl + ":" + System.getProperty(StandInSocket.PORT_KEY);
            }
            builder.internalGetMutableData().getMutableMap().put(ep.getName(), dto.build());
        }
        return builder.build();
    }

    /** Poster, logo and icon of each asked channel: the one channel image under /files/. */
    private static JSONArray channelImages(String ids) {
        JSONArray data = new JSONArray();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (!id.isEmpty()) {
                JSONObject item = new JSONObject(true);
                item.put("channelId", id);
                item.put("poster", "http://cdn.tvbox.example/files/channel.png");
                item.put("logo", "http://cdn.tvbox.example/files/channel.png");
                item.put("icon", "http://cdn.tvbox.example/files/channel.png");
                data.add(item);
            }
        }
        return data;
    }

    /**
     * The programme guide of a channel for one day (yyyyMMdd), from the day plan in data/epg.json
     * (the channel's own, else "default"): each programme runs until the next one starts.
     */
    private static String epg(String channelId, String day) throws IOException {
        JSONObject plans = JSON.parseObject(text("epg.json"));
        JSONArray plan = plans.containsKey(channelId) ? plans.getJSONArray(channelId) : plans.getJSONArray("default");
        java.time.LocalDate date = java.time.LocalDate.parse(day, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        JSONArray content = new JSONArray();
        for (int i = 0; i < plan.size(); i++) {
            JSONArray item = plan.getJSONArray(i);
            java.time.LocalTime start = java.time.LocalTime.parse(item.getString(0));
            java.time.LocalDateTime end = i + 1 < plan.size()
                    ? date.atTime(java.time.LocalTime.parse(plan.getJSONArray(i + 1).getString(0)))
                    : date.plusDays(1).atStartOfDay();
            JSONObject program = new JSONObject(true);
            program.put("title", item.getString(1));
            program.put("playtime", item.getString(0));
            program.put("channelId", channelId);
            program.put("startTime", millis(date.atTime(start)));
            program.put("endTime", millis(end));
            program.put("vid", i);
            content.add(program);
        }
        JSONObject program = new JSONObject(true);
        program.put("id", channelId);
        program.put("content", content);
        return program.toJSONString();
    }

    /**
     * The sport schedule: each match of data/sports.json on the day it names from today, with its
     * date (yyyyMMdd) and its start and end in seconds, as the app reads them.
     */
    private static String sports() throws IOException {
        JSONArray list = new JSONArray();
        for (Object item : JSON.parseArray(text("sports.json"))) {
            JSONObject sport = (JSONObject) item;
            java.time.LocalDate date = java.time.LocalDate.now().plusDays(sport.getIntValue("day"));
            JSONObject match = new JSONObject(true);
            match.putAll(sport);
            match.put("date", date.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
            match.put("startTime", millis(date.atTime(java.time.LocalTime.parse(sport.getString("start")))) / 1000);
            match.put("endTime", millis(date.atTime(java.time.LocalTime.parse(sport.getString("end")))) / 1000);
            list.add(match);
        }
        return list.toJSONString();
    }

    private static long millis(java.time.LocalDateTime time) {
        return time.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The voice devices bound now: data/voice.json's list, changed by the binds and unbinds below. */
    private static JSONObject voice;

    private static synchronized JSONObject voice() throws IOException {
        if (voice == null) {
            voice = JSON.parseObject(text("voice.json"));
        }
        return voice;
    }

    private static synchronized JSONObject voiceDevices() throws IOException {
        JSONObject devices = new JSONObject(true);
        devices.put("rel", voice().getJSONArray("rel"));
        devices.put("switch", voice().getJSONObject("switch"));
        return devices;
    }

    /** Removes the device named by rUuid, rAppid and type; errCode 1 when there is none. */
    private static synchronized String voiceUnbind(Map<String, String> query) throws IOException {
        for (Object item : voice().getJSONArray("rel")) {
            JSONObject device = (JSONObject) item;
            if (device.getString("rUuid").equals(query.get("rUuid")) && device.getString("rAppid").equals(query.get("rAppid"))
                    && String.valueOf(device.getIntValue("type")).equals(query.get("type"))) {
                voice().getJSONArray("rel").remove(device);
                return "{\"errCode\":0}";
            }
        }
        return "{\"errCode\":1,\"msg\":\"no such device\"}";
    }

    /** Binds a device named name of the kind whose current code is code; errCode 1 for an unknown code. */
    private static synchronized String voiceBind(Map<String, String> query) throws IOException {
        JSONObject codes = voice().getJSONObject("codes");
        for (String type : codes.keySet()) {
            if (codes.getJSONObject(type).getString("code").equals(query.get("code"))) {
                JSONObject device = new JSONObject(true);
                device.put("name", query.get("name"));
                device.put("type", Integer.parseInt(type));
                device.put("rAppid", "voice" + type);
                device.put("rUuid", query.get("name") + "-" + voice().getJSONArray("rel").size());
                voice().getJSONArray("rel").add(device);
                return "{\"errCode\":0,\"data\":" + device.toJSONString() + "}";
            }
        }
        return "{\"errCode\":1,\"msg\":\"no such code\"}";
    }

    /** Page ?page= (from 1) of ?size= items of the list; none for an unknown list. */
    private static JSONArray page(JSONArray list, Map<String, String> query) {
        JSONArray items = new JSONArray();
        int size = Integer.parseInt(query.getOrDefault("size", "20"));
        int from = (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * size;
        for (int i = from; list != null && i < list.size() && i < from + size; i++) {
            items.add(list.get(i));
        }
        return items;
    }

    /** The episodes of a column in data/short_episodes.json; errcode 1 for an unknown column. */
    private static String episodes(String columnId) throws IOException {
        JSONObject column = columnId == null ? null : JSON.parseObject(text("short_episodes.json")).getJSONObject(columnId);
        if (column == null) {
            return "{\"errcode\":1,\"msg\":\"no such column\"}";
        }
        column.put("columnId", columnId);
        return ok(column);
    }

    /** The named document from data/documents, named by the JSON body or, for a GET, by ?document=. */
    private int document(HttpExchange ex, Map<String, String> query) throws IOException {
        String doc = query.get("document");
        if ("POST".equals(ex.getRequestMethod())) {
            JSONObject body = JSON.parseObject(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8));
            doc = body == null ? null : body.getString("document");
        }
        String data = doc != null && name(doc) ? text("documents/" + doc + ".json") : null;
        if (data == null) {
            return json(ex, "{\"errcode\":1,\"msg\":\"no such document\"}");
        }
        return json(ex, "{\"errcode\":0,\"data\":" + data + "}");
    }

    /**
     * The plugin check, refused unless sign is the MD5 of tm, module and aver. A module that data/plugins.json
     * offers gets its version and file under /files/ with the file's MD5 (or the MD5 the data names); any
     * other gets no update: the newest version is the one the app asks with.
     */
    private static String plugin(HttpExchange ex, Map<String, String> query) throws Exception {
        String module = query.get("module");
        if (!md5((query.get("tm") + module + query.get("aver")).getBytes(StandardCharsets.UTF_8)).equals(query.get("sign"))) {
            return "{\"errcode\":1,\"msg\":\"bad sign\"}";
        }
        JSONObject offer = JSON.parseObject(text("plugins.json")).getJSONObject(module);
        if (offer == null) {
            return "{\"errcode\":0,\"versionCode\":" + Integer.parseInt(query.get("verCode"))
                    + ",\"targetVersionCode\":0,\"downloadUrl\":\"\",\"md5\":\"\"}";
        }
        String file = offer.getString("file");
        JSONObject info = new JSONObject(true);
        info.put("errcode", 0);
        info.put("versionCode", offer.getIntValue("versionCode"));
        info.put("targetVersionCode", 0);
        info.put("downloadUrl", "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/" + file);
        info.put("md5", offer.containsKey("md5") ? offer.getString("md5") : md5(bytes("files/" + file)));
        return info.toJSONString();
    }

    private static String md5(byte[] content) throws Exception {
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
            md5.append(String.format("%02x", b));
        }
        return md5.toString();
    }

    /** A code from data/share_codes.json gives its channel file under /files/, with size and MD5. */
    private ChannelShare.ChannelShareCodeResponse shareCode(HttpExchange ex, String code) throws Exception {
        String file = code == null ? null : JSON.parseObject(text("share_codes.json")).getString(code);
        byte[] content = file == null ? null : bytes("files/" + file);
        if (content == null) {
            return ChannelShare.ChannelShareCodeResponse.newBuilder().setErrCode(1).build();
        }
        return ChannelShare.ChannelShareCodeResponse.newBuilder().setErrCode(0)
                .setData(ChannelShare.ChannelShareCodeDto.newBuilder()
                        .setFileUrl("http://" + ex.getRequestHeaders().getFirst("Host") + "/files/" + file)
                        .setFileSize(content.length)
                        .setFileMd5(md5(content)))
                .build();
    }

    /** Sets the message's fields from the JSON object's keys of the same (proto) names. */
    private static <B extends Message.Builder> B fill(B builder, JSONObject json) {
        for (Descriptors.FieldDescriptor field : builder.getDescriptorForType().getFields()) {
            Object value = json.get(field.getName());
            if (value == null) {
                continue;
            }
            if (field.isRepeated()) {
                for (Object item : (JSONArray) value) {
                    builder.addRepeatedField(field, convert(builder, field, item));
                }
            } else {
                builder.setField(field, convert(builder, field, value));
            }
        }
        return builder;
    }

    private static Object convert(Message.Builder builder, Descriptors.FieldDescriptor field, Object value) {
        switch (field.getJavaType()) {
            case MESSAGE:
                return fill(builder.newBuilderForField(field), (JSONObject) value).build();
            case INT:
                return ((Number) value).intValue();
            case LONG:
                return ((Number) value).longValue();
            case BOOLEAN:
                return value;
            default:
                return String.valueOf(value);
        }
    }

    private static String ok(Object data) {
        return "{\"errcode\":0,\"data\":" + JSON.toJSONString(data) + "}";
    }

    private static int proto(HttpExchange ex, Message message) throws IOException {
        return send(ex, 200, "application/x-protobuf", message.toByteArray());
    }

    private static int json(HttpExchange ex, String body) throws IOException {
        return send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static int send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        return code;
    }

    /** Only plain file names reach the data folder. */
    private static boolean name(String s) {
        return s.matches("[A-Za-z0-9_]+(\\.[a-z0-9]+)?");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static String text(String file) throws IOException {
        byte[] b = bytes(file);
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    /** A test may have a data file answered from another: system property standin.data.FILE names it. */
    private static byte[] bytes(String file) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream(DATA + System.getProperty("standin.data." + file, file))) {
            return in == null ? null : read(in);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
