/*
 * Sends Umeng MobclickAgent events about channel viewing, device capabilities and user actions.
 * Each static method reads what it needs from its arguments or from app singletons such as
 * AppConfig2, DeviceInfo3 and FavoriteChannels, then fires one or more events. The class keeps no
 * state of its own, so calls can come in any order. Several methods send nothing for a null
 * channel, an empty event id or an empty value.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.ChannelGroup;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class UmengEventTracker {
    /**
     * time is in ms. A null channel, a custom channel or less than 10000 ms sends nothing.
     * Everything else goes into one bucket by whole minutes: 90 or more, then 81–89 to the
     * 80-minute event, and so on down to 11–20 for the 10-minute event; anything up to 10 full
     * minutes falls to the 10-second event. For example, 605000 ms is 605 s and 10 minutes, so it
     * counts as 10 seconds, while 661000 ms is 11 minutes and goes to the 10-minute bucket.
     */
    public static void reportChannelViewDuration(Context context, Channel channel, long time) {
        if (channel == null || time < 1000 * 10) return;
        if (ChannelUtils.isCustomChannel(channel)) return;
        long seconds = time / 1000;
        int minutes = (int) (seconds / 60);
        if (minutes >= 90) {
            MobclickAgent.onEvent(context, "channel_view_count_90min_plus", channel.getName());
        } else if (minutes > 80) {
            MobclickAgent.onEvent(context, "channel_view_count_80min", channel.getName());
        } else if (minutes > 70) {
            MobclickAgent.onEvent(context, "channel_view_count_70min", channel.getName());
        } else if (minutes > 60) {
            MobclickAgent.onEvent(context, "channel_view_count_60min", channel.getName());
        } else if (minutes > 50) {
            MobclickAgent.onEvent(context, "channel_view_count_50min", channel.getName());
        } else if (minutes > 40) {
            MobclickAgent.onEvent(context, "channel_view_count_40min", channel.getName());
        } else if (minutes > 30) {
            MobclickAgent.onEvent(context, "channel_view_count_30min", channel.getName());
        } else if (minutes > 20) {
            MobclickAgent.onEvent(context, "channel_view_count_20min", channel.getName());
        } else if (minutes > 10) {
            MobclickAgent.onEvent(context, "channel_view_count_10min", channel.getName());
        } else if (seconds >= 10) {
            MobclickAgent.onEvent(context, "channel_view_count_10secs", channel.getName());
        }
    }

    public static void reportStopPlaying4g(Context context) {
        MobclickAgent.onEvent(context, "user_actions_4G_stop_playing", "stop");
    }

    public static void reportAutoStartup(Context context) {
        // 先判断设置里面是否为自动启动
        if (!AppConfig2.getInstance().isAutoStart()) {
            return;
        }
        MobclickAgent.onEvent(context, "user_actions_auto_startup", "defined_auto_startup");
    }

    /**
     * A touch support code of 1 reports the device as touch and any other code as TV. A failing
     * TelephonyManager lookup is only logged, and the touch event is still sent.
     */
    public static void reportDeviceProperty(Context context) {
        if (DeviceInfo3.getInstance(context).getTouchSupportedCode() == 1) {
            try {
                TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            } catch (Exception error) {
                Logger2.logError("UmengEventTracker", "", error);
            }

            MobclickAgent.onEvent(context, "device_property", "Touch");
        } else {
            MobclickAgent.onEvent(context, "device_property", "TV");
        }
    }

    /**
     * Sends one event per non-null favourite, named by the channel, then a single summary event.
     * Nothing is sent when the list is null or empty.
     */
    public static void reportFavorites(Context context) {
        final FavoriteChannels favorites = FavoriteChannels.getInstance();
        final List<Channel> channels = favorites.getChannels();
        if (channels == null || channels.size() == 0) {
            return;
        }

        for (Channel channel : channels) {
            if (channel == null) {
                continue;
            }
            MobclickAgent.onEvent(context, "user_defined_favorite", channel.getName());
        }
        MobclickAgent.onEvent(context, "user_actions_is_defined_favorite", "defined_favorite");
    }

    /**
     * The status is success when an IMEI is found, otherwise fail followed by the Android release
     * string. The event id depends on whether the device counts as mobile, and both ids go through
     * reportEventWithValue.
     */
    public static void reportImeiStatus(Context context) {
        String statusValue = "success";
        String imei = DeviceInfo3.getImei(context);

        if (TextUtils.isEmpty(imei)) {
            statusValue = "fail" + Build.VERSION.RELEASE;
        }
        if (DeviceInfo3.getInstance(context).isMobile()) {
            reportEventWithValue(context, "imei_mobile", statusValue);
        } else {
            reportEventWithValue(context, "imei_tv", statusValue);
        }
    }

    /**
     * The two checks are independent, so a device can send both events, one or neither; the touch
     * event carries the product name.
     */
    public static void reportInputCapability(Context context) {
        int supportCode = DeviceInfo3.getInstance(context).getTouchSupportedCode();
        boolean keyboardCode = DeviceInfo3.getInstance(context).isKeyboardSupported();
        if (1 == supportCode) {
            String model = ProductUtils.getProductName();
            MobclickAgent.onEvent(context, "device_capability_input_touch", model);
        }
        if (keyboardCode) {
            MobclickAgent.onEvent(context, "device_capability_input_keyboard", "keyboard");
        }
    }

    public static void reportLaunchApp(Context context) {
        String launchAppName = NetworkUtils2.getLaunchAppName(context);
        if (!TextUtils.isEmpty(launchAppName))
            MobclickAgent.onEvent(context, "launch_me_app", launchAppName);
    }


    /**
     * Converts the total to megabytes by two integer divisions by 1024, then rounds down: 10–99 MB
     * to the ten below, 100 MB or more to the hundred below, and under 10 MB sends nothing. For
     * example, 2147483648 bytes is 2048 MB and is reported as 2000, and 57 MB is reported as 50.
     */
    public static void reportMemory(Context context) {
        long memory = DeviceInfo3.getTotalMemory(context);
        int totalMem_M = (int) (memory / 1024 / 1024);
        int tag_mem_M;

        if (totalMem_M < 100 && totalMem_M > 9) {
            tag_mem_M = totalMem_M / 10 * 10;
        } else if (totalMem_M < 100) {
            return;
        } else {
            tag_mem_M = totalMem_M / 100 * 100;
        }
        MobclickAgent.onEvent(context, "device_capability_memory", String.valueOf(tag_mem_M));

    }

    public static void reportSoftwareDecode(Context context) {
        MobclickAgent.onEvent(context, "user_actions_software_decode", "software_decode");
    }

    public static void reportProgramAppoint(Context context, String programName) {
        MobclickAgent.onEvent(context, "user_actions_program_appoint", programName);
    }

    public static void reportContinuePlay4g(Context context) {
        MobclickAgent.onEvent(context, "user_actions_4G_continue_to_play", "continue");
    }

    /**
     * Custom channels are counted by name and other channels by id, with a rebo_ prefix when the
     * current group is non-null and CategoryUtils.isRebo accepts it.
     */
    public static void reportChannelView(Context context, ChannelGroup currentChannelGroup, Channel channel) {
        if (channel == null) {
            return;
        }

        if (ChannelUtils.isCustomChannel(channel)) {
            Logger2.logDebug("UmengEventTracker", "custom_channel_view_count");
            MobclickAgent.onEvent(context, "custom_channel_view_count", channel.getName());
        } else {
            Logger2.logDebug("UmengEventTracker", "new_official_channel_view_count id:" + channel.getId());
            MobclickAgent.onEvent(context, "new_official_channel_view_count", ((currentChannelGroup != null && CategoryUtils.isRebo(currentChannelGroup)) ? "rebo_" : "") + channel.getId());
        }
    }

    /**
     * A null or empty event id is ignored, and reportEventWithValue applies the same guard before
     * passing its value through.
     */
    public static void reportEvent(Context context, String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        MobclickAgent.onEvent(context, eventId);
    }

    public static void reportEventWithValue(Context context, String eventId, String value) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        MobclickAgent.onEvent(context, eventId, value);
    }

    /**
     * Null channels are skipped; the event carries the channel id, not its name.
     */
    public static void reportInvalidPicture(Context context, Channel channel) {
        if(channel == null) {
            return;
        }
        MobclickAgent.onEvent(context, "show_streams_invalid_pic", channel.getId());
    }
}
