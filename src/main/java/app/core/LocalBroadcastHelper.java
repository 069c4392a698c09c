/*
 * Keeps one process-wide wrapper around the androidx LocalBroadcastManager, built lazily from the
 * application context, and forwards send, register and unregister calls to it. register and
 * unregister are second names for registerReceiver and unregisterReceiver. getManager skips the
 * wrapper and asks the library for its manager directly.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-process broadcasts through androidx LocalBroadcastManager: they never leave the app, and
 * receivers run on the main thread.
 */
public class LocalBroadcastHelper {

    private static LocalBroadcastHelper instance;

    private final LocalBroadcastManager manager;

    private LocalBroadcastHelper(Context context) {
        manager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Synchronized so concurrent first calls build only one instance; after that the context
     * argument is ignored.
     */
    public static synchronized LocalBroadcastHelper getInstance(Context context) {
        if (instance == null) {
            // Storing the application context means the shared instance does not hold on to the
            // caller's activity or service.
            instance = new LocalBroadcastHelper(context.getApplicationContext());
        }
        return instance;
    }

    public static LocalBroadcastManager getManager(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }

    /**
     * True when at least one registered receiver matched.
     */
    public boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(receiver, filter);
    }

    public void unregister(BroadcastReceiver receiver) {
        unregisterReceiver(receiver);
    }
}
