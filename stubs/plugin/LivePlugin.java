// Stand-in for the downloaded live player plugin (the entry class PluginManager loads from the
// "live" plugin file): resolves a channel id to its two lines on the stand-in backend's cdn host
// (http://cdn.tvbox.example/live/<id>.m3u8, the second with line=2), or to the custom streams the
// host set, and plays the chosen one
// through LiveHost; answers the geo and region queries from its own data, and tells the host they
// are in (IP_INFO_SYNCED) once started; the EPG comes from the backend
// (http://cdn.tvbox.example/epg/<id>/<yyyyMMdd>.json).
package plugin;

import android.content.Context;
import android.content.Intent;

import com.ralredor.tvcore.player.LiveHost;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivePlugin {
    static final String CDN = "http://cdn.tvbox.example/live/";
    static final String EPG = "http://cdn.tvbox.example/epg/";
    static final Map<String, String> GEO = new HashMap<>();
    static final String REGIONS = "[{\"code\":\"440000\",\"name\":\"广东\",\"parentCode\":\"CN\"},"
            + "{\"code\":\"440100\",\"name\":\"广州\",\"parentCode\":\"440000\"},"
            + "{\"code\":\"440300\",\"name\":\"深圳\",\"parentCode\":\"440000\"},"
            + "{\"code\":\"110000\",\"name\":\"北京\",\"parentCode\":\"CN\"},"
            + "{\"code\":\"110100\",\"name\":\"北京\",\"parentCode\":\"110000\"}]";

    static {
        String[] geo = {"geo", "CN.440000", "country", "中国", "countryId", "CN", "region", "广东",
                "regionId", "440000", "city", "广州", "cityId", "440100", "isp", "电信"};
        for (int i = 0; i < geo.length; i += 2) {
            GEO.put(geo[i], geo[i + 1]);
        }
    }

    static List<String> custom;
    static List<String> urls = new ArrayList<>();
    static String channelId;
    static boolean shift;
    static int index;
    static int playerType;

    public static int start(Context context, String liveHost, String miniHost) {
        // Its geo and regions are its own data, in at once.
        context.sendBroadcast(new Intent("com.ralredor.action.IP_INFO_SYNCED"));
        return 0;
    }

    public static void putParams(Map<String, String> params) {
    }

    public static void setCustomChannelStreams(Map<String, List<String>> streams) {
        custom = streams.get("url");
    }

    public static void loadChannel(String id) {
        resolve(id, CDN + id + ".m3u8");
    }

    public static void playChannel(String id, int type, int streamIndex) {
        resolve(id, CDN + id + ".m3u8");
        if (custom != null && !custom.isEmpty()) {
            urls = custom;
        }
        custom = null;
        index = streamIndex < urls.size() ? streamIndex : 0;
        play(type);
    }

    public static void playTimeShiftChannel(String id, long time, int type) {
        resolve(id, CDN + id + ".m3u8?starttime=" + time);
        shift = true;
        play(type);
    }

    /** Each channel has two lines, the second a copy of the first on the backend. */
    static void resolve(String id, String url) {
        channelId = id;
        urls = new ArrayList<>(Arrays.asList(url, url + (url.contains("?") ? "&" : "?") + "line=2"));
        shift = false;
        index = 0;
    }

    static void play(int type) {
        playerType = type;
        LiveHost.setVideoPath(urls.get(index), null, type);
        LiveHost.onPlay();
    }

    public static void changeStream(int streamIndex, int type) {
        if (channelId != null && streamIndex < urls.size()) {
            index = streamIndex;
            play(type);
        }
    }

    public static void switchPlayer(int type) {
        if (channelId != null && type != playerType) {
            play(type);
        }
    }

    public static void stop() {
        if (channelId != null) {
            LiveHost.pause();
        }
        channelId = null;
        urls = new ArrayList<>();
    }

    public static int getCurrentStreamIndex() {
        return index;
    }

    public static Map<String, List<String>> getCurrentStreams() {
        return shift ? null : streams();
    }

    public static Map<String, List<String>> getCurrentShifts() {
        return shift ? streams() : null;
    }

    static Map<String, List<String>> streams() {
        if (urls.isEmpty()) {
            return null;
        }
        List<String> names = new ArrayList<>();
        List<String> rates = new ArrayList<>();
        List<String> adFree = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            names.add("线路" + (i + 1));
            rates.add("高清");
            adFree.add("0");
        }
        Map<String, List<String>> map = new HashMap<>();
        map.put("name", names);
        map.put("rate", rates);
        map.put("adFree", adFree);
        return map;
    }

    public static boolean getNeedRefreshRender() {
        return false;
    }

    public static String getGeo(String key) {
        return GEO.get(key);
    }

    public static String getRegions() {
        return REGIONS;
    }

    /**
     * The day's programs as the backend has them; null when it has none.
     */
    public static String getProgramJson(String id, String date) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(EPG + id + "/" + date + ".json").openConnection();
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            conn.disconnect();
        }
    }
}
