// Stand-in for the phone-remote TV SDK (not served by Maven): its log, written with android.util.Log.
package tvsdk;

import android.util.Log;

public class SdkLog {
    private static final String TAG = "tvsdk";

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void error(Throwable t, String message) {
        Log.e(TAG, message, t);
    }
}
