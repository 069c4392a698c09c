/*
 * Runs a TV app's splash screen: it holds the screen until five asynchronous startup steps have
 * finished, then opens the live page. Along the way it handles a missing network, a slow startup
 * and the music volume. startLaunch starts a waiter thread blocked on readyLatch and a worker
 * thread that starts the app update check, the plugin update, SCE, the live channel load and
 * general services. The app update, plugin, SCE and channel steps each count the latch down from
 * their completion callbacks, and the permission flow begun in onCreate supplies the fifth count
 * through initServicesInBackground. When the latch opens, launchLivePage posts the page switch to
 * timeoutHandler, which also carries the 30-second timeout message. Most methods first offer the
 * call to Robust's PatchProxy and return early when it reports the call as handled.
 */
package com.ralredor.tvcore.splash;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.ralredor.analytics.Moneyball;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.coin.entity.CoinInfo;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.epg.BaseLiveChannelSource;
import com.ralredor.tvcore.epg.IDataSource;
import com.ralredor.tvcore.live.LiveChannelManager;
import com.ralredor.tvcore.patchfix.RobustDsjLoader;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.dsj.scloud.SceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import common.ActivityUtils;
import common.AdManager;
import common.ApkDownloader;
import app.core.AppState;
import common.AppUpdateCallback;
import common.AppUpdateChecker;
import common.BootAdCache;
import common.CacheCleaner;
import common.CacheManager;
import common.ChannelOrderManager;
import common.CoinInfoCallback;
import common.CoinManager;
import common.CommonParams;
import common.DataCenter;
import app.core.DeviceInfo;
import common.DnsCache;
import common.DownloadConfig;
import common.EpgManager;
import common.FavoriteManager;
import common.HistoryManager;
import common.ISplashPresenter;
import common.ISplashView;
import app.core.LaunchHelper;
import common.LaunchStats;
import common.LaunchTask;
import app.core.Logger;
import common.LoginCallback;
import common.LoginManager;
import common.MemoryMonitor;
import common.MessageManager;
import app.core.NetworkUtils;
import common.NoticeManager;
import common.PermissionCallback;
import common.PermissionGroups;
import common.PermissionHelper;
import common.PermissionRequest;
import common.PlayRecordManager;
import common.PlayerCore;
import common.PlayerFlags;
import common.PlayerSettings;
import common.PluginEnv;
import common.PluginInfo;
import common.PluginLoadCallback;
import app.core.PluginManager;
import common.PluginReporter;
import common.ProgramManager;
import common.PushHelper;
import common.RegionManager;
import common.ReminderManager;
import common.RemoteConfigManager;
import app.core.SafeAsyncTask;
import common.SceReadyListener;
import common.ServerConfig;
import common.SourceManager;
import common.StatsManager;
import common.SubscriptionManager;
import common.TaskManager;
import common.TimeSyncManager;
import common.TraceLog;
import common.UserInfoCallback;
import common.UserInfoManager;
import common.UserManager;

/**
 * Subclasses must supply createChannelSource and loadLaunchData. They may override initServices
 * and onServicesReady, but onServicesReady must still end in finishLaunchStep so the latch can
 * reach zero.
 */
public abstract class BaseSplashPresenter implements ISplashPresenter {
    /**
     * Redirect slot that every PatchProxy.proxy call in this class reads. Each anonymous inner
     * class declares its own slot of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed with launchUrl to host.openLivePage when the live page opens. This class never
     * assigns it.
     */
    public AdJump adJump;
    public Context appContext;
    /**
     * Holds the uptime at which checkAppUpdate began until countDownAppUpdate replaces it with the
     * elapsed milliseconds. For example, a start at 1000 and a finish at 1350 leave 350, which
     * reportLaunchCost sends under key au.
     */
    public long appUpdateTime;
    /**
     * Same start-then-elapsed scheme as appUpdateTime: loadLiveChannels sets the start,
     * countDownChannelUpdate stores the duration, and reportLaunchCost sends it under key cu.
     */
    public long channelUpdateTime;
    /**
     * Compared in initSceManager against the wall-clock milliseconds since CacheManager's last
     * clean. 1,440,000,000 ms is 400 hours.
     */
    public long cacheExpireMillis = 1440000000;
    /**
     * Cleared in onCreate and set in onDestroy. The app update callback checks it so that no
     * update dialog is shown on a destroyed screen.
     */
    public boolean destroyed;
    /**
     * Registered on every channel source that loadLiveChannels creates. Its onFinish is the only
     * path that counts down the channel step.
     */
    public IDataSource.FinishObserver finishObserver;
    /**
     * The view this presenter drives. Its activity is used for receivers, toasts, system services
     * and the launch intent, while appContext is taken from it once in the constructor.
     */
    public ISplashView host;
    public LaunchTask launchTask;
    // Counted down once by each startup step: app update, plugins, SCE, channels and services.
    public final CountDownLatch readyLatch = new CountDownLatch(5);
    /**
     * Holds the startLaunch uptime until reportLaunchCost overwrites it with the total elapsed
     * milliseconds.
     */
    public long launchTime = 0;
    public long adLoadTime = 0;
    /**
     * Set by updateChannels before the plugin check and turned into a duration by
     * countDownPluginUpdate. It is reported under key pu.
     */
    public long pluginUpdateTime = 0;
    /**
     * Set by initSceManager before SCE starts and turned into a duration by countDownSceUpdate. It
     * is reported under key su.
     */
    public long sceUpdateTime = 0;
    /**
     * Passed to host.openLivePage together with adJump. This class only initializes it, to an
     * empty string.
     */
    public String launchUrl = "";
    /**
     * A non-null value means a receiver has already been registered, so registerNetworkReceiver
     * does nothing on repeat calls.
     */
    public NetworkChangeReceiver networkReceiver;
    /**
     * More than one waiter thread can pass the latch, one from startLaunch and one per onResume
     * after a pause. The compareAndSet here lets only the first of them call reportLaunchCost.
     */
    public AtomicBoolean launchStarted = new AtomicBoolean(false);
    /**
     * Set by onPause and by the launch runnable once the live page opens. While it is true, a
     * pending launch runnable returns without opening anything. onResume clears it and starts a
     * fresh waiter.
     */
    public AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * Built in onCreate with the no-argument Handler, so it runs on the looper of the thread that
     * called onCreate. Message what=1 is the startup timeout, and launchLivePage also posts the
     * page switch here.
     */
    public Handler timeoutHandler;
    /**
     * Set when the 30-second timeout fires and cleared when the live page is launched.
     * clearBootAdAndRestart acts only while it is true.
     */
    public boolean timedOut;
    /**
     * Relaunches the splash flow when connectivity returns. It is registered only when onResume
     * found no network.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Starts at -1, becomes 0 after a broadcast with no connection or the first broadcast, and
         * 1 after a broadcast that triggered a relaunch.
         */
        public int networkState;

        public NetworkChangeReceiver() {
            this.networkState = -1;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 7560, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            // Broadcasts that arrive while the splash activity is not in the foreground are
            // dropped, and networkState stays unchanged.
            if (intent == null || !ActivityUtils.isForeground(BaseSplashPresenter.this.host.getActivity())) {
                return;
            }
            // The first broadcast always takes the else branch because networkState is still -1,
            // even when connected. Only a later connected broadcast hides the no-network view and
            // calls startLaunch, which is a no-op once started is true.
            if (NetworkUtils.isConnected(context) && this.networkState != -1) {
                BaseSplashPresenter.this.host.hideNoNetwork();
                BaseSplashPresenter.this.startLaunch();
                this.networkState = 1;
            } else {
                this.networkState = 0;
            }
        }
    }

    /**
     * Called from onResume when there is no connection. The null check on networkReceiver keeps
     * the receiver from being registered twice.
     */
    public final void registerNetworkReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7524, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.networkReceiver != null) {
            return;
        }
        this.networkReceiver = new NetworkChangeReceiver();
        // Listens for the connectivity change action on the host activity, so delivery is tied to
        // that activity's registration.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        this.host.getActivity().registerReceiver(this.networkReceiver, intentFilter);
    }

    /**
     * Called from onDestroy. It unregisters only when a receiver was created.
     */
    public final void unregisterNetworkReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7525, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.networkReceiver != null) {
            this.host.getActivity().unregisterReceiver(this.networkReceiver);
        }
    }

    /**
     * Sets the volume sentinels and the started and timedOut flags, builds the channel finish
     * observer, and captures the view and its application context. None of the startup work begins
     * here.
     */
    public BaseSplashPresenter(ISplashView view) {
        new AtomicBoolean(false);
        this.started = false;
        this.originalVolume = -1;
        this.targetVolume = -2;
        this.timedOut = false;
        // Anonymous observer that turns a channel source's finish event into the channel step's
        // latch countdown.
        this.finishObserver = new IDataSource.FinishObserver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7558, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                BaseSplashPresenter.this.countDownChannelUpdate();
            }
        };
        this.host = view;
        this.appContext = view.getAppContext();
    }

    /**
     * Runs at most once, guarded by launchStarted in the waiter thread. It turns launchTime into
     * the total elapsed time, saves it, sends the five step durations as a launch_cost event, and
     * marks the app active for the current user id. Any exception is swallowed so that a reporting
     * failure cannot stop the live page from opening.
     */
    public final void reportLaunchCost() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7518, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // For example, launchTime 2000 and a current uptime of 5200 give a total of 3200 ms,
            // which is saved as the string "3200".
            long uptimeMillis = SystemClock.uptimeMillis() - this.launchTime;
            this.launchTime = uptimeMillis;
            LaunchStats.saveLaunchCost(this.appContext, String.valueOf(uptimeMillis));
            HashMap hashMap = new HashMap();
            hashMap.put("ad", Long.valueOf(this.adLoadTime));
            hashMap.put("au", Long.valueOf(this.appUpdateTime));
            hashMap.put("pu", Long.valueOf(this.pluginUpdateTime));
            hashMap.put("su", Long.valueOf(this.sceUpdateTime));
            hashMap.put("cu", Long.valueOf(this.channelUpdateTime));
            Moneyball.onEvent("launch_cost", hashMap);
            Moneyball.onAppActive(UserManager.getInstance().getUserId());
            Logger.info("BaseSplashPresenter", String.format("CountDownLatch [launchTime: %s]", Long.valueOf(this.launchTime)));
        } catch (Exception e) {
        }
    }

    /**
     * Resets the state for a new splash session, arms the 30-second timeout, lowers the volume if
     * configured, and starts the permission request. The permission request is what eventually
     * leads to the services step.
     */
    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7500, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TraceLog.log("BaseSplashPresenter", "onCreate");
        AppState.setSplashActive(true);
        this.destroyed = false;
        this.timedOut = false;
        // The handler must exist before the timeout message is queued on it below.
        createTimeoutHandler();
        this.timeoutHandler.sendEmptyMessageDelayed(1, 30000L);
        adjustVolume();
        requestPermissions();
        TraceLog.log("BaseSplashPresenter", "onCreate end");
    }

    /**
     * Marks the presenter destroyed so that late update callbacks skip the dialog, then removes
     * the network receiver and flushes the trace log.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7504, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.destroyed = true;
        unregisterNetworkReceiver();
        LaunchTask task = this.launchTask;
        if (task != null) {
            task.release();
            throw null;
        }
        TraceLog.flush();
    }

    /**
     * Only clears the global splash-active flag that onCreate set.
     */
    @Override
    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7505, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppState.setSplashActive(false);
    }

    /**
     * While paused is true, a launch runnable that is already posted will refuse to open the live
     * page.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7502, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.paused.compareAndSet(false, true);
    }

    @Override
    public void onPrepared() {
    }

    /**
     * With a connection, it calls startLaunch, which does nothing after the first call. Without
     * one, it registers the network receiver and shows the no-network view. If a pause happened,
     * it clears the flag and starts another waiter. When the latch is already zero, that waiter
     * proceeds at once and the live page opens on return.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7501, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TraceLog.log("BaseSplashPresenter", "onResume");
        Log.i("BaseSplashPresenter", "onResume");
        if (NetworkUtils.isConnected(this.host.getActivity())) {
            startLaunch();
        } else {
            registerNetworkReceiver();
            TraceLog.log("BaseSplashPresenter", "no net");
            this.host.showNoNetwork();
        }
        if (this.paused.get()) {
            this.paused.compareAndSet(true, false);
            waitForLaunchReady();
        }
    }

    @Override
    public void onStart() {
    }

    /**
     * Clears the splash-active flag and persists the trace log. It does not touch paused or the
     * launch threads.
     */
    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7503, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppState.setSplashActive(false);
        TraceLog.persist(true);
    }

    /**
     * Called once per loadLiveChannels. The returned source must eventually call its
     * FinishObserver, or the channel step never counts down.
     */
    public abstract BaseLiveChannelSource createChannelSource();

    /**
     * Called from the plugin load callback. It converts pluginUpdateTime from a start stamp into
     * the elapsed milliseconds, stores that through LaunchStats, logs it, and counts one latch
     * step.
     */
    public final void countDownPluginUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7511, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        long uptimeMillis = SystemClock.uptimeMillis() - this.pluginUpdateTime;
        this.pluginUpdateTime = uptimeMillis;
        LaunchStats.savePluginUpdateCost(this.appContext, String.valueOf(uptimeMillis));
        Logger.info("BaseSplashPresenter", String.format("CountDownLatch [countDownPluginUpdate: %s]", Long.valueOf(this.pluginUpdateTime)));
        TraceLog.log("BaseSplashPresenter", String.format("CountDownLatch [countDownPluginUpdate: %s]", Long.valueOf(this.pluginUpdateTime)));
        countDownLatch();
    }

    /**
     * Called from the SCE ready listener. It converts sceUpdateTime into the elapsed milliseconds,
     * stores and logs the value, and counts one latch step.
     */
    public final void countDownSceUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7512, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        long uptimeMillis = SystemClock.uptimeMillis() - this.sceUpdateTime;
        this.sceUpdateTime = uptimeMillis;
        LaunchStats.savePluginUpdateCost(this.appContext, String.valueOf(uptimeMillis));
        Logger.info("BaseSplashPresenter", String.format("CountDownLatch [countDownSceUpdate: %s]", Long.valueOf(this.sceUpdateTime)));
        TraceLog.log("BaseSplashPresenter", String.format("CountDownLatch [countDownSceUpdate: %s]", Long.valueOf(this.sceUpdateTime)));
        countDownLatch();
    }

    /**
     * Only message what=1 is handled. onCreate queues it with a 30-second delay, and
     * launchLivePage removes it.
     */
    public final void createTimeoutHandler() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7523, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.timeoutHandler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message message) {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 7555, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (message.what == 1) {
                    TraceLog.log("BaseSplashPresenter", "time out");
                    // Setting timedOut here is what later allows clearBootAdAndRestart to clear
                    // the boot ad state and end the processes.
                    BaseSplashPresenter.this.timedOut = true;
                    // Reports the timeout off the handler thread, ignoring any failure, and then
                    // shows a long toast on the host activity. The launch itself keeps waiting on
                    // the latch.
                    new SafeAsyncTask<Void>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Void doInBackgroundSafely() {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7556, new Class[0], Void.class);
                            if (proxy.isSupported) {
                                return (Void) proxy.result;
                            }
                            try {
                                LaunchHelper.reportTimeout();
                            } catch (Throwable th) {
                            }
                            return null;
                        }

                        @Override
                        public void onPostExecuteSafely(Void result) {
                            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 7557, new Class[]{Void.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            Toast.makeText(BaseSplashPresenter.this.host.getActivity(), "等待时间过长,请检查网络,按返回键退出", Toast.LENGTH_LONG).show();
                            super.onPostExecuteSafely(result);
                        }
                    }.execute(new Void[0]);
                }
                super.handleMessage(message);
            }
        };
    }

    /**
     * Starts a thread that blocks until all five steps have counted down. It then publishes SCE
     * info, reports the launch cost once, and hands off to launchLivePage. Calling it again after
     * the latch is open makes the new thread pass through immediately.
     */
    public final void waitForLaunchReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7517, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7549, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // An interrupt is only printed. The thread then continues as if every step
                    // were ready.
                    BaseSplashPresenter.this.readyLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BaseSplashPresenter.this.reportSceInfo();
                if (BaseSplashPresenter.this.launchStarted.compareAndSet(false, true)) {
                    BaseSplashPresenter.this.reportLaunchCost();
                }
                BaseSplashPresenter.this.launchLivePage();
            }
        }.start();
    }

    /**
     * Runs on the startLaunch worker thread after the other steps have been started. The calls
     * here are fire-and-forget and none of them counts down the latch, so a slow service here does
     * not delay the live page.
     */
    public void initServices() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7527, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RemoteConfigManager.getInstance().fetch();
        GlobalSwitchConfig.getInstance(this.appContext).load();
        UserInfoManager.getInstance().refresh((UserInfoCallback) null);
        // When the region data finishes loading, the program data is reloaded so that it matches
        // the region.
        RegionManager.getInstance(this.appContext).load(new RegionManager.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoaded() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7559, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ProgramManager.getInstance(BaseSplashPresenter.this.appContext).reload();
            }
        });
        AdManager.getInstance().init(this.appContext);
        new CacheCleaner(this.appContext).clean();
        StatsManager.getInstance().start();
        StatsManager.getInstance().upload();
        PushHelper.register(this.appContext);
        HistoryManager.getInstance().init(this.appContext);
        // Once coin info arrives, user state is refreshed, the same way the login outcomes below
        // refresh it.
        CoinManager.getInstance().requestCoinInfo(new CoinInfoCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCoinInfo(CoinInfo coinInfo) {
                if (PatchProxy.proxy(new Object[]{coinInfo}, this, changeQuickRedirect, false, 7538, new Class[]{CoinInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                LaunchHelper.refreshUserState(BaseSplashPresenter.this.appContext);
            }
        });
        FavoriteManager.getInstance().init(this.appContext);
        ReminderManager.getInstance().init(this.appContext);
        SubscriptionManager.getInstance().init(this.appContext);
        MessageManager.getInstance().init(this.appContext);
        TaskManager.getInstance().init(this.appContext);
        ProgramManager.getInstance(this.appContext).load();
        NoticeManager.getInstance(this.appContext).load();
        // Both login success and login failure refresh user state, so the state is refreshed
        // whatever the result of the automatic login.
        LoginManager.getInstance().autoLogin(new LoginCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7539, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LaunchHelper.refreshUserState(BaseSplashPresenter.this.appContext);
            }

            @Override
            public void onFailure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7540, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LaunchHelper.refreshUserState(BaseSplashPresenter.this.appContext);
            }
        });
        TimeSyncManager.getInstance().sync();
        PlayRecordManager.getInstance().init(this.appContext);
        MemoryMonitor.start();
        DnsCache.prefetch();
        ChannelOrderManager.getInstance(this.appContext).load();
    }

    /**
     * Reached from every branch of requestPermissions. It loads the EPG cache and the data center
     * in the background, then calls onServicesReady, which supplies the fifth latch count.
     */
    public final void initServicesInBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7520, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new SafeAsyncTask<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Void doInBackgroundSafely() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7553, new Class[0], Void.class);
                if (proxy.isSupported) {
                    return (Void) proxy.result;
                }
                EpgManager.getInstance(BaseSplashPresenter.this.host.getActivity()).loadCache();
                DataCenter.getInstance().init(BaseSplashPresenter.this.appContext);
                // A fresh EPG update is requested here only when no user is logged in.
                if (!UserManager.getInstance().isLoggedIn()) {
                    EpgManager.getInstance(BaseSplashPresenter.this.host.getActivity()).update();
                }
                return null;
            }

            @Override
            public void onPostExecuteSafely(Void result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 7554, new Class[]{Void.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPostExecuteSafely(result);
                BaseSplashPresenter.this.onServicesReady();
            }
        }.execute(new Void[0]);
    }

    /**
     * Called first on the startLaunch worker thread, before the update check and the other steps
     * are started.
     */
    public abstract void loadLaunchData();

    /**
     * Default completion of the services step. An override that never reaches finishLaunchStep
     * leaves the latch one short, so the waiter blocks and only the 30-second timeout toast
     * appears.
     */
    public void onServicesReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7535, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        finishLaunchStep();
    }

    /**
     * Public, overridable hook that counts down one latch step.
     */
    public void finishLaunchStep() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7514, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        countDownLatch();
    }

    /**
     * Every startup step must call this exactly once. Calls after the count reaches zero have no
     * effect, but a step that calls twice would open the latch before some other step has
     * finished.
     */
    public final synchronized void countDownLatch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7515, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.readyLatch.countDown();
    }

    /**
     * Flushes the trace log first, because the calling process is killed at the end. It kills
     * every running process whose name contains the package name, except its own, and the finally
     * block then kills the current process even if listing or killing the others threw.
     */
    public final void killAppProcesses(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7508, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        TraceLog.flush();
        int myPid = android.os.Process.myPid();
        try {
            try {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                    if (runningAppProcessInfo.processName.contains(context.getPackageName()) && runningAppProcessInfo.pid != myPid) {
                        android.os.Process.killProcess(runningAppProcessInfo.pid);
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        } finally {
            android.os.Process.killProcess(myPid);
        }
    }

    /**
     * Acts only after the startup timeout has fired. It clears the BOOT_AD_CONFIG preferences and
     * the boot ad cache in the background, then ends all app processes.
     */
    @Override
    public void clearBootAdAndRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7506, new Class[0], Void.TYPE).isSupported || !this.timedOut) {
            return;
        }
        new SafeAsyncTask<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Void doInBackgroundSafely() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7536, new Class[0], Void.class);
                if (proxy.isSupported) {
                    return (Void) proxy.result;
                }
                BaseSplashPresenter.this.appContext.getSharedPreferences("BOOT_AD_CONFIG", Context.MODE_PRIVATE).edit().clear().apply();
                BootAdCache.getInstance().clear();
                return null;
            }

            @Override
            public void onPostExecuteSafely(Void result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 7537, new Class[]{Void.class}, Void.TYPE).isSupported) {
                    return;
                }
                BaseSplashPresenter baseSplashPresenter = BaseSplashPresenter.this;
                baseSplashPresenter.killAppProcesses(baseSplashPresenter.host.getActivity());
                super.onPostExecuteSafely(result);
            }
        }.execute(new Void[0]);
    }

    /**
     * The started guard makes repeated calls from onResume and the network receiver no-ops. A
     * first call records launchTime, starts the waiter, starts the worker that kicks off each step
     * in turn, and sets up the APK download cache on the calling thread. The steps finish
     * asynchronously through their callbacks, not in the worker's order.
     */
    @Override
    public void startLaunch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7507, new Class[0], Void.TYPE).isSupported || this.started) {
            return;
        }
        this.launchTime = SystemClock.uptimeMillis();
        waitForLaunchReady();
        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7547, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The configured player type is applied before loadLaunchData and before the
                // plugin load that initializes PlayerCore.
                PlayerSettings.applyPlayerType(PlayerSettings.getInstance().getPlayerType());
                BaseSplashPresenter.this.loadLaunchData();
                BaseSplashPresenter.this.checkAppUpdate();
                BaseSplashPresenter.this.updateChannels();
                BaseSplashPresenter.this.initSceManager();
                BaseSplashPresenter.this.loadLiveChannels();
                BaseSplashPresenter.this.initServices();
            }
        }.start();
        this.initApkCache(this.appContext);
        // Set only after both threads and the APK cache have been started. Both callers in this
        // class, onResume and a receiver registered without a Handler, run on the main thread.
        this.started = true;
    }

    /**
     * Called from the app update callback's onFinish. It turns appUpdateTime into the elapsed
     * milliseconds, stores and logs it, and counts one latch step.
     */
    @Override
    public void countDownAppUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7510, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        long uptimeMillis = SystemClock.uptimeMillis() - this.appUpdateTime;
        this.appUpdateTime = uptimeMillis;
        LaunchStats.saveAppUpdateCost(this.appContext, String.valueOf(uptimeMillis));
        Logger.info("BaseSplashPresenter", String.format("CountDownLatch [countDownAppUpdate: %s]", Long.valueOf(this.appUpdateTime)));
        TraceLog.log("BaseSplashPresenter", String.format("CountDownLatch [countDownAppUpdate: %s]", Long.valueOf(this.appUpdateTime)));
        countDownLatch();
    }

    /**
     * Runs in the waiter thread after the latch opens, so the SCE port is read after its ready
     * callback unless the wait was interrupted. The status property is written as success with no
     * condition.
     */
    public final void reportSceInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7533, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PluginManager.putProperty("sceServicePort", String.valueOf(SceManager.getInstance().getPort()));
        PluginManager.putProperty("sceInitStatus", "success");
    }

    /**
     * Only onFinish counts the latch down. onUpdate shows the update dialog and leaves the count
     * unchanged, and it skips the dialog once destroyed is true.
     */
    public final void checkAppUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7530, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.appUpdateTime = SystemClock.uptimeMillis();
        AppUpdateChecker.check(this.appContext, new AppUpdateCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUpdate(AppUpdateInfo appUpdateInfo) {
                if (PatchProxy.proxy(new Object[]{appUpdateInfo}, this, changeQuickRedirect, false, 7542, new Class[]{AppUpdateInfo.class}, Void.TYPE).isSupported || BaseSplashPresenter.this.destroyed) {
                    return;
                }
                BaseSplashPresenter.this.host.showUpdateDialog(appUpdateInfo);
            }

            @Override
            public void onFinish(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 7541, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                BaseSplashPresenter.this.countDownAppUpdate();
            }
        });
    }

    /**
     * Starts the channel timer, builds the subclass's channel source and hands it to
     * LiveChannelManager. The channel step completes when that source reports finish through
     * finishObserver.
     */
    public final void loadLiveChannels() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7526, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.channelUpdateTime = SystemClock.uptimeMillis();
        BaseLiveChannelSource createChannelSource = createChannelSource();
        // The observer is attached before init, so a finish reported during init still reaches
        // countDownChannelUpdate.
        createChannelSource.registerFinishObserver(this.finishObserver);
        LiveChannelManager.getInstance().init(this.appContext, createChannelSource);
    }

    /**
     * Lowers the music stream to the stored startup volume and never raises it. With original 10
     * and startup 4, the volume is set to 4 and targetVolume stays 4. With original 3 and startup
     * 4, targetVolume becomes -2 and nothing changes. A startup value of -1 is clamped to 0 before
     * the comparison.
     */
    public final void adjustVolume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7521, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            AudioManager audioManager = (AudioManager) this.host.getActivity().getSystemService("audio");
            this.originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int volume = PlayerSettings.getInstance().getStartupVolume();
            this.targetVolume = volume;
            // -2 from getStartupVolume is treated as "leave the volume alone". The value -2 is
            // also the sentinel that restoreVolume checks.
            if (volume != -2) {
                if (volume < 0) {
                    this.targetVolume = 0;
                }
                if (this.originalVolume <= this.targetVolume) {
                    this.targetVolume = -2;
                } else {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.targetVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the isSafeMode flag from the crash_config preferences and returns false when it is
     * absent. initSceManager passes the negation of this value to SceManager.start.
     */
    public final boolean isSafeMode(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7534, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return context.getSharedPreferences("crash_config", Context.MODE_PRIVATE).getBoolean("isSafeMode", false);
    }

    /**
     * Guards startLaunch against a second run. It is set at the end of the first call and never
     * reset in this class.
     */
    public boolean started = false;
    /**
     * Music volume read in adjustVolume. -1 means it has not been read yet.
     */
    public int originalVolume = -1;
    /**
     * -2 means adjustVolume changed nothing. Any other value is the level the stream was lowered
     * to.
     */
    public int targetVolume = -2;

    /**
     * Every path leads to initServicesInBackground: a grant does so after DeviceInfo finishes
     * loading, a denial does so at once, and any exception while building or starting the request
     * does so directly.
     */
    public final void requestPermissions() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7519, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            PermissionRequest request = PermissionHelper.with(this.host.getActivity());
            request.requestCode(101);
            request.permission(PermissionGroups.REQUIRED);
            request.callback(new PermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGranted(int requestCode, List<String> list) {
                    if (PatchProxy.proxy(new Object[]{new Integer(requestCode), list}, this, changeQuickRedirect, false, 7550, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Only the granted path waits for DeviceInfo to load before starting the
                    // services step.
                    DeviceInfo.getInstance(BaseSplashPresenter.this.appContext).load(new DeviceInfo.OnLoadListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onFinish() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7552, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            BaseSplashPresenter.this.initServicesInBackground();
                        }
                    });
                }

                @Override
                public void onDenied(int requestCode, List<String> list) {
                    if (PatchProxy.proxy(new Object[]{new Integer(requestCode), list}, this, changeQuickRedirect, false, 7551, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    BaseSplashPresenter.this.initServicesInBackground();
                }
            });
            request.start();
        } catch (Exception e) {
            initServicesInBackground();
        }
    }

    /**
     * Records pluginUpdateTime, then checks for plugin updates against the server base URL with
     * the common parameters. Whatever list comes back, it loads the two player host plugins. Their
     * onLoaded callback configures and starts PluginManager, initializes the player core and
     * counts down the plugin step, then runs the follow-up reloads and reports.
     */
    public final void updateChannels() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7531, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.pluginUpdateTime = SystemClock.uptimeMillis();
        String url = ServerConfig.getInstance().getBaseUrl();
        Map<String, String> params = CommonParams.getParams(this.appContext);
        PluginManager.checkUpdate(this.appContext, url, params, new PluginManager.UpdateCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(List<PluginInfo> list) {
                if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 7543, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The result list is not inspected. Plugin loading proceeds even when the list is
                // empty.
                PluginManager.loadPlugins(BaseSplashPresenter.this.appContext, "com.ralredor.tvcore.player.LiveHost", "com.ralredor.tvcore.player.MiniHost", new PluginLoadCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLoaded(int code) {
                        if (PatchProxy.proxy(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 7544, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        PluginManager.setCommonParams(CommonParams.create(BaseSplashPresenter.this.appContext));
                        PluginManager.start();
                        if (AppState.isDebug()) {
                            PluginManager.setDebug(true);
                        }
                        PlayerCore.getInstance().init(BaseSplashPresenter.this.appContext);
                        PluginEnv.getInstance().init(BaseSplashPresenter.this.appContext, AppState.isDebug());
                        // The countdown happens before PlayerFlags, the channel reload and the
                        // later calls below, so the latch can open while those are still running.
                        BaseSplashPresenter.this.countDownPluginUpdate();
                        PlayerFlags.setPluginReady(true);
                        LiveChannelManager.getInstance().reload();
                        AdManager.getInstance().loadPluginAds(BaseSplashPresenter.this.appContext);
                        if (BaseSplashPresenter.this.launchTask != null) {
                            BaseSplashPresenter.this.launchTask.resume();
                            throw null;
                        }
                        // After the player is up, sources are refreshed, the loaded plugin set is
                        // reported, and Robust patches are loaded through RobustDsjLoader.
                        SourceManager.getInstance().refresh();
                        PluginReporter.getInstance(BaseSplashPresenter.this.appContext).report(PluginManager.getLoadedPlugins(BaseSplashPresenter.this.appContext));
                        new RobustDsjLoader().loadPather(BaseSplashPresenter.this.appContext);
                    }
                });
            }
        });
    }

    /**
     * Records sceUpdateTime and configures and starts SceManager on a new thread. The SCE step
     * counts down only when the ready listener fires.
     */
    public final void initSceManager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7532, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.sceUpdateTime = SystemClock.uptimeMillis();
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7545, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The ready listener is installed before start, so a ready event raised during
                // start still reaches countDownSceUpdate.
                SceManager.getInstance().setReadyListener(new SceReadyListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onReady() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7546, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        BaseSplashPresenter.this.countDownSceUpdate();
                    }
                });
                SceManager.setDebug(AppState.isDebug());
                // SCE is pointed at the host part of the server base URL that the plugin update
                // check also uses.
                SceManager.setHost(Uri.parse(ServerConfig.getInstance().getBaseUrl()).getHost());
                String sceParams = SceManager.buildParams(AppState.getAppId(), DeviceInfo.getInstance(BaseSplashPresenter.this.appContext).getDeviceId(), AppState.getAppVersion());
                // The cache is cleaned only when more than cacheExpireMillis of wall-clock time
                // has passed since its last recorded clean.
                if (System.currentTimeMillis() - CacheManager.getInstance().getLastCleanTime() > BaseSplashPresenter.this.cacheExpireMillis) {
                    CacheManager.getInstance().clean();
                }
                SceManager sceManager = SceManager.getInstance();
                BaseSplashPresenter baseSplashPresenter = BaseSplashPresenter.this;
                Context context = baseSplashPresenter.appContext;
                sceManager.start(context, sceParams, !baseSplashPresenter.isSafeMode(context), true);
            }
        }).start();
    }

    /**
     * Undoes adjustVolume or remembers a change the user made. With original 10 and target 4: a
     * stream still at 4 is set back to 10, while a stream at 6 keeps 6 and saves 6 as the startup
     * volume. With target -2, the startup volume is saved only if the stream no longer matches the
     * original.
     */
    public final void restoreVolume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7522, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            AudioManager audioManager = (AudioManager) this.host.getActivity().getSystemService("audio");
            if (audioManager == null) {
                return;
            }
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (this.targetVolume == -2) {
                if (streamVolume != this.originalVolume) {
                    PlayerSettings.getInstance().setStartupVolume(streamVolume);
                }
            } else if (streamVolume != this.targetVolume) {
                PlayerSettings.getInstance().setStartupVolume(streamVolume);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.originalVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Called through finishObserver when the channel source finishes. It turns channelUpdateTime
     * into the elapsed milliseconds, stores and logs it, and counts one latch step.
     */
    public final void countDownChannelUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7513, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        long uptimeMillis = SystemClock.uptimeMillis() - this.channelUpdateTime;
        this.channelUpdateTime = uptimeMillis;
        LaunchStats.saveChannelUpdateCost(this.appContext, String.valueOf(uptimeMillis));
        Logger.info("BaseSplashPresenter", String.format("CountDownLatch [countDownChannelUpdate: %s]", Long.valueOf(this.channelUpdateTime)));
        TraceLog.log("BaseSplashPresenter", String.format("CountDownLatch [countDownChannelUpdate: %s]", Long.valueOf(this.channelUpdateTime)));
        countDownLatch();
    }

    /**
     * Called from a waiter thread. It cancels the pending timeout and posts the page switch to the
     * handler thread, so the view calls below do not run on the waiter thread.
     */
    public final void launchLivePage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7516, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TraceLog.log("BaseSplashPresenter", "onLaunchLivePage");
        this.timedOut = false;
        this.timeoutHandler.removeMessages(1);
        this.timeoutHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7548, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A pause after the post, or an earlier runnable that has already opened the page,
                // causes this launch to be dropped.
                if (BaseSplashPresenter.this.paused.get()) {
                    Log.i("BaseSplashPresenter", "Launch is canceled");
                    return;
                }
                // Setting paused here makes runnables posted by any other waiter return early, so
                // the page opens once per resume cycle.
                BaseSplashPresenter.this.paused.set(true);
                BaseSplashPresenter.this.restoreVolume();
                BaseSplashPresenter baseSplashPresenter = BaseSplashPresenter.this;
                baseSplashPresenter.host.openLivePage(baseSplashPresenter.launchUrl, baseSplashPresenter.adJump);
                // The activity's launch intent is handled after the live page has been requested.
                LaunchHelper.handleLaunchIntent(BaseSplashPresenter.this.host.getActivity().getIntent(), BaseSplashPresenter.this.host.getActivity());
            }
        });
    }

    /**
     * Sets up the APK downloader with a files/tvlive_apk directory, the tag apk and a
     * 104,857,600-byte cap (100 × 1024 × 1024), then starts it. The started guard means this runs
     * only on the first startLaunch.
     */
    public final void initApkCache(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7528, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        File file = new File(context.getFilesDir(), "tvlive_apk");
        DownloadConfig.Builder builder = new DownloadConfig.Builder(context).setTag("apk");
        builder.setDirectory(file);
        builder.setMaxSize(104857600);
        DownloadConfig config = builder.build();
        ApkDownloader.getInstance().setConfig(config);
        ApkDownloader.getInstance().start();
    }
}
