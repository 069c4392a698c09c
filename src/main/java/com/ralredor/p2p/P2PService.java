/*
 * Exposes a P2PServiceManager to bound clients through the P2PSpider binder interface. onCreate
 * builds the manager; the first onBind in the process starts it, on a P2PStartTask or inline as
 * PluginReflector decides, and every bind returns a fresh binder whose calls forward to the
 * manager.
 */
package com.ralredor.p2p;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.core.P2PSpider;
import core.P2PStartTask;
import app.core.P2PServiceManager;
import app.core.PluginReflector;

public class P2PService extends Service {

    public P2PServiceManager p2pEngine;
    /**
     * Static and volatile, so one flag is shared by all instances in the process and seen across
     * threads; only onBind sets it.
     */
    public static volatile boolean initialized;

    public class P2PBinder extends P2PSpider.Stub {
        @Override
        public void seek(long timeout) {
            p2pEngine.setTimeout(timeout);
        }

        @Override
        public void setSource(String source) {
            p2pEngine.stopPlay(source);
        }

        @Override
        public void stop() {
            p2pEngine.shutDown();
            // The manager is shut down first because onDestroy here does not touch it.
            stopSelf();
        }

        @Override
        public String resolveUrl(String url) {
            return p2pEngine.crawl(url);
        }

        @Override
        public void start2() {
            // Nothing.
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("Plugin", "P2PService onBind");
        IBinder p2pBinder = new P2PBinder();
        if (!initialized) {
            Log.i("Plugin", "P2PService Init p2p service");
            P2PServiceManager engine = p2pEngine;
            // Start on a separate thread when required, otherwise start directly
            if (PluginReflector.shouldStartAsync()) {
                new P2PStartTask(engine).start();
            } else {
                engine.startUp();
            }
            // On the threaded path this is set once the task is launched, not when start-up ends.
            initialized = true;
        }
        return p2pBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("Plugin", "P2PService onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        Log.i("Plugin", "P2PService onCreate");
        super.onCreate();
        // Built before any bind, since onBind and every binder method use p2pEngine directly.
        p2pEngine = new P2PServiceManager(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        Log.i("Plugin", "P2PService onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("Plugin", "P2PService onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
}
