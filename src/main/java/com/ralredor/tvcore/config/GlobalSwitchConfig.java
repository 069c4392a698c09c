package com.ralredor.tvcore.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.ralredor.tvcore.entity.GlobalSwitchResponse;

import java.net.SocketTimeoutException;
import java.util.List;

import app.core.ApiConfig;
import app.core.AppContextHolder;
import app.core.ChannelGroupManager;
import app.core.HttpClient;
import core.InjectLauncher;
import app.core.JsonParser2;
import app.core.JsonRequest;
import app.core.Logger2;
import app.core.ParseException2;
import app.core.PrefStore;
import app.core.ResponseCallback;
import app.core.SafeAsyncTask;
import app.core.ServerChannelResolver;
import app.core.UmengEventTracker;

/**
 * Keeps the server's switch config in the "SWITCH_CONFIG" preferences. The getters read those
 * preferences with fixed defaults, so values from the last successful fetch carry over to later
 * launches until a new fetch replaces them.
 */
public class GlobalSwitchConfig {
    public static GlobalSwitchConfig instance;
    public static boolean brandListLoaded;
    public GlobalSwitchResponse response;
    public List<String> brandModelList;
    public PrefStore configStore;
    public Context context;

    /**
     * The first caller's Context is kept for the life of the singleton. Contexts passed on later
     * calls are ignored.
     */
    public static GlobalSwitchConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (GlobalSwitchConfig.class) {
                if (instance == null) {
                    instance = new GlobalSwitchConfig(context);
                }
            }
        }
        return instance;
    }

    public GlobalSwitchConfig(Context context) {
        this.context = context;
        configStore = new PrefStore(context, "SWITCH_CONFIG");
    }

    /**
     * Serialized to JSON as the request body. "document" names the config being asked for, and
     * "version" is resolved from the switch config URL.
     */
    public static class CustomServiceBody {
        public String document;
        public String version;

        public String getDocument() {
            return document;
        }

        public String getVersion() {
            return version;
        }

        public void setDocument(String document) {
            this.document = document;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    public void fetchSwitchConfig() {
        CustomServiceBody customServiceBody = new CustomServiceBody();
        customServiceBody.setDocument("switch_config");
        customServiceBody.setVersion(ServerChannelResolver.getInstance().resolveVersion(ApiConfig.getInstance().getSwitchConfigUrl()));
        JsonRequest jsonRequest = JsonRequest.create(AppContextHolder.context, JsonParser2.toJson(customServiceBody));
        HttpClient.execute(ApiConfig.getInstance().getSwitchConfigRequest(jsonRequest), GlobalSwitchResponse.class, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                Logger2.i("GlobalSwitchConfig", "result:" + String.valueOf(result));
                // A null result also fails this check. It is reported as a plain "fail", and the
                // inject step still runs using whatever inject switch was stored before.
                if (!(result instanceof GlobalSwitchResponse)) {
                    reportErrorTo(null);
                    Logger2.d("GlobalSwitchConfig", "null");
                    onInjectFinished(false);
                    return;
                }

                reportCheckSuccess();
                final GlobalSwitchResponse switchResponse = (GlobalSwitchResponse) result;
                // Kept in memory for isMiniTheaterEnabled, which does not read the stored
                // preferences.
                response = switchResponse;
                new SafeAsyncTask<Void>() {

                    @Override
                    public Void doInBackgroundSafely() {
                        configStore.put("search_share_code_url", switchResponse.getSearchShareCodeUrl());
                        configStore.put("custom_channel_show_type", switchResponse.getNewCustomChannelShowType());
                        configStore.put("live_time_shift", switchResponse.getTimeShift());
                        configStore.put("inject_switch", switchResponse.getInjectSwitch());
                        configStore.put("import_type", switchResponse.getImportType());
                        configStore.put("lower_web_switch", switchResponse.getLowerDeviceWebOpen());
                        configStore.put("custom_channel_stream_count", switchResponse.getCustomChannelStreamCount());
                        configStore.put("contract_us_content", switchResponse.getContractUsContent());
                        configStore.put("voice_tip_url", switchResponse.getVoiceTipUrl());
                        // The old value must be read before it is overwritten on the next lines.
                        // When the server changes this value, the accumulated cut is cleared so it
                        // starts again from 0.
                        String oldCache = configStore.getString("glide_memory_cache", "");
                        if (!oldCache.equals(switchResponse.getGlideMemoryCache()))
                            configStore.remove("glide_memory_cache_cut");
                        configStore.put("glide_memory_cache", switchResponse.getGlideMemoryCache());
                        // Each numeric field is parsed in its own try. A null or non-numeric value
                        // then skips only that key, keeps its previously stored value, and leaves
                        // the remaining fields to be written.
                        try {
                            configStore.put("yy", Integer.parseInt(switchResponse.getYy()));
                        } catch (Exception e) {
                        }
                        try {
                            configStore.put("change_day", Integer.parseInt(switchResponse.getChangeDay()));
                        } catch (Exception e) {
                        }
                        try {
                            configStore.put("change_type", Integer.parseInt(switchResponse.getChangeType()));
                        } catch (Exception e) {
                        }
                        try {
                            configStore.put("area_type", Integer.parseInt(switchResponse.getAreaType()));
                        } catch (Exception e) {
                        }
                        try {
                            configStore.put("launch_safe_config", Integer.parseInt(switchResponse.getLaunchSafeConfig()));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            configStore.put("play_safe_config", Integer.parseInt(switchResponse.getPlaySafeConfig()));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            configStore.put("http_cache_config", Integer.parseInt(switchResponse.getHttpCacheConfig()));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            configStore.put("menu_config", Integer.parseInt(switchResponse.getMenuConfig()));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            configStore.put("coin_tip_config", switchResponse.getCoinTipConfig());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            configStore.put("menu_member_center_normal", switchResponse.getMenuMemberCenterNormal());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            configStore.put("clean_switch", switchResponse.getCleanSwitch());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            configStore.put("menu_member_center_selected", switchResponse.getMenuMemberCenterSelected());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            configStore.put("new_menu_member_center_selected", switchResponse.getMeberCenterFocusUrl());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            configStore.put("new_menu_member_center_normal", switchResponse.getMemberCenterNormalUrl());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // A null or malformed Base64 value throws here and leaves the old title in
                        // place. The decoded bytes become a String in the platform default
                        // charset.
                        try {
                            configStore.put("first_title", new String(Base64.decode(switchResponse.getFirstTitle(), Base64.NO_WRAP)));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            configStore.put("second_title", new String(Base64.decode(switchResponse.getSecondTitle(), Base64.NO_WRAP)));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            configStore.put("album_interval", Integer.parseInt(switchResponse.getIntervalQr()));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        configStore.put("change_area", switchResponse.getChangeArea());
                        configStore.put("new_id", switchResponse.getChangeData());
                        configStore.put("wb_switch", switchResponse.getWbSwitch());
                        configStore.put("ahead_time", switchResponse.getPlayFirst());
                        configStore.put("findSwitch", switchResponse.getFindSwitch());
                        configStore.put("web_intercept_keyback_switch", switchResponse.getWebInterceptKeyBackSwitch());
                        configStore.put("album_switch", switchResponse.getAlbumSwitch());
                        configStore.put("h5channel_switch", switchResponse.getH5ChannelSwitch());
                        configStore.put("change_channel_tip_switch", switchResponse.getChannelChannelTipSwitch());
                        configStore.put("song_switch", switchResponse.getSongSwitch());
                        configStore.put("sport_switch", switchResponse.getNewSportSwitch());
                        configStore.put("album_bottom_switch", switchResponse.getAlbumBottomSwitch());
                        configStore.put("public_album_switch", switchResponse.getPublicAlbumSwitch());
                        configStore.put("public_album_des", switchResponse.getPublicAlbumDes());
                        configStore.put("public_album_name", switchResponse.getPublicAlbumName());
                        configStore.put("song_id", switchResponse.getSongId());

                        // Only the in-memory list is updated. isBrandModelListed ignores it until
                        // brandListLoaded is true.
                        brandModelList = switchResponse.getPlayerRefresh();
                        ChannelGroupManager.getInstance().updateUserCategory();
                        ChannelGroupManager.getInstance().loadAreaChannels();
                        // Runs after every key above is written, so the inject check sees the
                        // inject switch just received.
                        onInjectFinished(true);
                        return null;
                    }
                }.execute();
            }

            @Override
            public void onError(Exception error) {
                Logger2.e("GlobalSwitchConfig", "", error);
                reportErrorTo(error);
                onInjectFinished(false);
            }
        });
    }

    public void increaseGlideMemoryCacheCut() {
        // Each call adds 0.2 to the stored cut, for example 0 becomes 0.2 and 0.2 becomes about
        // 0.4. The float is widened to double before the addition, so the stored string can carry
        // extra digits.
        configStore.put("glide_memory_cache_cut", "" + (getGlideMemoryCacheCut() + 0.2));
    }

    public void setOldId(String id) {
        if (configStore != null) {
            configStore.put("old_id", id);
        }
    }

    public final void reportErrorTo(Exception error) {
        // A null error, or any type other than these two, is reported as a plain "fail".
        if (error != null && error instanceof SocketTimeoutException) {
            UmengEventTracker.reportEventWithValue(context, "check_global_switch", "fail_time_out");
        } else if (error != null && error instanceof ParseException2) {
            UmengEventTracker.reportEventWithValue(context, "check_global_switch", "fail_parse");
        } else {
            UmengEventTracker.reportEventWithValue(context, "check_global_switch", "fail");
        }
    }

    public final void reportCheckSuccess() {
        UmengEventTracker.reportEventWithValue(context, "check_global_switch", "success");
    }

    /**
     * The open or close label comes from the inject switch stored now. After a failed fetch, that
     * is the previous value or the default "0".
     */
    public final void reportInjectStatus(boolean success) {
        String status;
        if (isInjectSwitchOn())
            status = "global_switch_open";
        else
            status = "global_switch_close";
        if (success) {
            UmengEventTracker.reportEventWithValue(context, "global_switch_inject_success", status);
        } else {
            UmengEventTracker.reportEventWithValue(context, "global_switch_inject_fail", status);
        }
    }

    /**
     * Called on both success and failure. The launcher starts only when the stored inject switch
     * is exactly "1".
     */
    public final void onInjectFinished(boolean success) {
        reportInjectStatus(success);
        if (!isInjectSwitchOn())
            return;
        new InjectLauncher(context).start();
    }

    public String getSearchShareCodeUrl() {
        // Used only until the server supplies a value.
        return configStore.getString("search_share_code_url", "http://www.baidu.com/s?wd=%E7%94%B5%E8%A7%86%E5%AE%B66%E4%BD%8D%E5%88%86%E4%BA%AB%E7%A0%81");
    }

    public final String getCustomChannelShowType() {
        return configStore.getString("custom_channel_show_type", "0");
    }

    /**
     * The channel the "find" placeholder channel plays, as the switch config's findSwitch names it.
     */
    public String getFindChannelId() {
        return configStore.getString("findSwitch", "");
    }

    public final String getInjectSwitch() {
        return configStore.getString("inject_switch", "0");
    }

    public boolean isInjectSwitchOn() {
        return "1".equals(getInjectSwitch());
    }

    /**
     * Null or empty input never matches. With nothing stored, only "1" matches.
     */
    public boolean matchesImportType(String type) {
        if (TextUtils.isEmpty(type))
            return false;
        return type.equals(getImportType());
    }

    public final String getImportType() {
        return configStore.getString("import_type", "1");
    }

    public String getLowerWebSwitch() {
        return configStore.getString("lower_web_switch", "0");
    }

    public boolean isLowerWebSwitchOn() {
        return "1".equals(getLowerWebSwitch());
    }

    /**
     * Show types are compared as strings. The default "0" matches none of "1", "2" or "3".
     */
    public boolean isCustomShowTypeOne() {
        String type = getCustomChannelShowType();
        Logger2.i("GlobalSwitchConfig", "OLD:" + type);
        return ("1".equals(type));
    }

    public boolean isCustomShowTypeTwo() {
        String type = getCustomChannelShowType();
        Logger2.i("GlobalSwitchConfig", "OLD:" + type);
        return ("2".equals(type));
    }

    public boolean isCustomShowTypeThree() {
        String type = getCustomChannelShowType();
        Logger2.i("GlobalSwitchConfig", "OLD:" + type);
        return ("3".equals(type));
    }

    public boolean isCustomShowTypeTwoOrThree() {
        return isCustomShowTypeTwo() || isCustomShowTypeThree();
    }

    /**
     * A missing key gives null, and parseInt throws NumberFormatException for it. Both that case
     * and non-numeric text fall back to 15.
     */
    public int getCustomChannelStreamCount() {
        try {
            return Integer.parseInt(configStore.getRawString("custom_channel_stream_count"));
        } catch (NumberFormatException e) {
            Logger2.e("GlobalSwitchConfig", "", e);
            return 15;
        }
    }

    public final String getAheadTime() {
        return configStore.getRawString("ahead_time");
    }

    /**
     * "0" gives 0 and so false. A missing or non-digit value takes the 72-hour default and so
     * gives true.
     */
    public boolean hasAheadTime() {
        return getAheadTimeMillis() > 0;
    }

    /**
     * The stored value is in hours, for example "2" becomes 7,200,000 ms and the 72-hour default
     * is 259,200,000 ms. Anything above 596 hours exceeds int range and wraps around.
     */
    public int getAheadTimeMillis() {
        String time = getAheadTime();
        if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
            return Integer.valueOf(time) * 60 * 60 * 1000;
        } else {
            int defaultAheadTime = 72 * 60 * 60 * 1000;
            return defaultAheadTime;
        }
    }

    public final String getLiveTimeShift() {
        return configStore.getRawString("live_time_shift");
    }

    public boolean hasLiveTimeShift() {
        return getLiveTimeShiftMillis() > 0;
    }

    public boolean isSwitchOn() {
        return "1".equals(getCleanSwitch());
    }

    /**
     * Same hour-to-millisecond rule as getAheadTimeMillis. The default here is 24 hours, or
     * 86,400,000 ms.
     */
    public int getLiveTimeShiftMillis() {
        String time = getLiveTimeShift();
        if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
            return Integer.valueOf(time) * 60 * 60 * 1000;
        } else {
            return 24 * 60 * 60 * 1000;
        }
    }

    /**
     * False until a fetch has succeeded in this process, because the value is not persisted.
     */
    public boolean isMiniTheaterEnabled() {
        if (response != null)
            return "1".equals(response.getMiniTheater());
        else
            return false;
    }

    // Whether this device's "brand::model" is on the list delivered by the server.
    public boolean isBrandModelListed() {
        // Entries must match Build.BRAND and Build.MODEL joined by "::". Any throwable counts as
        // not listed.
        try {
            if (brandListLoaded && brandModelList != null) {
                return brandModelList.contains(Build.BRAND + "::" + Build.MODEL);
            } else {
                return false;
            }
        } catch (Throwable e) {
            return false;
        }
    }

    public String getMenuMemberCenterSelected() {
        return configStore.getString("menu_member_center_selected", "");
    }

    public String getWbSwitch() {
        if (configStore == null) return "2";
        return configStore.getString("wb_switch", "2");
    }

    public String getMenuMemberCenterNormal() {
        return configStore.getString("menu_member_center_normal", "");
    }

    public String getNewMenuMemberCenterSelected() {
        return configStore.getString("new_menu_member_center_selected", "");
    }

    public String getNewMenuMemberCenterNormal() {
        return configStore.getString("new_menu_member_center_normal", "");
    }

    /**
     * A missing, empty or unparsable value counts as 0.
     */
    public float getGlideMemoryCacheCut() {
        String cutString = configStore.getRawString("glide_memory_cache_cut");
        float cut = 0;
        if (!TextUtils.isEmpty(cutString)) {
            try {
                cut = Float.parseFloat(cutString);
            } catch (Exception e) {
                cut = 0;
            }
        }
        return cut;
    }

    public int getPlaySafeConfig() {
        return configStore.getInt("play_safe_config", 60);
    }

    public String getCleanSwitch() {
        return configStore.getString("clean_switch", "0");
    }

    public String getCoinTipConfig() {
        return configStore.getString("coin_tip_config", "");
    }

    public int getHttpCacheConfig() {
        return configStore.getInt("http_cache_config", 1);
    }

    public String getFirstTitle() {
        if (configStore == null)
            return "";
        return configStore.getString("first_title", "");
    }

    public String getSecondTitle() {
        if (configStore == null)
            return "";
        return configStore.getString("second_title", "");
    }

    public String getPublicAlbumDes() {return configStore.getString("public_album_des", ""); }

    public String getSongId() {return configStore.getString("song_id", "dgt-dgt");}

    public String getWebInterceptKeyBackSwitch() {return configStore.getString("web_intercept_keyback_switch", "0");}

    public String getVoiceTipUrl() {
        return configStore.getString("voice_tip_url", "");
    }

    public String getContractUsContent() {
        return configStore.getString("contract_us_content", "");
    }
}
