/*
 * Holds app settings in three preference stores and forwards identity queries to PluginManager.
 * Callers share INSTANCE. init must run with a Context before most store-backed getters and
 * setters, because many of them use liveConfig or configStore with no null check. Some others are
 * guarded and return 0 or false, or skip the write, before init. Server time is the local clock
 * shifted by an offset read from spiderStore. patchTime is a single process-wide value shared
 * across threads.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

public class AppConfig2 {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    public static AppConfig2 INSTANCE = new AppConfig2();
    /**
     * Key names kept in fields; the patch version and patcher switch accessors read them on every
     * call.
     */
    public String patchVersionKey = "KEY_VER_CODE_PATCH";
    public String patcherSwitchKey = "KEY_PATCHER_SWITCH";

    public static AppConfig2 getInstance() {
        return INSTANCE;
    }

    public PrefStore configStore;
    public PrefStore spiderStore;
    public PrefStore liveConfig;

    public String getAppVersionName() {
        return PluginManager.getCity();
    }

    public String getAppChannel() {
        return PluginManager.getCityID();
    }

    public String getDeviceId() {
        return PluginManager.getCountry();
    }

    public String getDeviceModel() {
        return PluginManager.getCountryID();
    }

    /**
     * Each store is created only while still null, so calling init again keeps the stores from the
     * first call.
     */
    public void init(Context context) {
        if (liveConfig == null) {
            liveConfig = new PrefStore(context, "LIVE_CONFIG");
        }
        if (configStore == null) {
            configStore = new PrefStore(context, "CONFIG");
        }

        if (spiderStore == null) {
            spiderStore = new PrefStore(context, "spider_prefs");
        }
    }

    public String getUserId() {
        return PluginManager.getISP();
    }

    public String getCityCode() {
        return liveConfig.getString("CITY_CODE", "");
    }

    public void setCityCode(String code) {
        liveConfig.putString("CITY_CODE", code);
    }

    public String getProvinceCode() {
        return liveConfig.getString("PROVINCES_CODE", "");
    }

    public void setProvinceCode(String code) {
        liveConfig.putString("PROVINCES_CODE", code);
    }

    /**
     * 服务器时间差
     */
    public long getServerTimeDiff() {
        if (spiderStore == null) {
            return 0;
        }

        // Without spiderStore there is no stored offset, so 0 is returned instead of reading
        // preferences.
        return spiderStore.getLong("diff_server_time");
    }

    /**
     * 服务器时间戳
     *
     * @return 获取服务器时间
     */
    public long getServerTime() {
        // Debug builds ignore the stored offset and use the device clock. Otherwise the offset is
        // added: an offset of 1500 and a local time of 1,000,000 ms give 1,001,500.
        if (AppConfig.isDebugBuild()) {
            return System.currentTimeMillis();
        }
        if (spiderStore != null) {
            return spiderStore.getLong("diff_server_time") + System.currentTimeMillis();
        }
        return System.currentTimeMillis();
    }

    /**
     * @return 是否开启网络提醒
     */
    public boolean isNetworkRemind() {
        return liveConfig.getBoolean("network_remind", true);
    }

    public void setNetworkRemind(boolean b) {
        liveConfig.commitBoolean("network_remind", b);
    }

    public boolean isPatcherDebug() {
        return liveConfig.getBoolean("KEY_PATCHER_DEBUG", false);
    }

    public void setPatcherDebug(boolean isDebug) {
        liveConfig.putBoolean("KEY_PATCHER_DEBUG", isDebug);
    }

    /**
     * Returns 0 before init instead of failing, and setPatchVersionCode likewise skips its write.
     */
    public int getPatchVersionCode() {
        if (liveConfig == null) {
            return 0;
        }
        return liveConfig.getInt(patchVersionKey, 0);
    }

    public void setPatchVersionCode(int code) {
        if (liveConfig == null) {
            return;
        }
        liveConfig.putInt(patchVersionKey, code);
    }

    public boolean isShowChannelNum() {
        return configStore.getBoolean("show_channel_num", false);
    }

    public void setShowChannelNum(boolean isShow) {
        configStore.putBoolean("show_channel_num", isShow);
    }

    public boolean isShowTimeRightTop() {
        return configStore.getBoolean("show_time_righttop", false);
    }

    public void setShowTimeRightTop(boolean isShow) {
        configStore.putBoolean("show_time_righttop", isShow);
    }

    public void setDisplayMode(int size) {
        configStore.putInt("display_mode", size);
    }

    public int getDisplayMode() {
        return configStore.getInt("display_mode", 0);
    }

    public boolean isContinueLastChannel() {
        return configStore.getBoolean("continue_last_channel", false);
    }

    public void setContinueLastChannel(boolean isContinue) {
        configStore.putBoolean("continue_last_channel", isContinue);
    }

    public void setLrSetting(int setting) {
        // Only 0 and 1 are stored. Any other value, such as 2, is dropped silently and the old
        // setting stays; setUpDownKeySetting follows the same rule.
        if (setting != 1 && setting != 0) {
            return;
        }
        configStore.putInt("lr_setting", setting);
    }

    public int getAutoInFavorite() {
        // Guarded so it can be read before init, giving 0; the setter below has no such guard and
        // needs init.
        if (liveConfig == null) {
            return 0;
        }
        return liveConfig.getInt("auto_in_favorite", 0);
    }

    public void setAutoInFavorite(int type) {
        liveConfig.putInt("auto_in_favorite", type);
    }

    public void setUpDownKeySetting(int setting) {
        if (setting != 1 && setting != 0) {
            return;
        }
        configStore.putInt("up_down_key_setting", setting);
    }

    public int getUpDownKeySetting() {
        return configStore.getInt("up_down_key_setting", 0);
    }

    public void setSoundKeyEnabled(boolean hasEnabled) {
        liveConfig.putBoolean("sound_key_setting", hasEnabled);
    }

    public boolean isSoundKeyEnabled() {
        return liveConfig.getBoolean("sound_key_setting", true);
    }

    public void setSimpleModelKey(boolean enabled) {
        if (!enabled) {
            //对于关闭操作, 我们这里统计上报
            TeaEvents.reportCloseSimpleModel();
        }
        liveConfig.putBoolean("simple_model_key_setting", enabled);
    }


    public boolean isDecoderInitialized() {
        // False before init instead of throwing. markDecoderInitialized has no guard and needs
        // init first.
        return configStore != null && configStore.getBoolean("init_decoder");
    }

    public void markDecoderInitialized() {
        configStore.putBoolean("init_decoder", true);
    }

    public int getSplashAdVolume() {
        // Falls back to -2 when nothing is stored and needs init to have run. The setter instead
        // skips its write before init.
        return liveConfig.getInt("splash_ad_volume", -2);
    }

    public void setSplashAdVolume(int mode) {
        if (liveConfig != null) {
            liveConfig.putInt("splash_ad_volume", mode);
        }
    }

    public boolean isPatcherEnabled() {
        if (liveConfig == null) {
            return false;
        }

        // On by default once the store exists, but reported as off before init.
        return liveConfig.getBoolean(patcherSwitchKey, true);
    }

    public void setPatcherEnabled(boolean patcherEnabled) {
        if (liveConfig == null) {
            return;
        }

        liveConfig.putBoolean(patcherSwitchKey, patcherEnabled);
    }

    public void setFastLower(boolean value) {
        liveConfig.putBoolean("KEY_FAST_LOWER", value);
    }

    /**
     * 设置是否开机自启
     */
    public void setAutoStart(boolean autoStart) {
        liveConfig.putBoolean("auto_start", autoStart);
    }

    /**
     * 是否开机自启
     */
    public boolean isAutoStart() {
        return liveConfig.getBoolean("auto_start", false);
    }

    public String getAppVariant() {
        return PluginManager.getRegion();
    }

    public String getAppSign() {
        return PluginManager.getRegionID();
    }

    /**
     * volatile, so a value set on one thread is seen by readers on others; static, so every caller
     * shares it.
     */
    public static volatile long patchTime = 0;

    public static long getPatchTime() {
        return patchTime;
    }

    public static void setPatchTime(long patchTime) {
        AppConfig2.patchTime = patchTime;
    }

    /**
     * Full logging is on in debug builds.
     */
    public boolean isLogEnabled() {
        return AppConfig.isDebugBuild();
    }

    /**
     * Switches Logger2 between all messages and INFO and above, the level LiveApplication starts with.
     */
    public static void setLogEnabled(boolean enabled) {
        Logger2.setLogLevel(enabled ? Log.VERBOSE : Log.INFO);
    }

    public boolean isBootAction(String action) {
        // True for the boot-completed broadcast, and also for any action while uptime is between
        // 20 and 90 seconds inclusive. For example, uptime 45,000 ms passes, while 95,000 ms with
        // another action fails.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            return true;
        }
        if (SystemClock.uptimeMillis() <= 90 * 1000 && SystemClock.uptimeMillis() >= 20 * 1000) {
            return true;
        }
        return false;
    }
}
