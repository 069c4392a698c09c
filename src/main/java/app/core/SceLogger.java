package app.core;

import android.util.Log;

/**
 * Log lines of the SCE stream agent's helper, under one tag.
 */
public class SceLogger {
    public static final String TAG = "SceService";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
