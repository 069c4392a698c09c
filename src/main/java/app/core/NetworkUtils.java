/*
 * Asks whether the current thread is the main one, and reads the active network's connection state
 * and kind.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

public class NetworkUtils {

    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper, which is never the main looper, so
        // the answer is false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isConnected(Context context) {
        return NetworkChecker.isConnected(context);
    }

    /**
     * The kind of the active network ("WIFI", "ETHERNET", "MOBILE" ...), "NONE" without one.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No ConnectivityManager or no active network both give "NONE".
        return info == null ? "NONE" : info.getTypeName();
    }
}
