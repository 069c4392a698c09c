/*
 * Builds the URLs and HttpRequest objects for a fixed set of ApiEndpoint values, resolving each
 * through getApiUrl from a per-endpoint protocol and host cached in SharedPreferences, with the
 * enum's own URL as the fallback. start4 opens the preference file, creates a HostSelector and, on
 * a new thread, fetches a config table from the config path. The table's host, status and type for
 * each endpoint are written back to prefs, so later getApiUrl and getApiType calls see them. Many
 * request builders branch on the stored type: 2 gives a bodyless GET, and any other value attaches
 * the caller's JSON body. Until initPrefs runs, getApiUrl returns the enum defaults and getApiType
 * returns 1, while the methods that read prefs directly need it to have run.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class ApiConfig {
    /**
     * Single shared instance, created when the class loads; it has no context, prefs or host
     * selector until initPrefs or start4 is called on it.
     */
    public static ApiConfig INSTANCE = new ApiConfig();
    public static ApiConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Set by initPrefs; getHostAddress uses it to build a HostSelector lazily when start4 has not
     * created one.
     */
    public Context context;
    /**
     * Backing file "api.prefs". Keys are the endpoint name (protocol and host), "status_" and
     * "type_" plus the name, "cache_" plus the channels endpoint name, and "api_config_path".
     */
    public SharedPreferences prefs;
    /**
     * Stays null until start4 or getHostAddress creates it; while it is non-null, getApiUrl passes
     * every resolved URL through replaceHost.
     */
    public HostSelector hostSelector = null;

    /**
     * Static entry point used by the background thread in start4 to run refreshConfigs on a given
     * instance.
     */
    public static void refresh(ApiConfig config) {
        config.refreshConfigs();
    }

    /**
     * Static accessor so the anonymous callback in refreshConfigs can reach the prefs of the
     * enclosing instance.
     */
    public static SharedPreferences getPreferences(ApiConfig config) {
        return config.prefs;
    }

    /**
     * Sends one GET to buildBaseUrl and stores the returned endpoint table. Building the URL may
     * first probe hosts through getHostAddress, and start4 runs this on a new thread. The reply is
     * handled asynchronously, so prefs change some time after this method returns.
     */
    public final void refreshConfigs(){
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(buildBaseUrl());
        builder.get();

        HttpRequest request = builder.build();
        // Both outcomes run later on the client's callback path; nothing here blocks waiting for
        // the reply.
        HttpClient.enqueue(request, new HttpClient.HttpCallback() {
            @Override
            public void onResponseSafely(HttpRequest2 request, HttpResponse response) {
                // The body is read as raw bytes because the reply is a protobuf message, not JSON.
                InputStream stream = response.body().byteStream();
                ConfigProto.Response protoResp;
                // A body that fails to parse is dropped silently, leaving every previously stored
                // host, status and type as it was.
                try {
                    protoResp = ConfigProto.Response.parseFrom(stream);
                } catch (Exception ignored) {
                    return;
                }

                // A nonzero error code or an empty table also leaves prefs untouched, so a bad
                // reply never wipes working hosts.
                if (protoResp.getErrCode() != 0 || protoResp.getDataMap() == null || protoResp.getDataMap().isEmpty()) {
                    return;
                }

                final Map<String, ConfigProto.ApiConfigDto> configMap = protoResp.getDataMap();
                final SharedPreferences.Editor edit = getPreferences(ApiConfig.this).edit();
                // The loop walks the enum rather than the map. Table entries whose key matches no
                // endpoint name are ignored, and endpoints absent from the table keep whatever was
                // stored before.
                ApiEndpoint[] vals = ApiEndpoint.values();
                for (ApiEndpoint item : vals) {
                    // An entry with an empty host is skipped entirely, so its status and type are
                    // not updated either.
                    ConfigProto.ApiConfigDto dto = configMap.get(item.getName());
                    if(dto==null || TextUtils.isEmpty(dto.getProtocolAndHost())){
                        continue;
                    }
                    edit.putString(item.getName(), dto.getProtocolAndHost());
                    edit.putInt("status_" + item.getName(), dto.getStatus());
                    edit.putInt("type_" + item.getName(), dto.getType());
                }
                // All puts from this reply are committed together by a single apply, which writes
                // to disk asynchronously.
                edit.apply();
            }

            // Network failures are ignored, so the app keeps running on the cached or default
            // endpoints.
            @Override
            public void onFailure(HttpRequest2 request, IOException e) {
            }
        });
    }

    /**
     * Opens the private preference file and resets it whenever the config path differs from the
     * one recorded there.
     */
    public void initPrefs(Context ctx) {
        this.context = ctx;
        this.prefs = ctx.getSharedPreferences("api.prefs", Context.MODE_PRIVATE);
        // Both locals come from getApiConfigPath. The comparison is against the path stored by an
        // earlier run, and that stored value is "" on a first run.
        String configPath = getApiConfigPath();
        String cachePath = getApiConfigPath();
        // A match means the cached hosts were fetched for the same config path and can be reused
        // as they are.
        if(cachePath.equals(prefs.getString("api_config_path",""))){
            return;
        }
        // The clear removes every cached host, status, type and the channels cache. The path is
        // then recorded in a second, separate edit, so changing getApiConfigPath forces a fresh
        // start on the next launch.
        prefs.edit().clear().apply();
        prefs.edit().putString("api_config_path", configPath).apply();
    }

    /**
     * The order matters: prefs must exist before HostSelector and getApiUrl use them, and the
     * selector is created before the refresh so buildBaseUrl can pick a host through it.
     */
    public void start4(Context context) {
        // Runs on the caller's thread, so the preference file is open before this method returns.
        initPrefs(context);
        hostSelector = new HostSelector(context);
        hostSelector.fetchDomainConfig();
        // The config fetch, including any host probing in buildBaseUrl, runs on a plain new thread
        // rather than on the caller's thread.
        new Thread(){
            @Override
            public void run() {
                ApiConfig.refresh(ApiConfig.this);
            }
        }.start();
    }

    /**
     * Each one-line URL getter like this returns getApiUrl for one endpoint: the stored protocol
     * and host plus the endpoint path, or the enum default.
     */
    public String getIflyMapUrl() {
        return getApiUrl(ApiEndpoint.API_IFLY_MAP);
    }

    public String getKuyunHotUrl() {
        return getApiUrl(ApiEndpoint.API_KUYUN_HOT);
    }

    public final String getLoginConfigUrl() {
        return getApiUrl(ApiEndpoint.API_LOGIN_CONFIG);
    }

    public String getExitNewPromptConfigUrl() {
        return getApiUrl(ApiEndpoint.API_EXIT_NEW_PROMPT_CONFIG);
    }

    public final String getOfflineConfigUrl() {
        return getApiUrl(ApiEndpoint.API_OFFLINE_CONFIG);
    }

    public String getOfflineUrl() {
        return getApiUrl(ApiEndpoint.API_OFFLINE);
    }

    public String getPlayConfigUrl() {
        return getApiUrl(ApiEndpoint.API_PLAY_CONFIG);
    }

    public String getPlayControlUrl() {
        return getApiUrl(ApiEndpoint.API_PLAY_CONTROL);
    }

    public String getPluginUpdateUrl() {
        return getApiUrl(ApiEndpoint.API_PLUGIN_UPDATE);
    }

    public String getRiskConfigUrl() {
        return getApiUrl(ApiEndpoint.API_RISK_CONFIG);
    }

    public String getRiskUserUrl() {
        return getApiUrl(ApiEndpoint.API_RISK_USER);
    }

    public String getTeaTrackUrl() {
        return getApiUrl(ApiEndpoint.API_TEA_TRACK);
    }

    public String getTrailerConfigUrl() {
        return getApiUrl(ApiEndpoint.API_TRAILER_CONFIG);
    }

    public String getWxPayEquityUrl() {
        return getApiUrl(ApiEndpoint.API_WX_PAY_EQUITY);
    }

    public String getWebSocketUrl() {
        return getApiUrl(ApiEndpoint.WEB_SOCKET);
    }

    public String getZhiInfoUrl() {
        return getApiUrl(ApiEndpoint.API_ZHI_INFO);
    }

    /**
     * Most request builders follow this pattern: resolve the URL, tag the request with the
     * endpoint name and call get() for a bodyless request.
     */
    public HttpRequest getKuyunHotRequest() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(getKuyunHotUrl());
        builder.tag(ApiEndpoint.API_KUYUN_HOT.getName());
        builder.get();
        return builder.build();
    }

    /**
     * Neither get() nor body() is called here, so the method is whatever HttpRequest.Builder uses
     * when neither is set. getZhiInfoRequest, the small-theater builders, getTvSkinRequest and
     * getCouponReceiveRequest are built the same way.
     */
    public HttpRequest getOfflineRequest() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(getOfflineUrl());
        builder.tag(ApiEndpoint.API_OFFLINE.getName());
        return builder.build();
    }

    public HttpRequest getPcCustomRequest() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(getApiUrl(ApiEndpoint.API_PC_CUSTOM));
        builder.tag(ApiEndpoint.API_PC_CUSTOM.getName());
        builder.get();
        return builder.build();
    }

    public HttpRequest getPlayControlRequest() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(getPlayControlUrl());
        builder.tag(ApiEndpoint.API_PLAY_CONTROL.getName());
        builder.get();
        return builder.build();
    }

    public HttpRequest getRedEnvelopeInfoRequest() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(getApiUrl(ApiEndpoint.API_RED_ENVE_INFO));
        builder.tag(ApiEndpoint.API_RED_ENVE_INFO.getName());
        builder.get();
        return builder.build();
    }

    public HttpRequest getZhiInfoRequest() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(getZhiInfoUrl());
        builder.tag(ApiEndpoint.API_ZHI_INFO.getName());
        return builder.build();
    }

    public HttpRequest getUserProductRequest() {
        String url = getApiUrl(ApiEndpoint.API_USER_PRODUCT);
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(url);
        builder.tag(ApiEndpoint.API_USER_PRODUCT.getName());
        builder.get();
        return builder.build();
    }

    public HttpRequest getVoiceListRequest() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(getApiUrl(ApiEndpoint.API_VOICE_LIST));
        builder.tag(ApiEndpoint.API_VOICE_LIST.getName());
        builder.get();
        return builder.build();
    }

    /**
     * The server-supplied type picks the form. Type 2 gives a GET with no body. Any other value,
     * including the default 1 when no type is stored, attaches jsonRequest as the body. The same
     * split appears in every builder that takes a JsonRequest and calls getApiType.
     */
    public HttpRequest getSwitchConfigRequest(JsonRequest jsonRequest) {
        // The same URL and tag are used in both branches; only get() versus body() differs.
        if(getApiType(ApiEndpoint.API_SWITCH_CONFIG)==2){
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.url(getSwitchConfigUrl());
            builder.tag(ApiEndpoint.API_SWITCH_CONFIG.getName());
            builder.get();
            return builder.build();
        }

        // This is the fallback for types other than 2; it never calls get().
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.body(jsonRequest);
        builder.url(getSwitchConfigUrl());
        builder.tag(ApiEndpoint.API_SWITCH_CONFIG.getName());

        return builder.build();
    }

    public HttpRequest getProductRequest(String paramString) {
        String url = getApiUrl(ApiEndpoint.API_PRODUCT);
        // Checking for "?" lets a stored URL that already carries a query keep it, with the new
        // parameters joined by "&".
        if (url.contains("?")) {
            url = url + "&" + paramString + "&deductType=1";
        } else {
            url = url + "?" + paramString + "&deductType=1";
        }

        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(url);
        builder.tag(ApiEndpoint.API_PRODUCT.getName());
        builder.get();
        return builder.build();
    }

    /**
     * Same joining rule as getProductRequest, but without the fixed deductType parameter.
     * getTasksRequest, getCoinRequest and getCoinExchangeRequest build their URLs the same way.
     */
    public HttpRequest getGoodsExchangeRequest(String paramString) {
        String url = getApiUrl(ApiEndpoint.API_GOODS_EXCHAGE);
        if (url.contains("?")) {
            url = url + "&" + paramString;
        } else {
            url = url + "?" + paramString;
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(url);
        builder.tag(ApiEndpoint.API_GOODS_EXCHAGE.getName());
        builder.get();
        return builder.build();
    }

    /**
     * The URL comes from getSmallTheaterEpisodesUrl, which concatenates the argument with no
     * separator.
     */
    public HttpRequest getSmallTheaterEpisodesRequest(String paramString) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(getSmallTheaterEpisodesUrl(paramString));
        builder.tag(ApiEndpoint.API_SMALL_THEATER_EPISODES.getName());
        return builder.build();
    }

    public final String getSmallTheaterEpisodesUrl(String paramString) {
        String url = getApiUrl(ApiEndpoint.API_SMALL_THEATER_EPISODES);
        return url + paramString;
    }

    public HttpRequest getSmallTheaterCollectionRequest(String paramString) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(getSmallTheaterCollectionUrl(paramString));
        builder.tag(ApiEndpoint.API_SMALL_THEATER_COLLECTION.getName());
        return builder.build();
    }

    public final String getSmallTheaterCollectionUrl(String paramString) {
        String url = getApiUrl(ApiEndpoint.API_SMALL_THEATER_COLLECTION);
        return url + paramString;
    }

    /**
     * paramString is used as the whole URL, and the stored endpoint host is not consulted; only
     * the tag ties the request to the endpoint.
     */
    public HttpRequest getWxPayEquityRequest(String paramString) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(paramString);
        builder.tag(ApiEndpoint.API_WX_PAY_EQUITY.getName());
        builder.get();
        return builder.build();
    }

    public HttpRequest getCashInfoRequest() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(getApiUrl(ApiEndpoint.API_CASH_INFO));
        builder.tag(ApiEndpoint.API_CASH_INFO.getName());
        builder.get();
        return builder.build();
    }

    public HttpRequest getSportListRequest() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(getApiUrl(ApiEndpoint.API_SPORT_LIST));
        builder.tag(ApiEndpoint.API_SPORT_LIST.getName());
        builder.get();
        return builder.build();
    }

    public HttpRequest getSignInfoRequest() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(getApiUrl(ApiEndpoint.API_SIGN_GET));
        builder.tag(ApiEndpoint.API_SIGN_GET.getName());
        builder.get();
        return builder.build();
    }

    public HttpRequest getTasksRequest(String paramString) {
        String url = getApiUrl(ApiEndpoint.API_GET_TASKS);
        if (url.contains("?")) {
            url = url + "&" + paramString;
        } else {
            url = url + "?" + paramString;
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(url);
        builder.tag(ApiEndpoint.API_GET_TASKS.getName());
        builder.get();
        return builder.build();
    }


    /**
     * "?ts=" is always appended whatever the stored URL holds. The timestamp is read at call time,
     * so each call yields a different URL.
     */
    public String getChannelsUrl() {
        return getApiUrl(ApiEndpoint.API_CHANNELS) + "?ts=" + AppConfig2.getInstance().getServerTime();
    }

    public HttpRequest getTvSkinRequest(String paramString) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(getTvSkinUrl(paramString));
        builder.tag(ApiEndpoint.API_TV_SKIN.getName());
        return builder.build();
    }

    /**
     * Same raw concatenation as the small-theater URLs: the caller supplies the separator.
     */
    public final String getTvSkinUrl(String paramString) {
        String url = getApiUrl(ApiEndpoint.API_TV_SKIN);
        return url + paramString;
    }

    public HttpRequest getCouponReceiveRequest() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(getCouponReceiveUrl());
        builder.tag(ApiEndpoint.API_COUPON_RECEIVE.getName());
        return builder.build();
    }

    public HttpRequest getCustomCheckRequest() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(getCustomCheckUrl());
        builder.tag(ApiEndpoint.API_CUSTOM_CHECK.getName());
        builder.get();
        return builder.build();
    }

    public String getCustomCheckUrl() {
        return getApiUrl(ApiEndpoint.API_CUSTOM_CHECK);
    }

    public String getCustomSharedUrl() {
        return getApiUrl(ApiEndpoint.API_CUSTOM_SHARED);
    }

    public final String getDeviceInfoUrl() {
        return getApiUrl(ApiEndpoint.API_DEVICE_INFO);
    }

    public String getDeviceSupportUrl() {
        return getApiUrl(ApiEndpoint.API_DEVICE_SUPPORT);
    }

    public String getExitPromptConfigUrl() {
        return getApiUrl(ApiEndpoint.API_EXIT_PROMPT_CONFIG);
    }

    public HttpRequest getFamilyAccountRequest() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(getFamilyAccountUrl());
        builder.tag(ApiEndpoint.API_FAMILY_ACCOUNT.getName());
        builder.get();
        return builder.build();
    }

    public String getFamilyAccountUrl() {
        return getApiUrl(ApiEndpoint.API_FAMILY_ACCOUNT);
    }

    public String getSwitchConfigUrl() {
        return getApiUrl(ApiEndpoint.API_SWITCH_CONFIG);
    }

    public String getGwRecommendConfigUrl() {
        return getApiUrl(ApiEndpoint.API_GW_RECOMMOND_CONFIG);
    }

    public HttpRequest getVoiceCodeRequest(int paramInt, String paramString) {
        String url = getApiUrl(ApiEndpoint.API_VOICE_CODE);
        // appendQuery guarantees the URL ends in "?" or "&", so the first parameter can be
        // appended without its own separator.
        url = appendQuery(url);
        final StringBuffer sb = new StringBuffer(url);
        // A StringBuffer is used only to join the parameters before the URL string is taken from
        // it.
        sb.append("token=" + paramString).append("&type=" + paramInt);
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(sb.toString());
        builder.tag(ApiEndpoint.API_VOICE_CODE.getName());
        builder.get();
        return builder.build();
    }

    /**
     * Follows the type-2 GET versus JSON-body split, for the exit-prompt endpoint.
     */
    public HttpRequest getExitNewPromptConfigRequest(JsonRequest jsonRequest) {
        if(getApiType(ApiEndpoint.API_EXIT_NEW_PROMPT_CONFIG)==2){
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.url(getExitNewPromptConfigUrl());
            builder.tag(ApiEndpoint.API_EXIT_NEW_PROMPT_CONFIG.getName());
            builder.get();
            return builder.build();
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.body(jsonRequest);
        builder.url(getExitNewPromptConfigUrl());
        builder.tag(ApiEndpoint.API_EXIT_NEW_PROMPT_CONFIG.getName());
        return builder.build();
    }

    public HttpRequest getNewSwitchRequest(JsonRequest jsonRequest) {
        if(getApiType(ApiEndpoint.API_NEW_SWITCH)==2){
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.url(getApiUrl(ApiEndpoint.API_NEW_SWITCH));
            builder.tag(ApiEndpoint.API_NEW_SWITCH.getName());
            builder.get();
            return builder.build();
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.body(jsonRequest);
        builder.url(getApiUrl(ApiEndpoint.API_NEW_SWITCH));
        builder.tag(ApiEndpoint.API_NEW_SWITCH.getName());
        return builder.build();
    }

    public HttpRequest getOfflineConfigRequest(JsonRequest jsonRequest) {
        if(getApiType(ApiEndpoint.API_OFFLINE_CONFIG)==2){
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.url(getOfflineConfigUrl());
            builder.tag(ApiEndpoint.API_OFFLINE_CONFIG.getName());
            builder.get();
            return builder.build();
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.body(jsonRequest);
        builder.url(getOfflineConfigUrl());
        builder.tag(ApiEndpoint.API_OFFLINE_CONFIG.getName());
        return builder.build();
    }

    /**
     * Returns the channels string saved by cacheChannels, if any. Otherwise it returns a fresh
     * getChannelsUrl. Java evaluates that default argument on every call, even when a cached value
     * exists.
     */
    public String getChannelsCachedUrl() {
        return prefs.getString("cache_" + ApiEndpoint.API_CHANNELS.getName(), getChannelsUrl());
    }


    public HttpRequest getCoinRequest(String paramString) {
        String url = getApiUrl(ApiEndpoint.API_GET_COIN);
        if (url.contains("?")) {
            url = url + "&" + paramString;
        } else {
            url = url + "?" + paramString;
        }

        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(url);
        builder.tag(ApiEndpoint.API_GET_COIN.getName());
        builder.get();
        return builder.build();
    }

    public HttpRequest getRollbackConfigRequest(JsonRequest jsonRequest) {
        if(getApiType(ApiEndpoint.API_ROLLBACK_CONFIG)==2){
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.url(getApiUrl(ApiEndpoint.API_ROLLBACK_CONFIG));
            builder.tag(ApiEndpoint.API_ROLLBACK_CONFIG.getName());
            builder.get();
            return builder.build();
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.body(jsonRequest);
        builder.url(getApiUrl(ApiEndpoint.API_ROLLBACK_CONFIG));
        builder.tag(ApiEndpoint.API_ROLLBACK_CONFIG.getName());
        return builder.build();
    }

    public HttpRequest getInsertCategoryConfigRequest(JsonRequest jsonRequest) {
        if(getApiType(ApiEndpoint.API_INSERT_CATGORY_CONFIG)==2){
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.url(getApiUrl(ApiEndpoint.API_INSERT_CATGORY_CONFIG));
            builder.tag(ApiEndpoint.API_INSERT_CATGORY_CONFIG.getName());
            builder.get();
            return builder.build();
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.body(jsonRequest);
        builder.url(getApiUrl(ApiEndpoint.API_INSERT_CATGORY_CONFIG));
        builder.tag(ApiEndpoint.API_INSERT_CATGORY_CONFIG.getName());
        return builder.build();
    }

    public HttpRequest getVoiceMessageRequest(JsonRequest jsonRequest) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.body(jsonRequest);
        builder.url(getApiUrl(ApiEndpoint.API_VOICE_MESSAGE));
        builder.tag(ApiEndpoint.API_VOICE_MESSAGE.getName());
        return builder.build();
    }

    public String getCouponReceiveUrl() {
        return getApiUrl(ApiEndpoint.API_COUPON_RECEIVE);
    }

    /**
     * Takes a raw endpoint name. A missing status defaults to 1, so only an explicit stored 0
     * counts as disabled. Because it reads prefs directly, initPrefs must have run first.
     */
    public boolean isStatusDisabled(String paramString) {
        return prefs.getInt("status_" + paramString, 1) == 0;
    }

    /**
     * Null or empty input is ignored, so an earlier cached value is never replaced by an empty
     * one.
     */
    public void cacheChannels(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("cache_" + ApiEndpoint.API_CHANNELS.getName(), paramString);
        editor.apply();
    }

    public HttpRequest getPlayConfigRequest(JsonRequest jsonRequest) {
        if(getApiType(ApiEndpoint.API_PLAY_CONFIG)==2){
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.url(getPlayConfigUrl());
            builder.tag(ApiEndpoint.API_PLAY_CONFIG.getName());
            builder.get();
            return builder.build();
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.body(jsonRequest);
        builder.url(getPlayConfigUrl());
        builder.tag(ApiEndpoint.API_PLAY_CONFIG.getName());
        return builder.build();
    }

    public HttpRequest getTempCoinRequest() {
        String url = getApiUrl(ApiEndpoint.API_TEMP_COIN);
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(url);
        builder.tag(ApiEndpoint.API_TEMP_COIN.getName());
        builder.get();
        return builder.build();
    }

    public String getAlbumListUrl() {
        return getApiUrl(ApiEndpoint.API_ALBUM_LIST);
    }

    public HttpRequest getChannelCoverRequest(String channelIds) {
        String url = getChannelCoverUrl(channelIds);
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(url);
        builder.tag(ApiEndpoint.API_CHANNEL_COVER.getName());
        builder.get();
        return builder.build();
    }

    /**
     * Returns the first host that HostSelector reports reachable, preferring its backup list and
     * falling back to DEFAULT_HOSTS when that list is null. Hosts are tried in order, and the one
     * found is reported back to the selector before it is returned.
     */
    public final String getHostAddress() {
        if (hostSelector == null) {
            hostSelector = new HostSelector(context);
        }
        // The selector is created here from context if start4 has not made one, so context must be
        // set before this runs.
        String[] hosts = hostSelector.getBackupHostList();
        if(hosts ==null){
            hosts = HostSelector.DEFAULT_HOSTS;
        }
        // A Throwable from probing or reporting one host is logged, and the loop moves on to the
        // next host instead of aborting.
        for (String host : hosts) {
            try {
                if (hostSelector.isHostReachable(host)) {
                    hostSelector.reportAvailableDomain(host);
                    return host;
                }
            } catch (Throwable e) {
                // The full stack trace is logged as text through the project's logger, not
                // rethrown.
                Logger2.error("ApiConfig", "Unknown host " + Log.getStackTraceString(e));
            }
        }
        // A fixed fallback address is returned when no host answers, or when the list is empty, so
        // the caller always gets a non-empty host.
        return "203.0.113.10";
    }

    public String getProductBgUrl() {
        return getApiUrl(ApiEndpoint.API_PRODUCT_BG);
    }

    public HttpRequest getProductBgRequest() {
        String url = getProductBgUrl();
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(url);
        builder.tag(ApiEndpoint.API_PRODUCT_BG.getName());
        builder.get();
        return builder.build();
    }

    public HttpRequest getTrailerConfigRequest(String channelId) {
        String url = getTrailerConfigUrl() + "?channelId=" + channelId;
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(url);
        builder.tag(ApiEndpoint.API_TRAILER_CONFIG.getName());
        builder.get();
        return builder.build();
    }

    public HttpRequest getDeviceSupportRequest(JsonRequest jsonRequest) {
        if(getApiType(ApiEndpoint.API_DEVICE_SUPPORT)==2){
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.url(getDeviceSupportUrl());
            builder.tag(ApiEndpoint.API_DEVICE_SUPPORT.getName());
            builder.get();
            return builder.build();
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.body(jsonRequest);
        builder.url(getDeviceSupportUrl());
        builder.tag(ApiEndpoint.API_DEVICE_SUPPORT.getName());
        return builder.build();
    }

    public HttpRequest getCoinExchangeRequest(String paramString) {
        String url = getApiUrl(ApiEndpoint.API_COIN_EXCHAGE);
        if (url.contains("?")) {
            url = url + "&" + paramString;
        } else {
            url = url + "?" + paramString;
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(url);
        builder.tag(ApiEndpoint.API_COIN_EXCHAGE.getName());
        builder.get();
        return builder.build();
    }

    public HttpRequest getEventConfigRequest(JsonRequest jsonRequest) {
        if(getApiType(ApiEndpoint.API_EVENT_CONFIG)==2){
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.url(getApiUrl(ApiEndpoint.API_EVENT_CONFIG));
            builder.tag(ApiEndpoint.API_EVENT_CONFIG.getName());
            builder.get();
            return builder.build();
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.body(jsonRequest);
        builder.url(getApiUrl(ApiEndpoint.API_EVENT_CONFIG));
        builder.tag(ApiEndpoint.API_EVENT_CONFIG.getName());
        return builder.build();
    }

    public String getApkUpdateUrl() {
        return getApiUrl(ApiEndpoint.API_APK_UPDATE);
    }


    public HttpRequest getChannelsRequest() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(getChannelsUrl());
        builder.tag(ApiEndpoint.API_CHANNELS.getName());
        builder.get();
        return builder.build();
    }

    public HttpRequest getVoiceDelRequest(String paramString1, String paramString2, int paramInt) {
        String url = getApiUrl(ApiEndpoint.API_VOICE_DEL);
        url = appendQuery(url);
        final StringBuffer sb = new StringBuffer(url);
        // Only rUuid goes through URLEncoder.encode, the single-argument form that uses the
        // platform default charset; rAppid and type are appended as they are.
        sb.append("rUuid=" + URLEncoder.encode(paramString2)).append("&rAppid=" + paramString1).append("&type=" + paramInt);
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(sb.toString());
        builder.tag(ApiEndpoint.API_VOICE_DEL.getName());
        builder.get();
        return builder.build();
    }


    public HttpRequest getGwRecommendConfigRequest(JsonRequest jsonRequest) {
        if(getApiType(ApiEndpoint.API_GW_RECOMMOND_CONFIG)==2){
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.url(getGwRecommendConfigUrl());
            builder.tag(ApiEndpoint.API_GW_RECOMMOND_CONFIG.getName());
            builder.get();
            return builder.build();
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.body(jsonRequest);
        builder.url(getGwRecommendConfigUrl());
        builder.tag(ApiEndpoint.API_GW_RECOMMOND_CONFIG.getName());
        return builder.build();
    }

    public HttpRequest getRiskConfigRequest(JsonRequest jsonRequest) {
        if(getApiType(ApiEndpoint.API_RISK_CONFIG)==2){
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.url(getRiskConfigUrl());
            builder.tag(ApiEndpoint.API_RISK_CONFIG.getName());
            builder.get();
            return builder.build();
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.body(jsonRequest);
        builder.url(getRiskConfigUrl());
        builder.tag(ApiEndpoint.API_RISK_CONFIG.getName());
        return builder.build();
    }

    public HttpRequest getRiskUserRequest(JsonRequest jsonRequest) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.body(jsonRequest);
        builder.url(getRiskUserUrl());
        builder.tag(ApiEndpoint.API_RISK_USER.getName());
        return builder.build();
    }

    /**
     * "?channelIds=" is always appended, so the argument is expected to be the raw channel id
     * list.
     */
    public String getChannelCoverUrl(String paramString) {
        String url = getApiUrl(ApiEndpoint.API_CHANNEL_COVER);
        return url + "?channelIds=" + paramString;
    }

    public String getNewAlbumBannerUrl() {
        return getApiUrl(ApiEndpoint.API_NEW_ALBUM_BANNER);
    }

    /**
     * The parameter order differs from the URL order: the first argument is the token, the second
     * the channel and the third the type, while the URL lists channel, token and then type.
     */
    public String getPushTokenUrl(String paramString1, String paramString2, String paramString3) {
        String url = getApiUrl(ApiEndpoint.API_PUSH_TOKEN);
        return url + "?channel=" + paramString2 + "&token=" + paramString1 + "&type=" + paramString3;
    }

    public final String getApiUrl(ApiEndpoint paramApi) {
        // Callers that concatenate parameters onto the result therefore get a URL that starts
        // directly with their own text.
        if (paramApi == null) return "";
        String urlDefault = paramApi.getUrl();
        // Before initPrefs runs, the compiled-in URL is used as it is, and the host selector is
        // not applied.
        if (prefs == null) {
            return urlDefault;
        }
        // The key is the bare endpoint name, the same key refreshConfigs writes. The enum's base
        // URL is used when the server has never sent one or after initPrefs has cleared the file.
        String baseUrl = prefs.getString(paramApi.getName(), paramApi.getBaseUrl());
        String apiPath = baseUrl + paramApi.getPath();
        if (paramApi == ApiEndpoint.WEB_SOCKET && !apiPath.startsWith("ws://")) {
            return urlDefault;
        }
        // Every other endpoint must pass URLUtil.isNetworkUrl, which accepts only http and https
        // URLs.
        if (paramApi != ApiEndpoint.WEB_SOCKET && !URLUtil.isNetworkUrl(apiPath)) {
            return urlDefault;
        }
        // The host rewrite runs only after validation, so the enum default is returned without
        // passing through replaceHost.
        if (hostSelector != null) {
            return hostSelector.replaceHost(apiPath);
        }
        return apiPath;
    }

    /**
     * Unlike the other builders, this request gets no tag.
     */
    public HttpRequest getDomainCheckRequest(JsonRequest jsonRequest) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.body(jsonRequest);
        builder.url(getApiUrl(ApiEndpoint.API_DOMAIN_CHECK));
        return builder.build();
    }

    public HttpRequest getNewAlbumBannerRequest() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(getNewAlbumBannerUrl());
        builder.tag(ApiEndpoint.API_NEW_ALBUM_BANNER.getName());
        builder.get();
        return builder.build();
    }

    public HttpRequest getDeviceInfoRequest(JsonRequest jsonRequest, Map<String, String> paramMap) {
        String url = getDeviceInfoUrl();
        // A null or empty map leaves the URL untouched, with no "?" added.
        if(paramMap != null && !paramMap.isEmpty()){
            if (url.contains("?")) {
                url = url + "&";
            } else {
                url = url + "?";
            }
            final StringBuffer sb = new StringBuffer();
            Set<String> it = paramMap.keySet();
            // Every pair, the last one included, is followed by "&", so the final URL ends with
            // "&".
            for(String key: it){
                String value = paramMap.get(key);
                sb.append(key);
                sb.append("=");
                sb.append(value);
                sb.append("&");
            }
            url = url  + sb.toString();
        }

        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.body(jsonRequest);
        builder.url(url);
        builder.tag(ApiEndpoint.API_DEVICE_INFO.getName());
        return builder.build();
    }

    public final String buildBaseUrl() {
        String configPath = getApiConfigPath();
        // Debug builds use a fixed host and skip host probing entirely.
        if (AppConfig.isDebugBuild()) {
            return "http://staging.example" + configPath;
        }

        String cachedHost = getHostAddress();
        // getHostAddress already returns the fallback address when no host answers, and this check
        // also covers an empty host coming from the selector lists.
        return "http://" + (TextUtils.isEmpty(cachedHost) ? "203.0.113.10" : cachedHost) + configPath;
    }

    /**
     * The argument is appended raw to the endpoint URL, and the result is then passed through
     * ApiUrlBuilder.buildApiUrl with the given context.
     */
    public HttpRequest getExitRetainRequest(Context paramContext, String paramString) {
        String url = getApiUrl(ApiEndpoint.API_EXIT_RETAIN) + paramString;
        url = ApiUrlBuilder.buildApiUrl(paramContext, url);
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(url);
        builder.tag(ApiEndpoint.API_EXIT_RETAIN.getName());
        builder.get();
        return builder.build();
    }

    public HttpRequest getBgConfigRequest(JsonRequest jsonRequest) {
        if(getApiType(ApiEndpoint.API_BG_CONFIG)==2){
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.url(getApiUrl(ApiEndpoint.API_BG_CONFIG));
            builder.tag(ApiEndpoint.API_BG_CONFIG.getName());
            builder.get();
            return builder.build();
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.body(jsonRequest);
        builder.url(getApiUrl(ApiEndpoint.API_BG_CONFIG));
        builder.tag(ApiEndpoint.API_BG_CONFIG.getName());
        return builder.build();
    }

    /**
     * The URL is built with "?" and fields in the order type, page, size, globalId, with no
     * encoding. The tag is the type argument rather than an endpoint name.
     */
    public HttpRequest getAlbumPageRequest(String paramString1, int paramInt1, int paramInt2, String paramString2) {
        String url = getAlbumListUrl();
        url = url + "?type=" + paramString1 + "&page=" + paramInt1 + "&size=" + paramInt2 + "&globalId=" + paramString2;
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(url);
        // Because the tag is the type string, requests for different album types carry different
        // tags.
        builder.tag(paramString1);
        builder.get();
        return builder.build();
    }

    public HttpRequest getPushTokenRequest(String paramString1, String paramString2, String paramString3) {
        String url = getPushTokenUrl(paramString1, paramString2, paramString3);
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(url);
        builder.tag(ApiEndpoint.API_PUSH_TOKEN.getName());
        builder.get();
        return builder.build();
    }

    // Request type stored by the server config; 2 means a plain GET request.
    public final int getApiType(ApiEndpoint api) {
        // A missing prefs file, a null endpoint and an unset key all give 1, so the builders fall
        // back to the JSON-body form.
        if (prefs == null || api == null) {
            return 1;
        }
        return prefs.getInt("type_" + api.getName(),1);
    }
    /**
     * Ensures the URL ends with "?" or "&" so a parameter can follow directly. For example, "u"
     * becomes "u?", "u?" stays "u?" and "u?a=1" becomes "u?a=1&".
     */
    public final String appendQuery(String url){
        // Only the presence of "?" is tested, so a URL already ending in "&" after a query gains a
        // second "&".
        if (url.contains("?")) {
            if (url.endsWith("?")) {
            } else {
                url = url + "&";
            }
        } else {
            url = url + "?";
        }
        return url;
    }

    /**
     * Used both to build the fetch URL and as the value initPrefs compares, so changing it clears
     * all cached prefs on the next initPrefs.
     */
    public final String getApiConfigPath() {
        return "/api/v24/apiConfig";
    }

    /**
     * The endpoint URL is passed through ApiUrlBuilder.buildApiUrl with the context before the GET
     * is built.
     */
    public HttpRequest getBootChannelRequest(Context paramContext) {
        String url =  ApiUrlBuilder.buildApiUrl(paramContext, getApiUrl(ApiEndpoint.API_BOOT_CHANNEL));
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(url);
        builder.tag(ApiEndpoint.API_BOOT_CHANNEL.getName());
        builder.get();
        return builder.build();
    }

    /**
     * paramString is appended raw to the endpoint URL before ApiUrlBuilder.buildApiUrl processes
     * it, the same sequence as getExitRetainRequest.
     */
    public HttpRequest getAdConfigRequest(Context paramContext, String paramString) {
        String url = getApiUrl(ApiEndpoint.API_AD_CONFIG) + paramString;
        url = ApiUrlBuilder.buildApiUrl(paramContext, url);
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(url);
        builder.tag(ApiEndpoint.API_AD_CONFIG.getName());
        builder.get();
        return builder.build();
    }

}
