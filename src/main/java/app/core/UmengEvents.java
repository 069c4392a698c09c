/*
 * Sends Umeng MobclickAgent events through two helpers: reportSimpleEvent counts an event name,
 * and reportEventWithLabel also attaches a label. Each other method fixes the event name and
 * passes the context and value on unchanged.
 */
package app.core;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengEvents {
    public static void reportAppUpdateCheck(Context context, String value) {
        reportEventWithLabel(context, "check_app_update", value);
    }

    public static void reportPluginUpdateCheck(Context context, String value) {
        reportEventWithLabel(context, "check_plugin_update", value);
    }

    public static void reportChannelUpdateCheck(Context context, String value) {
        reportEventWithLabel(context, "check_channel_update", value);
    }

    public static void reportAppUpdate(Context context, String value) {
        reportEventWithLabel(context, "update_app", value);
    }

    /**
     * Delegates to reportAppUpdate, so both record the same update_app event and cannot be told
     * apart.
     */
    public static void reportAppUpdateDefault(Context context, String value) {
        reportAppUpdate(context, value);
    }

    public static void reportDangbeiUpdate(Context context) {
        reportSimpleEvent(context, "goto_dangbei_update");
    }

    public static void reportShafaUpdate(Context context) {
        reportSimpleEvent(context, "goto_shafa_update");
    }

    public static void reportLaunchCheck(Context context, String value) {
        reportEventWithLabel(context, "check_launch", value);
    }

    public static void reportSafeModePlay(Context context) {
        reportSimpleEvent(context, "play_safe_mode");
    }

    /**
     * 只关注单一事件量时使用
     *
     * @param context
     * @param event
     */
    public static void reportSimpleEvent(Context context, String event) {
        // Use this when only the count of the event matters; no label is attached.
        MobclickAgent.onEvent(context, event);
    }

    /**
     * 同时关注事件和标签(第三参数)时使用
     *
     * @param context
     * @param event
     * @param label
     */
    public static void reportEventWithLabel(Context context, String event, String label) {
        // The context and label are passed straight to MobclickAgent, with no checks here.
        MobclickAgent.onEvent(context, event, label);
    }
}
