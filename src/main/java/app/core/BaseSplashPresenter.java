/*
 * Runs the splash screen's startup and decides when the live page may open. onCreate arms a
 * 30-second timeout message, lowers the music volume for the splash ad, asks for permissions and
 * preloads user data. onResume either calls startLaunch or waits for connectivity. startLaunch
 * starts the ad, app update check, plugin loading, sce service, runtime config, channel source and
 * SDK setup, which count down a shared seven-count latch as they finish, while a separate thread
 * waits on that latch, reports timings and posts the final launch step to the handler. The
 * `started` flag stops a second startLaunch from doing the work again, and `paused` decides
 * whether the posted launch step runs. The timing fields hold a start stamp until their count-down
 * method turns them into elapsed milliseconds.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.ralredor.analytics.Moneyball;
import com.ralredor.tvcore.coin.entity.CoinInfo;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.entity.ad.model.StartAdInfo;
import com.ralredor.tvcore.epg.BaseLiveChannelSource;
import com.ralredor.tvcore.epg.IDataSource;
import com.ralredor.tvcore.patchfix.RobustDsjLoader;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import tvsdk.ServiceInitializer;

public abstract class BaseSplashPresenter implements SplashPresenter {
    public Context context;

    /**
     * The waiter in awaitLaunchReady goes on only after seven countDown calls. In this class they
     * come from the start-ad callback, app update, plugin start, sce ready, data preloaded,
     * channel source finished and runtime config loaded.
     */
    public final CountDownLatch readyLatch = new CountDownLatch(7);
    public Handler handler;
    /**
     * Threshold for startSceUpdate: once more than this many wall-clock ms have passed since
     * CrashGuard's white time, the isSafeMode flag is cleared. 1,440,000,000 ms is about 16.7
     * days.
     */
    public long maxWaitMillis = 1440000000L;
    /**
     * Holds the uptime stamp taken in startLaunch until reportLaunchCost overwrites it with the
     * elapsed ms.
     */
    public long launchTime = 0;

    public long adTime = 0;
    /**
     * Each of these is first set to SystemClock.uptimeMillis() when its task starts, then its
     * count-down method replaces it with the elapsed time. For example, a start at 5000 and a
     * count-down at 7300 leave 2300.
     */
    public long appUpdateTime = 0;
    public long pluginUpdateTime = 0;
    public long sceUpdateTime = 0;
    public long channelUpdateTime = 0;

    /**
     * Read by the update-info callback in checkAppUpdate, so that no update UI is shown after
     * onDestroy.
     */
    public boolean destroyed = false;
    /**
     * awaitLaunchReady can start more than one waiting thread (from startLaunch and again from
     * onResume after a pause). This flag lets only the first one send the launch cost report.
     */
    public final AtomicBoolean launched = new AtomicBoolean(false);
    /**
     * Set by onPause and also by the posted launch step itself. While it is true, any later launch
     * runnable returns without doing anything.
     */
    public final AtomicBoolean paused = new AtomicBoolean(false);
    public UpgradeView host;
    public boolean started = false;
    public int savedVolume = -1; // 初始的音量值
    /**
     * -2 means the splash left the volume unchanged. adjustStartVolume falls back to -2 when it
     * makes no change, and restoreVolume branches on this value.
     */
    public int targetVolume = -2; // 期望的音量值
    /**
     * True only between the timeout firing and launchLivePage. clearBootAdCache does nothing
     * unless it is set.
     */
    public boolean bootAdPending = false;
    public String startupPath;

    /**
     * Non-null once registered. registerNetworkReceiver checks it so the receiver is not
     * registered twice.
     */
    public ConnectivityReceiver connectivityReceiver;

    @Override
    public void onStart() {
    }

    public BaseSplashPresenter(UpgradeView host) {
        this.host = host;
        // The context is read from the host once, so the host must already have one when the
        // presenter is built.
        this.context = host.getContext();
    }

    @Override
    public void onCreate() {
        LogUploader.logLine("BaseSplashPresenter", "onCreate");
        AppConfig.setOfflineMode(true);
        destroyed = false;
        bootAdPending = false;
        createHandler();
        // Message 1 is the startup timeout. launchLivePage removes it, so it fires only if the
        // latch has not released within 30 seconds.
        handler.sendEmptyMessageDelayed(1, 30 * 1000);
        // This runs before any ad plays, so savedVolume records the user's own level.
        adjustStartVolume();
        // Every path through requestPermissions ends in preloadData, so the data-ready count
        // arrives even when permissions are refused.
        requestPermissions();
        LogUploader.logLine("BaseSplashPresenter", "onCreate end");
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        unregisterNetworkReceiver();
        LogUploader.disableLogWriting();
    }

    @Override
    public void onFinish() {
        AppConfig.setOfflineMode(false);
    }

    @Override
    public void onPause() {
        // compareAndSet only flips false to true. A second onPause changes nothing.
        paused.compareAndSet(false, true);
    }

    @Override
    public void onStop() {
        AppConfig.setOfflineMode(false);
        LogUploader.setLogWriting(true);
    }

    @Override
    public void onBack() {

    }

    @Override
    public void countDownAppUpdate() {
        // Converts the stamp from checkAppUpdate into elapsed ms. For example, a stamp of 10000
        // and a call at 10450 give 450.
        appUpdateTime = SystemClock.uptimeMillis() - appUpdateTime;
        UmengEvents.reportAppUpdateCheck(context, String.valueOf(appUpdateTime));
        Logger2.info("BaseSplashPresenter", String.format("CountDownLatch [countDownAppUpdate: %s]", appUpdateTime));
        LogUploader.logLine("BaseSplashPresenter", String.format("CountDownLatch [countDownAppUpdate: %s]", appUpdateTime));
        // This is the app-update share of the seven latch counts.
        countDown();
    }

    public final void countDownPluginUpdate() {
        pluginUpdateTime = SystemClock.uptimeMillis() - pluginUpdateTime;
        UmengEvents.reportPluginUpdateCheck(context, String.valueOf(pluginUpdateTime));
        Logger2.info("BaseSplashPresenter", String.format("CountDownLatch [countDownPluginUpdate: %s]", pluginUpdateTime));
        LogUploader.logLine("BaseSplashPresenter", String.format("CountDownLatch [countDownPluginUpdate: %s]", pluginUpdateTime));
        countDown();
    }

    public final void countDownSceUpdate() {
        sceUpdateTime = SystemClock.uptimeMillis() - sceUpdateTime;
        // The sce timing is sent through the same plugin-update check event that
        // countDownPluginUpdate uses.
        UmengEvents.reportPluginUpdateCheck(context, String.valueOf(sceUpdateTime));
        Logger2.info("BaseSplashPresenter", String.format("CountDownLatch [countDownSceUpdate: %s]", sceUpdateTime));
        LogUploader.logLine("BaseSplashPresenter", String.format("CountDownLatch [countDownSceUpdate: %s]", sceUpdateTime));
        countDown();
    }

    /**
     * The blocking wait runs on a new thread so the caller is never held up. A thread that starts
     * after the latch is already at zero goes straight through.
     */
    public final void awaitLaunchReady() {
        new Thread() {
            @Override
            public void run() {
                try {
                    readyLatch.await();
                } catch (InterruptedException e) {
                    // If the wait is interrupted, the stack trace is printed and the launch steps
                    // still run even though the latch may not be at zero.
                    e.printStackTrace();
                }
                // Runs after the latch opens, by which point the sce ready count has arrived, so
                // the port it reads comes from a started service.
                reportSceStatus();
                if (launched.compareAndSet(false, true)) {
                    reportLaunchCost();
                }
                // Each waiter reaches this call. The paused check in the posted runnable lets only
                // one of them actually launch.
                launchLivePage();
            }
        }.start();
    }

    @SuppressLint("HandlerLeak")
    public final void createHandler() {
        // The no-argument Handler binds to the looper of the thread that called createHandler,
        // which is the thread running onCreate.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Only message 1, the 30-second timeout from onCreate, is handled here.
                    case 1:
                        LogUploader.logLine("BaseSplashPresenter", "time out");
                        //手动记得清缓存
                        bootAdPending = true;
                        new SafeAsyncTask<Void>() {

                            @Override
                            public void onPostExecuteSafely(Void aVoid) {
                                // The toast is shown in onPostExecuteSafely, so it appears after
                                // the background timeout report.
                                Toast.makeText(host.getActivity(), "等待时间过长,请检查网络,按返回键退出", Toast.LENGTH_LONG).show();
                                super.onPostExecuteSafely(aVoid);
                            }

                            @Override
                            public Void doInBackgroundSafely() {
                                try {
                                    // Any failure in the report is swallowed so that the toast
                                    // still appears.
                                    TeaEvents.reportSplashTimeout();
                                } catch (Throwable throwable) {

                                }
                                return null;
                            }
                        }.execute();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onResume() {
        LogUploader.logLine("BaseSplashPresenter", "onResume");
        Log.i("BaseSplashPresenter", "onResume");
        // Without a network, a receiver is registered that calls startLaunch once connectivity
        // returns, and the host is told to cancel in the meantime.
        if (NetworkChecker.isConnected(host.getActivity())) {
            startLaunch();
        } else {
            registerNetworkReceiver();
            LogUploader.logLine("BaseSplashPresenter", "no net");
            host.onCancel();
        }
        // When resuming after a pause, paused is cleared first so the new waiter's launch step is
        // not cancelled. If the latch is already at zero, that waiter posts the launch at once.
        if (paused.get()) {
            paused.compareAndSet(true, false);
            awaitLaunchReady();
        }
    }

    public final void registerNetworkReceiver() {
        if (connectivityReceiver != null) return;
        connectivityReceiver = new ConnectivityReceiver();
        host.getActivity().registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public final void reportLaunchCost() {
        try {
            // Example: a stamp of 20000 taken at startLaunch and a report at 26500 give a
            // launchTime of 6500.
            launchTime = SystemClock.uptimeMillis() - launchTime;
            UmengEvents.reportLaunchCheck(context, String.valueOf(launchTime));

            Map<String, Object> params = new HashMap<>();
            // The short keys map to the per-step timings. A value is an elapsed time only if its
            // count-down has run.
            params.put("ad", adTime);
            params.put("au", appUpdateTime);
            params.put("pu", pluginUpdateTime);
            params.put("su", sceUpdateTime);
            params.put("cu", channelUpdateTime);
            Moneyball.onEvent("launch_cost", params);
            Logger2.info("BaseSplashPresenter", String.format("CountDownLatch [launchTime: %s]", launchTime));
        } catch (Exception e) {
            //do nothing
        }
    }

    public final void unregisterNetworkReceiver() {
        if (connectivityReceiver != null) {
            host.getActivity().unregisterReceiver(connectivityReceiver);
        }
    }

    @Override
    public void startLaunch() {
        // started is set only at the end of this method, on the calling thread. Calls from
        // onResume and from the connectivity receiver after that return early.
        if (started) return;
        launchTime = SystemClock.uptimeMillis();
        // The waiter is started before any of the work so that no count-down can happen before
        // anyone is waiting.
        awaitLaunchReady();
        loadStartAd();
        // These steps run one after another on one background thread. Several of them only start
        // async work, so their latch counts can arrive in any order.
        new Thread() {
            @Override
            public void run() {
                AppConfig2.setLogEnabled(AppConfig2.getInstance().isLogEnabled());
                // initPlayback is abstract and runs first, before any of the other startup steps.
                initPlayback();
                checkAppUpdate();
                loadPlugins();
                startSceUpdate();
                initRuntimeConfig();
                startLiveSource();
                initSdks();

            }
        }.start();
        // The APK cache setup runs on the calling thread, not on the startup thread.
        initVideoCache(context);
        started = true;
    }

    @Override
    public void clearBootAdCache() {
        // This is true only after the timeout fired and before launchLivePage ran.
        if (bootAdPending) {
            new SafeAsyncTask<Void>() {
                @Override
                public void onPostExecuteSafely(Void aVoid) {
                    // This runs only after the boot ad preferences and plugin cache are cleared,
                    // because killOtherProcesses ends by killing this process as well.
                    killOtherProcesses(host.getActivity());
                    super.onPostExecuteSafely(aVoid);
                }

                @Override
                public Void doInBackgroundSafely() {
                    context.getSharedPreferences("BOOT_AD_CONFIG", Context.MODE_PRIVATE)
                            .edit()
                            .clear()
                            .apply();
                    PluginManager2.getInstance().clearCache();
                    return null;
                }
            }.execute();
        }
    }

    public final void initVideoCache(Context context) {
        // Cached files go to files/tvlive_apk with an apk suffix, capped at 100 * 1024 * 1024 =
        // 104,857,600 bytes.
        File destDir = new File(context.getFilesDir(), "tvlive_apk");
        CacheConfig.Builder builder = new CacheConfig.Builder(context);
        builder.setSuffix("apk");
        builder.setDirectory(destDir);
        builder.setMaxSize(100 * 1024 * 1024);
        CacheConfig cacheConfig = builder.build();
        ApkCacheManager.getInstance().setConfig(cacheConfig);
        ApkCacheManager.getInstance().start();
    }

    public final void killOtherProcesses(final Context context) {
        // Log writing is stopped before any process is killed.
        LogUploader.disableLogWriting();
        int currentPid = Process.myPid();
        try {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            for (ActivityManager.RunningAppProcessInfo pi : am.getRunningAppProcesses()) {
                // Matches every running process whose name contains the package name, such as a
                // ":remote" child process, but skips this process's own pid.
                if (pi.processName.contains(context.getPackageName()) && pi.pid != currentPid) {
                    Process.killProcess(pi.pid);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The finally block kills the current process even if listing the other processes
            // throws.
            Process.killProcess(currentPid);
        }
    }

    /**
     * Reads the isSafeMode flag from the crash_config preferences and treats a missing value as
     * false.
     */
    public final boolean isSafeMode(Context context) {
        SharedPreferences pref = context.getSharedPreferences("crash_config", Context.MODE_PRIVATE);
        return pref.getBoolean("isSafeMode", false);
    }

    /**
     * This is not final, so a subclass may change what counts as data ready. By default it gives
     * one latch count.
     */
    public void onDataPrepared() {
        countDownDataReady();
    }

    public void countDownDataReady() {
        countDown();
    }

    /**
     * Called by startLiveSource on the startup thread. The source it returns gets finishObserver
     * attached before channel init.
     */
    public abstract BaseLiveChannelSource createChannelSource();

    public abstract void initPlayback();

    /**
     * Every latch count in this class goes through here. Calls made after the count reaches zero
     * have no effect on a CountDownLatch.
     */
    public final synchronized void countDown() {
        readyLatch.countDown();
    }

    /**
     * Attached to the channel source in startLiveSource. The source's finish event becomes the
     * channel-update latch count.
     */
    public final IDataSource.FinishObserver finishObserver = new IDataSource.FinishObserver() {
        @Override
        public void onFinish() {
            countDownChannelUpdate();
        }
    };


    /**
     * Splash ad volume from config: -2 means no preference, and other negative values are clamped
     * to 0. The volume is only ever lowered. Example: saved 12 and config 5 set the stream to 5.
     * Saved 3 and config 5 reset targetVolume to -2 and leave the stream as it is.
     */
    public final void adjustStartVolume() {
        try {
            AudioManager am = (AudioManager) host.getActivity().getSystemService(Context.AUDIO_SERVICE);
            savedVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            targetVolume = AppConfig2.getInstance().getSplashAdVolume();
            if (targetVolume != -2) {
                if (targetVolume < 0) {
                    targetVolume = 0;
                }
                if (savedVolume > targetVolume) {
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                } else {
                    targetVolume = -2;
                }
            }
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * If the user changed the volume during the splash, the current level is stored as the new
     * splash volume and left in place. Otherwise the saved level is put back. Example: saved 12,
     * target 5, current 5 restores 12. A current level of 8 stores 8 and keeps it.
     */
    public final void restoreVolume() {
        try {
            AudioManager am = (AudioManager) host.getActivity().getSystemService(Context.AUDIO_SERVICE);
            if (am == null) return;
            int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (targetVolume == -2) {
                if (currentVolume != savedVolume) {
                    AppConfig2.getInstance().setSplashAdVolume(currentVolume);
                }
            } else {
                if (currentVolume != targetVolume) {
                    AppConfig2.getInstance().setSplashAdVolume(currentVolume);
                } else {
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
            }
        } catch (Throwable e) {
            //do nothing
        }
    }

    /**
     * lastState starts at -1. The first connected broadcast only moves it to 0, and only connected
     * broadcasts after that show progress and call startLaunch.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        public int lastState = -1;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;

            // Broadcasts are ignored entirely while NetworkUtils2.isActive returns false, and
            // lastState is left unchanged.
            if (!NetworkUtils2.isActive(host.getActivity())) {
                return;
            }

            if (NetworkChecker.isConnected(context)) {
                if (lastState != -1) {
                    host.showProgress();
                    startLaunch();
                    lastState = 1;
                } else {
                    lastState = 0;
                }
            } else {
                lastState = 0;
            }
        }
    }

    /**
     * Request code 101 asks for the STARTUP permission group. When permissions are granted, device
     * info is loaded before preloadData. When they are denied or the request throws, preloadData
     * is called directly.
     */
    public final void requestPermissions() {
        try {
            PermissionRequest request = PermissionHelper.with(host.getActivity());
            request.requestCode(101);
            request.permissions(PermissionGroups.STARTUP);
            request.callback(new PermissionListener() {
                @Override
                public void onGranted(int i, List<String> list) {
                    DeviceInfo.getInstance(context).load(new DeviceInfo.Callback() {
                        @Override
                        public void onFinish() {
                            preloadData();
                        }
                    });
                }

                @Override
                public void onDenied(int i, List<String> list) {
                    preloadData();
                }
            });
            request.start();
        } catch (Exception e) {
            preloadData();
        }
    }

    /**
     * Runs on TaskExecutor2. A load failure is only printed, then the cached value is still read
     * and countDown is always called, so this step never holds back the latch.
     */
    public final void initRuntimeConfig() {
        TaskExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    StringCache.getInstance().loadValue();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                startupPath = StringCache.getInstance().getValue();
                countDown();
            }
        });
    }

    /**
     * Registers the ad callback on the host from the executor. Finished, skipped, clicked, failed
     * and absent each give a latch count, while shown does not.
     */
    public final void loadStartAd() {
        TaskExecutor2.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                host.setCallback(new UpgradeCallback() {

                    @Override
                    public void onAdFinished(StartAdInfo startAdInfo) {
                        countDown();
                    }

                    @Override
                    public void onAdSkipped(StartAdInfo startAdInfo) {
                        countDown();
                    }

                    @Override
                    public void onAdClicked(StartAdInfo startAdInfo) {
                        countDown();
                    }

                    @Override
                    public void onAdFailed(StartAdInfo startAdInfo) {
                        countDown();
                    }

                    @Override
                    public void onAdShown(StartAdInfo startAdInfo) {

                    }

                    @Override
                    public void onAdAbsent() {
                        countDown();
                    }
                });
            }
        });
    }

    public final void launchLivePage() {
        LogUploader.logLine("BaseSplashPresenter", "onLaunchLivePage");
        // bootAdPending is cleared and the timeout is removed before the post, so neither a late
        // timeout nor clearBootAdCache can act once the latch has opened.
        bootAdPending = false;
        handler.removeMessages(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A pause before this runnable runs cancels the launch. onResume then starts a new
                // waiter to try again.
                if (paused.get()) {
                    Log.i("BaseSplashPresenter", "Launch is canceled");
                    return;
                }
                // Setting paused here makes the runnables from any other waiter threads return
                // early, so the launch happens once.
                paused.set(true);
                restoreVolume();
                host.dismissProgress();
                TeaEvents.reportLaunch(host.getActivity().getIntent(), host.getActivity());
            }
        });
    }

    public final void reportSceStatus() {
        // Runs after the latch, which includes the sce ready count, and publishes the port to the
        // plugin parameters.
        int port = SceService.getInstance().getPort();
        PluginManager.addParams("sceServicePort", String.valueOf(port));
        PluginManager.addParams("sceInitStatus", "success");
    }

    public final void checkAppUpdate() {
        // The error callback counts down at once. With update info, the update is only shown
        // (unless the presenter is destroyed) and the count is left to a later countDownAppUpdate
        // call.
        appUpdateTime = SystemClock.uptimeMillis();
        UpdateChecker.check(context, new UpdateCallback() {
            @Override
            public void onUpdateInfo(AppUpdateInfo updateInfo) {
                if (destroyed) return;
                host.showUpdate(updateInfo);
            }

            @Override
            public void onUpdateError(String msg) {
                countDownAppUpdate();
            }
        });
    }

    public final void startSceUpdate() {
        sceUpdateTime = SystemClock.uptimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The listener is set before start so that the onReady call is not missed.
                SceService.getInstance().setListener(new SceListener() {
                    @Override
                    public void onReady() {
                        countDownSceUpdate();
                    }
                });
                SceService.setDebug(AppConfig.isDebugBuild());
                SceService.setHost(Uri.parse(ApiConfig.getInstance().getPluginUpdateUrl()).getHost());
                // The user id is built from the app name and two device ids.
                String userId = SceService.buildUserId(AppConfig.getAppName(), DeviceInfo.getInstance(context).getDeviceId(), AppConfig.getDeviceId());
                // Leaves safe mode once more than maxWaitMillis of wall-clock time has passed
                // since CrashGuard entered it.
                if (
                        System.currentTimeMillis() - CrashGuard.getInstance().getWhiteTime()
                                > maxWaitMillis) {
                    CrashGuard.getInstance().clearSafeMode();
                }
                // The isSafeMode flag is read after the expiry check, so a flag that has just
                // expired no longer affects this start call.
                SceService.getInstance().start(context, userId, !isSafeMode(context), true);
            }
        }).start();
    }

    public final void loadPlugins() {
        pluginUpdateTime = SystemClock.uptimeMillis();
        String url = ApiConfig.getInstance().getPluginUpdateUrl();
        Map<String, String> signRequest = PreferenceUtils.getSignParams(context);

        PluginManager.initPluginAsync(context, url,
                signRequest,
                new PluginManager.ResultCallback() {
                    @Override
                    public void onResult(List<StreamInfo> streamInfoList) {
                        // Once plugin init returns, the two player host classes are started by
                        // name. Everything else waits for onStarted.
                        PluginManager.startHosts(
                                context,
                                "com.ralredor.tvcore.player.LiveHost",
                                "com.ralredor.tvcore.player.MiniHost",
                                new PluginStartCallback() {
                                    @Override
                                    public void onStarted(int status) {
                                        PluginManager.initParams(PreferenceUtils.getPluginParams(context));
                                        PluginManager.initDeviceState();
                                        if (AppConfig.isDebugBuild()) {
                                            PluginManager.setDebug(true);
                                        }
                                        ProgramRepository.getInstance().init(context);
                                        PromoteManager.INSTANCE.startUp(context, AppConfig.isDebugBuild());
                                        // The latch count is given here, before the calls that
                                        // follow, so the launch may proceed while channel updates,
                                        // offline data and recommendations are still loading.
                                        countDownPluginUpdate();
                                        PluginState.setLoaded(true);
                                        ChannelGroupManager.getInstance().startUpdate();
                                        OfflineProgramManager.getInstance().reloadOfflineData(context);
                                        RecommendManager.getInstance().fetchRecommend();
                                        DeviceInfo3.getInstance(context).setMobileAd(PluginManager.checkIsMobile(context));
                                        RobustDsjLoader robustDsjLoader = new RobustDsjLoader();
                                        robustDsjLoader.loadPather(context);
                                    }
                                });
                    }
                });
    }

    public final void startLiveSource() {
        // The finish observer is registered before ChannelGroupManager.init, so it is in place
        // before the source starts working.
        channelUpdateTime = SystemClock.uptimeMillis();
        BaseLiveChannelSource source = createChannelSource();
        source.registerFinishObserver(finishObserver);
        ChannelGroupManager.getInstance().init(context, source);
    }

    public final void countDownChannelUpdate() {
        // Example: a stamp of 4000 from startLiveSource and a finish at 9000 give 5000.
        channelUpdateTime = SystemClock.uptimeMillis() - channelUpdateTime;
        UmengEvents.reportChannelUpdateCheck(context, String.valueOf(channelUpdateTime));
        Logger2.info("BaseSplashPresenter", String.format("CountDownLatch [countDownChannelUpdate: %s]", channelUpdateTime));
        LogUploader.logLine("BaseSplashPresenter", String.format("CountDownLatch [countDownChannelUpdate: %s]", channelUpdateTime));
        countDown();
    }


    public final void preloadData() {
        // Cached user info is loaded and then refreshed in the background. onDataPrepared runs
        // afterwards in onPostExecuteSafely.
        new SafeAsyncTask<Void>() {
            @Override
            public void onPostExecuteSafely(Void aVoid) {
                super.onPostExecuteSafely(aVoid);
                onDataPrepared();
            }

            @Override
            public Void doInBackgroundSafely() {
                UserInfo.getInstance(host.getActivity()).loadCachedInfo();
                UserInfo.getInstance(host.getActivity()).refreshInfo();
                return null;
            }
        }.execute();
    }

    /**
     * These are all started without waiting, and none of them counts down the latch. Custom
     * channels are loaded here directly and again once session info has loaded.
     */
    public void initSdks() {
        PageTracker.getInstance().start();
        GlobalSwitchConfig.getInstance(context).fetchSwitchConfig();
        ExitDocHolder.getInstance().fetchExitDoc(null);
        InsertCategoryHolder.getInstance().fetchCategory();
        SessionInfo.getInstance(context).load(new SessionInfo.Callback() {
            @Override
            public void onLoaded() {
                CustomChannelManager.getInstance(context).loadChannelsAsync();
            }
        });
        OfflineProgramManager.getInstance().fetchOfflineData(context);
        new StartupTask(context).execute();
        RegionManager.getInstance().loadRegionsAsync();
        RegionManager.getInstance().clearCache();
        RedEnvelopeManager.requestRedEnvelope(context);
        PlayerSettings.getInstance().init(context);
        CoinManager.getInstance().fetchCoinInfo(new CoinInfoCallback() {
            @Override
            public void onCoinInfoChanged(CoinInfo coinInfo) {
                TeaEvents.reportStartAttribute(context);
            }
        });
        EventConfigManager.getInstance().init(context);
        FavoriteChannels.getInstance().init(context);
        AlbumManager.getInstance().init(context);
        FrequentChannelManager.getInstance().init(context);
        CustomChannelManager.getInstance(context).loadChannelsAsync();
        ProgramStore.getInstance(context).load();
        CashAccount.getInstance().fetch(new CashAccountCallback() {
            @Override
            public void onFailed() {
                TeaEvents.reportStartAttribute(context);
            }

            @Override
            public void onSuccess() {
                TeaEvents.reportStartAttribute(context);
            }
        });
        PlayConfigManager.getInstance().init(context);
        AppInitializer.init();
        ServiceInitializer.initialize(context);
        SwitchConfig.getInstance(context).requestSwitchConfig();
    }
}
