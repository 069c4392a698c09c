/*
 * Runs an Android service that owns one DsjWebSocketClient and keeps it connected. start and
 * restart launch it only when VoiceWebSocketUtils reports the web socket as started; restart stops
 * the service, then starts it. While alive, the service listens through LocalBroadcastHelper for
 * login and logout actions and calls restart on either.
 */
package com.ralredor.newlive.websocket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralredor.tvcore.ui.BaseService;

import java.net.URI;

import app.core.ApiConfig;
import app.core.DsjWebSocketClient;
import app.core.LocalBroadcastHelper;
import app.core.Logger2;
import app.core.VoiceWebSocketUtils;

public class DsjWebSocketService extends BaseService {
    /**
     * Null before the first start command and after close; onStartCommand builds a new one
     * whenever it is null.
     */
    public DsjWebSocketClient client;
    public RestartReceiver receiver;

    public static class RestartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            DsjWebSocketService.restart(context);
        }
    }

    public static void restart(Context context) {
        try {
            if (VoiceWebSocketUtils.isWebSocketStarted()) {
                Intent intent = new Intent(context, DsjWebSocketService.class);
                context.stopService(intent);
                context.startService(intent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void start(Context context) {
        if (VoiceWebSocketUtils.isWebSocketStarted()) {
            Intent intent = new Intent(context, DsjWebSocketService.class);
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        Logger2.i("WebSocketService", "onCreate");
        super.onCreate();
        receiver = new RestartReceiver();
        IntentFilter intentFilter = new IntentFilter("com.ralredor.websocket.action.login");
        intentFilter.addAction("com.ralredor.websocket.action.logout");
        // Unregistered in onDestroy, so the receiver only reacts while this service instance
        // exists.
        LocalBroadcastHelper.getInstance(this).register(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        Logger2.i("WebSocketService", "onDestroy");
        // Close errors are ignored so the receiver is still unregistered and super.onDestroy still
        // runs.
        try {
            if (client != null) {
                client.close();
                client = null;
            }
        } catch (Exception e) {
        }
        if (receiver != null) {
            LocalBroadcastHelper.getInstance(this).unregister(receiver);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.i("WebSocketService", "onStartCommand");
        try {
            // A client that exists but is not open is dropped so the next block replaces it; an
            // open one is kept, so repeated start commands do not open a second connection.
            if (client != null && !client.isOpen()) {
                client.close();
                client = null;
            }
        } catch (Exception e) {
            Logger2.e("WebSocketService", "", e);
        }
        if (client == null) {
            try {
                // A malformed URL from ApiConfig makes URI.create throw, which is logged and
                // leaves client null until the next start command tries again.
                URI uri = URI.create(ApiConfig.getInstance().getWebSocketUrl());
                client = new DsjWebSocketClient(getApplicationContext(), uri);
                client.startConnect();
            } catch (Throwable e) {
                Logger2.e("WebSocketService", "", e);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
