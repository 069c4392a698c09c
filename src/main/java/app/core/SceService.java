package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Starts the SCE stream agent (SceServiceHelper, native) in this process and reports when it is
 * ready: the helper sends "com.dsj.sce.action.sce_ready" once its library check and start are
 * over, whether or not the agent started.
 */
public class SceService {
    public static final SceService INSTANCE = new SceService();
    public static boolean debug;
    /**
     * Host of the plugin check server, where the agent's library is checked and reported.
     */
    public static String host;

    public SceListener listener;
    public SceServiceHelper helper;

    public static SceService getInstance() {
        return INSTANCE;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static void setHost(String value) {
        host = value;
    }

    /**
     * appName, device id and market id joined by "_".
     */
    public static String buildUserId(String appName, String deviceId, String marketId) {
        return appName + "_" + deviceId + "_" + marketId;
    }

    public void setListener(SceListener listener) {
        this.listener = listener;
    }

    /**
     * With loadAgent false (safe mode after crashes) the agent is not started and ready is
     * reported at once.
     */
    public void start(Context context, String userId, boolean loadAgent, boolean needUpgrade) {
        final Context appContext = context.getApplicationContext();
        if (!loadAgent) {
            listener.onReady();
            return;
        }
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (appContext.getPackageName().equals(intent.getStringExtra("sce_flag"))) {
                    appContext.unregisterReceiver(this);
                    listener.onReady();
                }
            }
        }, new IntentFilter("com.dsj.sce.action.sce_ready"));
        Intent params = new Intent()
                .putExtra("sce_param", "user_id=" + userId + "&debug=" + (debug ? 1 : 0))
                .putExtra("upgrade_host_param", host)
                .putExtra("report_host_param", host)
                .putExtra("is_need_upgrade", needUpgrade);
        helper = new SceServiceHelper(appContext);
        // No service hosts the agent here: the helper's foreground step fails on the null service,
        // which it ignores.
        helper.start(params, null);
    }

    public String getVersion() {
        return helper == null ? null : helper.getVersion();
    }

    /**
     * The agent's local control port, 0 while it is not running.
     */
    public int getPort() {
        return helper == null ? 0 : (int) helper.getPort();
    }
}
