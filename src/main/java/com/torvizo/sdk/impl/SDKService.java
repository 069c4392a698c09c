/*
 * Runs a background service that binds to a companion service, registers a Messenger with it while
 * the host app is in the foreground and unregisters when the app goes to the background. It then
 * turns incoming messages into key presses, pointer taps and video-player callbacks. onCreate sets
 * up lifecycle tracking, the local Messenger and the binding, and onServiceConnected stores the
 * remote Messenger in the shared SdkState singleton and registers at once. Foreground state also
 * lives in SdkState and gates both registration and video commands. Input is injected through an
 * Instrumentation on a two-thread pool that initClient creates, so initClient (run from
 * onStartCommand) must run before any key or tap message is handled.
 */
package com.torvizo.sdk.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tvsdk.ServiceInitializer;
import tvsdk.SdkUtils;
import tvsdk.VideoController;
import tvsdk.VideoControl;
import tvsdk.TvClient;
import tvsdk.SdkState;
import tvsdk.SdkLog;

public class SDKService extends Service {
    /**
     * Set to a new 8-character random string each time an instance is constructed; because it is
     * static, the latest instance's value is the one shared.
     */
    public static String sessionId;
    public Messenger messenger;
    /**
     * Sent as arg1 of the registration message; it is only overwritten by a nonzero supportflags
     * extra, so a later start without the extra keeps the earlier value.
     */
    public int supportFlags;
    public TvClient tvClient;
    public Instrumentation instrumentation;

    public ExecutorService executor;
    public ServiceConnection connection;

    /**
     * Static bridges used from the inner callbacks: leaving the foreground unregisters, and
     * entering it registers again.
     */
    public static void handleBackground(SDKService service) {
        service.unregisterSelf();
    }

    public static void handleForeground(SDKService service) {
        service.registerSelf();
    }

    public SDKService() {
        connection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the shared messenger makes registerSelf and unregisterSelf return early
                // until a new connection arrives.
                SdkState.getInstance().remoteMessenger = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                SdkState.getInstance().remoteMessenger = new Messenger(service);
                // Registers on every connect, whatever the current foreground state, since calls
                // made while the messenger was null did nothing.
                handleForeground(SDKService.this);
            }

        };
        sessionId = SdkUtils.randomString(8);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so the service can only be used through start commands.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerLifecycleCallbacks();
        MessageHandler MHandler = new MessageHandler();
        // The Handler is created on the thread running onCreate, the main thread, so incoming
        // messages are handled there; this Messenger is the replyTo sent during registration.
        messenger = new Messenger(new Handler(MHandler));

        ServiceInitializer.initialize(this);
        // BIND_AUTO_CREATE starts the companion if it is not running, and the connection callback
        // then completes registration.
        bindService(new Intent().setComponent(SdkUtils.COMPANION), connection, BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        if (tvClient != null) {
            // The client exists only if initClient ran with the client enabled.
            tvClient.stop();
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Example: an extra of 3 sets supportFlags to 3, while a missing extra reads 0 and
            // leaves the earlier value.
            int flagsTemp = intent.getIntExtra("supportflags", 0);
            if (flagsTemp != 0) {
                supportFlags = flagsTemp;
            }
        }
        // The intent can be null when the system restarts the service; initClient handles that
        // case.
        initClient(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    public void initClient(Intent intent) {
        // The TV client is skipped when disabled, but the executor and Instrumentation below are
        // still created, because key and tap handling needs them either way.
        if (!SdkUtils.isClientDisabled(this)) {
            tvClient = TvClient.getInstance();
            tvClient.init(this);
            String deviceName = intent == null ? null : intent.getStringExtra("devicename");
            // An empty or missing extra falls back to a fixed default name.
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = "\u667a\u80fd\u7535\u89c6";
            }
            tvClient.setDeviceName(deviceName);
        }

        // Created once; later start commands reuse the same pool and Instrumentation.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2);
        }

        if (instrumentation == null) {
            instrumentation = new Instrumentation();
        }
    }

    public final void registerSelf() {
        if (SdkState.getInstance().remoteMessenger == null) {
            return;
        }
        SdkLog.debug("registering self to remote service");
        try {
            // The registration message carries the reply Messenger, the support flags and this
            // process's uid, so the remote side can send commands back.
            Message msg = Message.obtain(null, 2115);
            msg.replyTo = messenger;
            msg.arg1 = supportFlags;
            msg.arg2 = android.os.Process.myUid();
            SdkState.getInstance().remoteMessenger.send(msg);
        } catch (RemoteException e) {
            SdkLog.error(e, "send message failed");
        }
    }

    @SuppressLint("NewApi")
    public final void registerLifecycleCallbacks() {
        // Bound to the calling thread's looper, the main thread when called from onCreate, so the
        // delayed background runnable runs there.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SdkLog.debug("app entered background");
                handleBackground(SDKService.this);
                SdkState.getInstance().foreground = false;
            }
        };
        // Seeds the state so that the first resume only registers if the app was not already
        // judged to be in the foreground.
        SdkState.getInstance().foreground = SdkUtils.isForeground(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getApplication().registerActivityLifecycleCallbacks(
                    new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityStarted(Activity activity) {
                        }

                        @Override
                        public void onActivityStopped(Activity activity) {
                        }

                        @Override
                        public void onActivitySaveInstanceState(
                                Activity activity, Bundle outState) {
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {
                            // Cancelling the pending background runnable means a pause followed by
                            // a resume within 500 ms, as when switching activities, is never
                            // reported as going to the background.
                            handler.removeCallbacks(runnable);
                            if (!SdkState.getInstance().foreground) {
                                SdkLog.debug("app entered foreground");
                                handleForeground(SDKService.this);
                            }
                            SdkState.getInstance().foreground = true;
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                            // The app is declared to be in the background only after 500 ms pass
                            // with no resume.
                            handler.postDelayed(runnable, 500);
                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                        }

                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        }
                    });
        } else {
            // Fallback for older platforms: polls every second and acts only on changes. Example:
            // a previous state of true and a current state of false triggers unregister, while
            // true followed by true does nothing.
            final Handler intervalChecker = new Handler();
            intervalChecker.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean preState = SdkState.getInstance().foreground;
                    SdkState.getInstance().foreground = SdkUtils.isForeground(SDKService.this);
                    if (SdkState.getInstance().foreground && !preState) {
                        // back to foreground
                        SdkLog.debug("app entered foreground");
                        handleForeground(SDKService.this);
                    }
                    if (preState && !SdkState.getInstance().foreground) {
                        // to background
                        SdkLog.debug("app entered background");
                        handleBackground(SDKService.this);
                    }
                    intervalChecker.postDelayed(this, 1000);
                }
            }, 1000);
        }
    }

    public final void unregisterSelf() {
        if (SdkState.getInstance().remoteMessenger == null) {
            return;
        }

        SdkState.getInstance().reset();

        SdkLog.debug("unregistering self to remote service");
        try {
            // The uid in arg1 identifies which registration to drop, so no replyTo is needed.
            Message msg = Message.obtain(null, 2116);
            msg.arg1 = android.os.Process.myUid();
            SdkState.getInstance().remoteMessenger.send(msg);
        } catch (RemoteException e) {
            SdkLog.error(e, "send message failed");
        }
    }

    public class MessageHandler implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Returns true for the three handled codes; any other code returns false and is left
            // to the Handler.
            switch (msg.what) {
                case 2081:
                    SdkLog.debug("received control key : %d", msg.arg1);
                    // arg1 is the key code and arg2 the action.
                    sendKeyPress(msg.arg1, msg.arg2);
                    return true;
                case 2117:
                    SdkLog.debug("received video control : %d,%d", msg.arg1, msg.arg2);
                    dispatchVideoControl(msg);
                    return true;
                case 2089:
                    SdkLog.debug("received pointer key : %d. %d", msg.arg1, msg.arg2);
                    sendPointerTap(msg.arg1, msg.arg2);
                    return true;
            }

            return false;
        }

        public final void dispatchVideoControl(Message msg) {
            // Video commands are ignored unless a controller is present and the app is in the
            // foreground.
            if (!SdkState.getInstance().hasVideoController() || !SdkState.getInstance().foreground) {
                return;
            }
            VideoController vc = SdkState.getInstance().getVideoController();
            // arg1 selects the callback and arg2 is its argument; for 10505, arg2 is mapped
            // through AspectRatio.fromValue. Unknown codes do nothing.
            switch (msg.arg1) {
                case 10500:
                    vc.onPlay();
                    break;
                case 10501:
                    vc.onPause();
                    break;
                case 10502:
                    vc.onSeek(msg.arg2);
                    break;
                case 10503:
                    vc.onResolutionChanged(msg.arg2);
                    break;
                case 10504:
                    vc.onSpeedChanged(msg.arg2);
                    break;
                case 10505:
                    vc.onAspectRatioChanged(VideoControl.AspectRatio.fromValue(msg.arg2));
                    break;
                default:
                    break;
            }
        }

        // action 0 sends a full press and release
        public final void sendKeyPress(final int keyCode, int action) {
            // Any action other than ACTION_DOWN (0) is forwarded as a single down or up event.
            if (action != KeyEvent.ACTION_DOWN) {
                sendKeyEvent(keyCode, action);
                return;
            }
            getExecutor(SDKService.this).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // sendKeySync blocks until the event is handled and cannot be called on
                        // the main thread, which is why this runs on the executor; the 50 ms sleep
                        // spaces the down and up events.
                        getInstrumentation(SDKService.this).sendKeySync(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                        Thread.sleep(50);
                        getInstrumentation(SDKService.this).sendKeySync(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
                    } catch (Exception ignored) {
                    }
                }
            });
        }

        // action 1 presses the key, any other value releases it
        public final void sendKeyEvent(final int keyCode, final int action) {
            getExecutor(SDKService.this).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Example: action 1 sends only ACTION_DOWN and action 2 sends only
                        // ACTION_UP, so a pressed key stays held until a release message arrives.
                        if (action == 1) {
                            getInstrumentation(SDKService.this).sendKeySync(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                        } else {
                            getInstrumentation(SDKService.this).sendKeySync(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        }
        public final void sendPointerTap(final int x, final int y) {
            getExecutor(SDKService.this).execute(new Runnable() {
                @Override
                public void run() {
                    // Both events use the current uptime and the same coordinates, forming a tap
                    // at (x, y) with metaState 0.
                    MotionEvent down = MotionEvent.obtain(
                            SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_DOWN,
                            x,
                            y,
                            0
                    );
                    MotionEvent up = MotionEvent.obtain(
                            SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_UP,
                            x,
                            y,
                            0
                    );
                    try {
                        getInstrumentation(SDKService.this).sendPointerSync(down);
                        getInstrumentation(SDKService.this).sendPointerSync(up);
                    } catch (Exception ignored) {
                    }
                    // Recycled after injection even when injection threw, since the catch swallows
                    // the error.
                    down.recycle();
                    up.recycle();
                }
            });
        }
    }

    /**
     * Static accessors let the inner class reach these fields; they return null until initClient
     * has run.
     */
    public static Instrumentation getInstrumentation(SDKService service) {
        return service.instrumentation;
    }

    public static ExecutorService getExecutor(SDKService service) {
        return service.executor;
    }
}
