/*
 * Posts one notification per message. It takes the app's launch intent, adds the message's channel
 * id when there is one, wraps it in a PendingIntent and shows it with the message's title and
 * text. from makes a new notifier each time, holding only the application context.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.ralredor.tvcore.net.json.UmengNotification;

/**
 * Shows a push notification in the notification bar. Opening it starts the app, on the
 * message's channel when it names one.
 */
public class PushNotifier {
    public static final String CHANNEL_ID = "push";
    public final Context context;

    public PushNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushNotifier from(Context context) {
        return new PushNotifier(context);
    }

    public void show(UmengNotification message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the notification service, nothing is shown.
        if (manager == null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a channel id, the intent only launches the app.
        if (!TextUtils.isEmpty(message.getVideoChannelId())) {
            intent.putExtra("channel_id", message.getVideoChannelId());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The low 16 bits of the clock give an id from 0 to 65535, used as both request code and
        // notification id. Separate messages therefore get separate entries and intents unless
        // their times fall exactly 65536 ms apart.
        int notificationId = (int) (System.currentTimeMillis() & 0xffff);
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist from Android O on, and creating one that already exists
            // has no effect, so this runs on every call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(message.getTitle())
                .setContentText(message.getText())
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(notificationId, builder.build());
    }
}
