/*
 * WebSocket client that connects, registers the device and keeps the link alive with periodic
 * pings from a long-running background task. Server messages can change the ping interval, carry
 * voice commands to answer or trigger an album-refresh broadcast. startConnect launches
 * HeartbeatTask, which does the blocking connect, then the registration, then the ping loop.
 * isOpen reports true only while that task is still running. Close and error callbacks stop the
 * task and call tryReconnect, which limits restarts of DsjWebSocketService through static counters
 * shared by all instances. An explicit close() sets a flag that turns this off.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralredor.newlive.websocket.DsjWebSocketService;
import com.ralredor.newlive.websocket.WBMessageInfo;
import com.ralredor.tvcore.websorcket.WBMessage;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

public class DsjWebSocketClient extends WebSocketClient {
    public Context context;
    public JSONObject pingMessage;
    public JSONObject heartbeatPayload;
    /**
     * In seconds; both the ping sleep and the cHearts value sent to the server use it.
     */
    public int heartbeatInterval = 15;
    public Handler handler;
    /**
     * Uptime in ms of the last non-empty message; the ping loop ends after an hour without one.
     */
    public long lastMessageTime = 0l;
    public HeartbeatTask heartbeatTask;
    /**
     * Static, so the reconnect limits carry over across client instances.
     */
    public static int reconnectCount = 0;
    public static long lastConnectTime = 0l;
    public boolean closed = false;

    public DsjWebSocketClient(Context context, URI serverUri) {
        super(serverUri, new Draft_6455());
        this.context = context;
        // Message 1 is the delayed reconnect retry that tryReconnect schedules.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    tryReconnect();
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        Logger2.info("DsJWebSocketClient", "onOpen()");
    }

    @Override
    public void onMessage(String message) {
        Logger2.info("DsJWebSocketClient", "message:" + message);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Any non-empty text counts as activity, even if it fails to parse below.
        lastMessageTime = SystemClock.uptimeMillis();
        try {
            JSONObject jsonObject = new JSONObject(message);
            int type = jsonObject.getInt("type");
            // Example: {"type":2,"data":{"sh":30}} sets the interval to 30 s. A value of 0, a
            // negative value or a missing sh leaves it unchanged.
            if (type == 2) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    int sh = data.optInt("sh");
                    if (sh > 0) {
                        heartbeatInterval = sh;
                    }
                }
            } else if (type == 4) {
                // Two levels of JSON: "data" holds a WBMessageInfo, whose message string is itself
                // a WBMessage.
                WBMessageInfo messageInfo = JsonParser2.fromJson(jsonObject.optString("data"), WBMessageInfo.class);
                if (messageInfo != null && !TextUtils.isEmpty(messageInfo.getMessage())) {
                    WBMessage wbMessage = JsonParser2.fromJson(messageInfo.getMessage(), WBMessage.class);
                    if (wbMessage == null) {
                        return;
                    }
                    int messageType = wbMessage.getType();
                    if (messageType == 1) {
                        // The reply built by VoiceManager goes back over this socket.
                        send(VoiceManager.handleVoiceCommand(context, 2, wbMessage.getData(), messageInfo.getMessageId()));
                    } else if (messageType == 2) {

                    } else if (messageType == 3) {
                        // The type and data extras are each optional. The broadcast is sent even
                        // when the payload is empty.
                        String dataJson = wbMessage.getData();
                        Intent intent = new Intent("com.ralredor.base.actoin.REFRESH_ALBUM_INFO");
                        if (!TextUtils.isEmpty(dataJson)) {
                            JSONObject data = new JSONObject(dataJson);
                            try {
                                intent.putExtra("type", data.getString("type"));
                            } catch (Exception e) {
                                //ignore
                            }
                            try {
                                intent.putExtra("data", data.getString("data"));
                            } catch (Exception e) {
                                //ignore
                            }
                        }
                        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                    }
                }
            }
        } catch (Throwable e) {
            // Parse, send and broadcast failures are all logged here and do not close the
            // connection.
            Logger2.error("DsJWebSocketClient", "", e);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Logger2.info("DsJWebSocketClient", "close:" + code + "reason:" + reason);
        // After close() no reconnect is attempted.
        if (closed) {
            return;
        }
        cancelHeartbeat();
        tryReconnect();
    }

    @Override
    public void onError(Exception ex) {
        Logger2.error("DsJWebSocketClient", "onError", ex);
        if (closed) {
            return;
        }
        cancelHeartbeat();
        tryReconnect();
    }


    /**
     * Example: a connect at t followed by an error at t+10 s is within 30 s, so one retry is
     * queued for t+40 s. At that point more than 30 s have passed and the service is restarted.
     * The count resets once the last connect is over an hour old. Restarts stop after the count
     * passes 5.
     */
    public final void tryReconnect() {
        if (!NetworkChecker.isNetworkAvailable(context)) {
            return;
        }
        if ((SystemClock.uptimeMillis() - lastConnectTime) > 3600000L) {
            reconnectCount = 0;
        }
        if (reconnectCount > 5) {
            return;
        }
        if ((SystemClock.uptimeMillis() - lastConnectTime) < 30000L) {
            if (!handler.hasMessages(1)) {
                handler.sendEmptyMessageDelayed(1, 30000L);
            }
            return;
        }
        handler.removeMessages(1);
        reconnectCount++;
        DsjWebSocketService.start(context);
    }

    @Override
    public void close() {
        Logger2.info("DsJWebSocketClient", "close");
        closed = true;
        // Drops any queued retry so it cannot restart the service after the close.
        handler.removeCallbacksAndMessages(null);
        cancelHeartbeat();
        super.close();
    }

    @Override
    public boolean isOpen() {
        if (super.isOpen()) {
            // Needs both a library-level open socket and a heartbeat task that has not been
            // cancelled or stopped.
            if (heartbeatTask != null && !heartbeatTask.isCancelled() && !heartbeatTask.stopped) {
                return true;
            }
        }
        return false;
    }

    /**
     * The connect itself happens inside the heartbeat task, off the calling thread. Not named
     * connect: the library's connectBlocking calls its own connect().
     */
    public void startConnect() {
        // Clearing closed lets later close or error callbacks reconnect again.
        closed = false;
        handler.removeMessages(1);
        heartbeatTask = new HeartbeatTask();
        // The task loops for the whole connection, so it runs on the pool rather than the serial
        // executor that every other task waits in.
        heartbeatTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Only sets the stop flag; the loop exits after its current sleep ends.
     */
    public final void cancelHeartbeat() {
        try {
            if (heartbeatTask != null) {
                heartbeatTask.stop();
                heartbeatTask = null;
            }
        } catch (Exception e) {
            Logger2.error("DsJWebSocketClient", "", e);
        }
    }

    public class HeartbeatTask extends SafeAsyncTask<Void> {
        public boolean stopped = false;

        public void stop() {
            stopped = true;
        }

        @Override
        public Void doInBackgroundSafely() {
            try {
                Logger2.info("DsJWebSocketClient", "doInBackgroundSafely");
                // Set before connecting, so the 30 s window in tryReconnect counts from the start
                // of the attempt.
                lastConnectTime = SystemClock.uptimeMillis();
                connectBlocking();
                JSONObject rJson = new JSONObject();
                rJson.put("uuid", DeviceInfo.getInstance(context).getUuid());
                rJson.put("deviceId", DeviceInfo.getInstance(context).getDeviceId());
                rJson.put("userid", "");
                rJson.put("appid", AppConfig.getAppName());

                JSONObject reg = new JSONObject();
                // Registration message of type 3 carrying the device identifiers and the app name.
                reg.put("type", 3);
                reg.put("data", rJson);
                send(reg.toString());
                // The connection succeeded, so any queued retry is dropped.
                handler.removeMessages(1);
                lastMessageTime = SystemClock.uptimeMillis();
                reg.put("data", rJson);
                while (true) {
                    if ((SystemClock.uptimeMillis() - lastMessageTime) > 3600000L) {
                        stopped = true;
                        tryReconnect();
                        break;
                    }

                    // Created once and reused across cycles and tasks, since the fields belong to
                    // the client.
                    if (pingMessage == null) {
                        pingMessage = new JSONObject();
                        pingMessage.put("type", 1);
                        heartbeatPayload = new JSONObject();
                    }
                    heartbeatPayload.put("cHearts", heartbeatInterval);
                    pingMessage.put("data", heartbeatPayload);
                    send(pingMessage.toString());
                    try {
                        // Uses the interval current at this moment, so a server change takes
                        // effect on the next cycle.
                        Thread.sleep(heartbeatInterval * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Checked only after the sleep, so a stop waits up to one interval.
                    if (stopped || isCancelled()) {
                        break;
                    }
                }
            } catch (InterruptedException e) {
                stopped = true;
                tryReconnect();
                Logger2.error("DsJWebSocketClient", "", e);
            } catch (WebsocketNotConnectedException e) {
                stopped = true;
                tryReconnect();
                Logger2.error("DsJWebSocketClient", "", e);
            } catch (Throwable e) {
                stopped = true;
                tryReconnect();
                Logger2.error("DsJWebSocketClient", "", e);
            }
            return null;
        }
    }
}
