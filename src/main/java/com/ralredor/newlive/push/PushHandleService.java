/*
 * Receives push intents and routes each parsed notification either to an in-app popup over a live
 * video screen or to the system notification bar. onStartCommand passes only bundles whose message
 * type is "notification" to handleNotification. That method parses the JSON body, drops messages
 * tied to an unknown channel, and checks the static sPushEnabled flag. With the flag off, or with
 * no LiveVideoActivity in ActivityStack, the message goes to PushNotifier. Otherwise the first
 * live activity found gets a popup, provided the server time lies inside the message's send
 * window.
 */
package com.ralredor.newlive.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.tvcore.net.json.UmengNotification;
import com.ralredor.tvcore.ui.BaseService;

import java.util.List;

import app.core.ActivityStack;
import app.core.AppConfig2;
import app.core.ChannelGroupManager;
import app.core.JsonParser2;
import app.core.Logger2;
import app.core.NotificationPopup;
import app.core.PushNotifier;
import app.core.UmengEventTracker;

public class PushHandleService extends BaseService {
    /**
     * Process-wide switch read by handleNotification; while false, every valid message goes to the
     * notification bar instead of a popup.
     */
    public static boolean sPushEnabled = false;

    public static void setPushEnabled(boolean enabled) {
        sPushEnabled = enabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        Bundle pushMessage = intent.getBundleExtra("push_message");
        // Calling equalsIgnoreCase on the literal tolerates a missing (null) type and accepts any
        // letter case.
        if (pushMessage != null && "notification".equalsIgnoreCase(pushMessage.getString("umeng_message_type"))) {
            handleNotification(getApplicationContext(), pushMessage);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public final void handleNotification(Context context, Bundle pushMessage) {
        String msgBody = pushMessage.getString("umeng_message_obj_json");
        if (TextUtils.isEmpty(msgBody)) {
            return;
        }

        UmengNotification sdkMessage = null;
        try {
            // A parse failure is logged and leaves sdkMessage null, which ends handling below.
            sdkMessage = JsonParser2.fromJson(msgBody, UmengNotification.class);
        } catch (Exception e) {
            Logger2.error("PushHandleService", "", e);
        }
        if (sdkMessage == null) {
            return;
        }

        String channelId = sdkMessage.getVideoChannelId();
        if (!TextUtils.isEmpty(channelId)) {
            // 如果消息附带了频道，则判断该频道是否有效。
            if (ChannelGroupManager.getInstance().findChannelById(channelId) == null) {
                return;
            }
        }

        if (!sPushEnabled) {
            PushNotifier.from(context).show(sdkMessage);
            return;
        }

        List<Activity> activities = ActivityStack.getInstance().getActivities();
        if (activities == null) {
            return;
        }

        // Only the first LiveVideoActivity in stack order is used; the loop returns after it
        // whether or not the popup is shown.
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            if (!(activity instanceof LiveVideoActivity)) {
                continue;
            }
            long diff = AppConfig2.getInstance().getServerTimeDiff();
            long timeNow = AppConfig2.getInstance().getServerTime();
            Logger2.info("PushHandleService", diff + " , " + timeNow);
            // Messages outside the send window by server time are dropped entirely, not shown in
            // the notification bar either.
            if (timeNow > sdkMessage.getSendEndTime() || timeNow < sdkMessage.getSendStartTime()) {
                Logger2.error("PushHandleService", "notification time is wrong!" + timeNow + ": " + sdkMessage.getSendStartTime() + " - " + sdkMessage.getSendEndTime());
                return;
            }
            if (sdkMessage.getStayDuration() > 0) {
                NotificationPopup.create(activity, sdkMessage).show();
            } else {
                NotificationPopup.create(activity, sdkMessage).show();
            }
            UmengEventTracker.reportEventWithValue(context, "push_notification_count", "online");
            return;
        }
        // 没有直播页面时，以通知栏方式展示
        PushNotifier.from(context).show(sdkMessage);
    }
}
