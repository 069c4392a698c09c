package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralredor.newlive.main.LiveApplication;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The app's side of the player plugin. The plugin (module "live", downloaded through
 * /api/v1/plugin) resolves a channel id to its streams and plays them through
 * com.ralredor.tvcore.player.LiveHost; it also answers the geo and region queries. The decoder
 * choice, default and per channel, and the chosen stream per channel are kept here in
 * SharedPreferences and handed to the plugin as a player type.
 */
public class PluginManager {
    public static final String LIVE_MODULE = "live";
    /**
     * Entry class of the live player plugin.
     */
    public static final String LIVE_PLUGIN_CLASS = "plugin.LivePlugin";

    public static Context context;
    public static PluginLoader livePlugin;
    public static String currentChannelId;
    /**
     * The decoder of the current playback; null until a channel plays.
     */
    public static DecoderType currentDecoder;
    /**
     * 1 for a device with at least 4 cores and 128 MB of heap, else 0 (initDeviceState).
     */
    public static int devicePerformanceState;

    /**
     * Called when the plugin check is done, with the default streams (none at start-up).
     */
    public interface ResultCallback {
        void onResult(List<StreamInfo> streamInfoList);
    }

    /**
     * Checks the live module on a background thread (PluginUpgradeTask), then calls back.
     */
    public static void initPluginAsync(Context ctx, String url, Map<String, String> signParams, final ResultCallback callback) {
        context = ctx.getApplicationContext();
        PluginFileStore.INSTANCE.checkUrlFormat = url;
        PluginFileStore.INSTANCE.connectOptions = signParams;
        new Thread(new Runnable() {
            @Override
            public void run() {
                new PluginUpgradeTask(PluginFileStore.INSTANCE, context, LIVE_MODULE).call();
                callback.onResult(new ArrayList<StreamInfo>());
            }
        }).start();
    }

    /**
     * Loads the live plugin from its file and starts it with the host class names, then the mini
     * plugin (MiniPluginInvoker). A plugin that can't be loaded is logged; the callback is always
     * called, with -1 when the live plugin did not start.
     */
    public static void startHosts(Context ctx, String liveHostClassName, String miniHostClassName, PluginStartCallback callback) {
        int status = -1;
        try {
            livePlugin = new PluginLoader(ctx, LIVE_PLUGIN_CLASS, PluginFileStore.INSTANCE.getPluginFile(ctx, LIVE_MODULE));
            status = (Integer) livePlugin.invoke("start", ctx, liveHostClassName, miniHostClassName);
        } catch (Throwable t) {
            Log.e("Plugin", "PluginManager startHosts", t);
        }
        try {
            ClassHolder mini = new ClassHolder();
            mini.targetClass = new PluginLoader(ctx, ClassHolder.DECODED_VALUE, PluginFileStore.INSTANCE.getPluginFile(ctx, LIVE_MODULE)).pluginClass;
            MiniPluginInvoker.plugin = mini;
        } catch (Throwable t) {
            Log.e("Plugin", "PluginManager mini plugin", t);
        }
        callback.onStarted(status);
    }

    /**
     * Calls the live plugin; null without a plugin or when the call fails (logged).
     */
    public static Object call(String method, Object... args) {
        if (livePlugin == null) {
            return null;
        }
        try {
            return livePlugin.invoke(method, args);
        } catch (Throwable t) {
            Log.e("Plugin", "PluginManager " + method, t);
            return null;
        }
    }

    // region playback

    public static void playChannel(String channelId) {
        startChannel(channelId);
        call("playChannel", channelId, getPlayerType(), playData().getInt(channelId, 0));
    }

    public static void playTimeShiftChannel(String channelId, long time) {
        startChannel(channelId);
        call("playTimeShiftChannel", channelId, time, getPlayerType());
    }

    public static void startChannel(String channelId) {
        currentChannelId = channelId;
        String decoder = prefs("CHANNEL_DECODER").getString(channelId, null);
        currentDecoder = decoder == null ? getDefaultDecoder() : DecoderType.valueOf(decoder);
    }

    /**
     * Has the plugin resolve the channel's streams ahead of playing it.
     */
    public static void loadChannel(String channelId) {
        call("loadChannel", channelId);
    }

    public static void stopChannel() {
        call("stop");
    }

    public static void stopPlay() {
        call("stop");
    }

    /**
     * Stops the plugin's playback when the app closes; the plugin stays loaded.
     */
    public static void shutDown() {
        call("stop");
    }

    /**
     * Plays the stream at index and remembers it for the channel.
     */
    public static void changeStreamByIndex(int index) {
        playData().edit().putInt(currentChannelId, index).apply();
        call("changeStream", index, getPlayerType());
    }

    public static int getCurrentStreamIndex() {
        Object index = call("getCurrentStreamIndex");
        return index == null ? 0 : (Integer) index;
    }

    /**
     * The live streams of the current channel as parallel "name", "rate" and "adFree" lists.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, List<String>> getCurrentStreams() {
        return (Map<String, List<String>>) call("getCurrentStreams");
    }

    @SuppressWarnings("unchecked")
    public static Map<String, List<String>> getCurrentShifts() {
        return (Map<String, List<String>>) call("getCurrentShifts");
    }

    /**
     * A custom channel's stream URLs ("url" list), played by the next playChannel.
     */
    public static void setCustomChannelStreams(Map<String, List<String>> streams) {
        call("setCustomChannelStreams", streams);
    }

    public static boolean getNeedRefreshRender() {
        return Boolean.TRUE.equals(call("getNeedRefreshRender"));
    }

    public static void clearPlayData() {
        playData().edit().clear().apply();
    }

    public static SharedPreferences playData() {
        return prefs("PLUGIN_PLAY_DATA");
    }

    // endregion

    // region decoders

    /**
     * 0 the system MediaPlayer, 1 ijkplayer with hardware decoding, 2 ijkplayer in software; the
     * intelligent decoder picks 1 on a capable device and 0 otherwise.
     */
    public static int getPlayerType() {
        DecoderType decoder = getCurrentDecoder();
        if (decoder == DecoderType.SYSTEM_DECODER) {
            return 0;
        }
        if (decoder == DecoderType.DSJ_HARDWARE) {
            return 1;
        }
        if (decoder == DecoderType.DSJ_SOFTWARE) {
            return 2;
        }
        return devicePerformanceState == 1 ? 1 : 0;
    }

    public static DecoderType getCurrentDecoder() {
        return currentDecoder == null ? getDefaultDecoder() : currentDecoder;
    }

    public static DecoderType getDefaultDecoder() {
        return DecoderType.valueOf(prefs("DECODER_CONFIG").getString("default", DecoderType.INTELLIGENT_DECODER.name()));
    }

    public static void saveDefaultDecoder(DecoderType decoder) {
        prefs("DECODER_CONFIG").edit().putString("default", decoder.name()).apply();
    }

    public static void clearDefaultDecode() {
        prefs("DECODER_CONFIG").edit().clear().apply();
    }

    public static void saveChannelDecoder(DecoderType decoder) {
        prefs("CHANNEL_DECODER").edit().putString(currentChannelId, decoder.name()).apply();
    }

    public static boolean haveChannelDecoder() {
        return !prefs("CHANNEL_DECODER").getAll().isEmpty();
    }

    public static void clearChannelDecode() {
        prefs("CHANNEL_DECODER").edit().clear().apply();
    }

    /**
     * The decoder and play-data stores, usable before the plugin has started.
     */
    public static SharedPreferences prefs(String name) {
        Context ctx = context != null ? context : LiveApplication.getAppContext();
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Switches the current playback to the system decoder.
     */
    public static void toggleHardPlayer() {
        switchDecoder(DecoderType.SYSTEM_DECODER);
    }

    /**
     * Switches the current playback to ijkplayer's hardware decoding.
     */
    public static void toggleSoftPlayer() {
        switchDecoder(DecoderType.DSJ_HARDWARE);
    }

    public static void toggleDSJSoftPlayer() {
        switchDecoder(DecoderType.DSJ_SOFTWARE);
    }

    public static void toggleIntelligentPlayer() {
        switchDecoder(DecoderType.INTELLIGENT_DECODER);
    }

    public static void switchDecoder(DecoderType decoder) {
        currentDecoder = decoder;
        call("switchPlayer", getPlayerType());
    }

    public static void initDeviceState() {
        Runtime runtime = Runtime.getRuntime();
        devicePerformanceState = runtime.availableProcessors() >= 4 && runtime.maxMemory() >= 128L * 1024 * 1024 ? 1 : 0;
        addParams("deviceState", String.valueOf(devicePerformanceState));
    }

    public static int getDevicePerformanceState() {
        return devicePerformanceState;
    }

    // endregion

    // region plugin parameters

    public static void addParams(String key, String value) {
        call("putParams", Collections.singletonMap(key, value));
    }

    public static void initParams(Map<String, String> params) {
        call("putParams", params);
    }

    /**
     * The playing channel's details, for the plugin's play reports.
     */
    public static void setTrackParams(Map<String, String> params) {
        call("putParams", params);
    }

    public static void setDebug(boolean debug) {
        addParams("debug", String.valueOf(debug));
    }

    // endregion

    // region geo, regions and EPG (answered by the plugin)

    /**
     * The device's location as the plugin sees it: "CN.&lt;province code&gt;" inside China.
     */
    public static String getGeo() {
        return (String) call("getGeo", "geo");
    }

    public static String getCountry() {
        return (String) call("getGeo", "country");
    }

    public static String getCountryID() {
        return (String) call("getGeo", "countryId");
    }

    public static String getRegion() {
        return (String) call("getGeo", "region");
    }

    public static String getRegionID() {
        return (String) call("getGeo", "regionId");
    }

    public static String getCity() {
        return (String) call("getGeo", "city");
    }

    public static String getCityID() {
        return (String) call("getGeo", "cityId");
    }

    public static String getISP() {
        return (String) call("getGeo", "isp");
    }

    /**
     * Whether the network is China Mobile's, whose users get the mobile ads.
     */
    public static boolean checkIsMobile(Context ctx) {
        String isp = getISP();
        return isp != null && isp.contains("移动");
    }

    /**
     * Provinces and cities as a JSON array of {code, name, parentCode}, provinces under "CN",
     * each followed by its cities (RegionManager).
     */
    public static String getRegions() {
        return (String) call("getRegions");
    }

    /**
     * The EPG of a channel and day (yyyyMMdd) as the plugin serves it: JSON Program {id, appoint,
     * content}; null when it has none.
     */
    public static String getProgramJson(String channelId, String date) {
        return (String) call("getProgramJson", channelId, date);
    }

    // endregion

    /**
     * The offline-program cache file's text.
     */
    public static String getCacheOffline(String path) throws IOException {
        FileInputStream in = new FileInputStream(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            PluginReflector.copy(in, out);
        } finally {
            PluginReflector.closeQuietly(in);
        }
        return out.toString("UTF-8");
    }

    public static int getPluginVersion(Context ctx) {
        return PluginFileStore.INSTANCE.getInstalledVersion(ctx, LIVE_MODULE);
    }

    /**
     * The version of the patch applied to the app's core.
     */
    public static int getTvcoreVersion(Context ctx) {
        return PluginFileStore.INSTANCE.getInstalledVersion(ctx, "patch");
    }
}
