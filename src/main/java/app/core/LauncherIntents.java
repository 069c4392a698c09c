/*
 * Builds the app's launch intent and restarts the process. restartApp clears caches on a
 * background task. When that finishes, it schedules the launch intent through the alarm service
 * three seconds ahead, releases the exit helper, stops the appointment service and exits.
 */
package app.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.newlive.entry.SplashActivity;
import com.ralredor.newlive.subscribe.AppointmentService;

public class LauncherIntents {
    public static Intent getLaunchIntent(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.xiaojing.tv");
        // Falls back to the splash activity when the package manager has no launch intent for that
        // package.
        if (launchIntent == null) {
            launchIntent = new Intent();
            launchIntent.setClass(context, SplashActivity.class);
        }
        // setFlags replaces any flags the package manager put on the intent.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return launchIntent;
    }

    public static void restartApp(final Context context, final FragmentActivity mActivity) {
        new SafeAsyncTask<Void>() {
            @Override
            public Void doInBackgroundSafely() {
                try {
                    CacheCleaner.getInstance(context).clearAllCaches();
                    // Errors while clearing are ignored so the restart still goes ahead.
                    Thread.sleep(100);
                } catch (Throwable e) {
                }

                return null;
            }

            @Override
            public void onPostExecuteSafely(Void aVoid) {
                Intent intent = getLaunchIntent(context);
                PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent, 0);
                AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // The RTC alarm fires on wall-clock time three seconds from now and does not wake
                // the device.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 3000, restartIntent);

                ExitHelper.getInstance().release();
                context.stopService(new Intent(context, AppointmentService.class));
                // The process ends here; the alarm set above starts the app again.
                System.exit(0);
                super.onPostExecuteSafely(aVoid);
            }

        }.execute();
    }
}
