/*
 * Sets up the application. attachBaseContext installs a context hook and the log level. onCreate
 * then stores the static app context and, only in the main process, configures app settings,
 * networking, crash guarding, analytics, voice channel actions, ads and memory callbacks in a
 * fixed order. Work shared by every process follows: a background statistics-SDK thread, the crash
 * handler, the push message service and channel history. A static ComponentCallbacks2 clears or
 * trims Glide's memory cache under memory pressure, and an activity counter toggles AppConfig's
 * logged-in flag as the app moves between foreground and background.
 */
package com.ralredor.newlive.main;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.ralredor.analytics.Moneyball;
import com.ralredor.newlive.push.PushHandleService;
import com.ralredor.tvcore.ifly.TalkService;
import com.ralredor.tvcore.tea.TeaTracker;
import com.umeng.commonsdk.UMConfigure;

import app.core.Action;
import app.core.ActivityTracker;
import app.core.AdDataManager;
import app.core.ApiConfig;
import app.core.AppConfig;
import app.core.AppConfig2;
import app.core.AppContextStore;
import app.core.AppInitializer;
import app.core.BaseContextHook;
import app.core.BuglyInitializer;
import app.core.CacheCleaner;
import app.core.ChannelHistory;
import app.core.CoinManager;
import app.core.CrashGuard;
import app.core.CrashHandler;
import app.core.DeviceInfo;
import app.core.HostSelector;
import app.core.HttpClient;
import app.core.LaunchHelper;
import app.core.Logger2;
import app.core.LogUploader;
import app.core.MarkerValues;
import app.core.NetworkUtils2;
import app.core.PinyinUtils;
import app.core.PrefStore;
import app.core.UmengEventTracker;
import app.core.UmengPushHelper;
import app.core.UrlConfig;
import app.core.UsageStatsStore;

public class LiveApplication extends Application {

    /**
     * Null until onCreate runs; getAppContext and getAppContextInstance both return it.
     */
    public static Context appContext;
    /**
     * Passed to CrashGuard in onCreate; when executed, it clears all caches through CacheCleaner.
     */
    public Action callback = new Action() {
        @Override
        public void execute() {
            CacheCleaner.getInstance(getAppContext()).clearAllCaches();
        }
    };

    /**
     * Static and created only when null, so one instance is reused; onTerminate unregisters it and
     * sets it back to null.
     */
    public static ComponentCallbacks2 memoryCallbacks;

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getAppContextInstance() {
        return appContext;
    }

    @Override
    public void attachBaseContext(Context base) {
        // Runs before onCreate, so the hook and the log level apply before any other setup.
        super.attachBaseContext(base);
        BaseContextHook.attach(this);
        Logger2.setLogLevel(Log.INFO);
    }

    public final void initUmeng() {
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY",AppConfig.getDeviceId(),2,"YOUR_UMENG_MESSAGE_SECRET");
    }

    public final void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Counts started activities minus stopped ones; a value of zero means no activity is
            // started.
            private int startedCount;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityTracker.getInstance().track(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                // Every start sets the flag, so it stays true while at least one activity is
                // started.
                AppConfig.setLoggedIn(true);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Because of the pre-decrement, only the stop that takes the count from 1 to 0
                // clears the flag; for example, with two activities started, only the second stop
                // clears it.
                if (--startedCount == 0) {
                    AppConfig.setLoggedIn(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroyed activities go to the same track call as created ones.
                ActivityTracker.getInstance().track(activity);
            }
        });
    }
    @Override
    public void onCreate() {
        super.onCreate();
        this.appContext = this;
        // Constructed in every process, before the main-process check.
        new PrefStore(this);
        if (NetworkUtils2.isMainProcess(this)) {

            AppConfig.init("YOUR_APP_KEY", "YOUR_APP_SECRET", "com.xiaojing.tv",
                   "1.3.1", 244,MarkerValues.noValue.intValue(),
                    "0","release");
            LogUploader.initLogger(appContext);
            new HostSelector(LiveApplication.this).selectFastestHost();
            AppContextStore.init(appContext);
            CoinManager.getInstance().setContext(appContext);
            if (memoryCallbacks == null) {
                memoryCallbacks = new ComponentCallbacks2() {
                    @Override
                    public void onLowMemory() {
                        try {
                            UmengEventTracker.reportEventWithValue(getAppContext(), "LowMemory", String.valueOf(Build.VERSION.RELEASE));
                            UsageStatsStore.getInstance().incrementLowMemoryCount();
                            Glide.get(LiveApplication.this).clearMemory();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onTrimMemory(int level) {
                        try {
                            UmengEventTracker.reportEventWithValue(getAppContext(), "TrimMemory", Build.VERSION.RELEASE + "--" + level);
                            // When the UI is hidden, the whole Glide memory cache is cleared, and
                            // trimMemory then applies the level as well; exceptions are swallowed
                            // so reporting failures do not propagate.
                            if (level == TRIM_MEMORY_UI_HIDDEN) {
                                Glide.get(LiveApplication.this).clearMemory();
                            }
                            Glide.get(LiveApplication.this).trimMemory(level);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onConfigurationChanged(Configuration newConfig) {

                    }
                };
            }
            // Registered each time onCreate reaches this point in the main process, using the
            // static instance.
            registerComponentCallbacks(memoryCallbacks);
            registerActivityCallbacks();
            AppInitializer.getInstance(this).start();
            UrlConfig.init(this);
            CrashGuard.getInstance().init(this, callback);

            UsageStatsStore.getInstance().initMarketChannel(this, AppConfig.getManifestChannel(this));
            AppConfig2.getInstance().init(this);
            HttpClient.init(this);

            ApiConfig.getInstance().start4(this);
            // Reads the server time only after AppConfig2 has been initialised above.
            TeaTracker.sLaunchTime = AppConfig2.getInstance().getServerTime();
            // Debug builds pick a separate tracking id.
            String teaAppChannel = AppConfig.isDebugBuild() ? "YOUR_TEA_DEBUG_APP_ID" : "YOUR_TEA_APP_ID";
            TeaTracker.initTea(this, teaAppChannel, AppConfig.getDeviceId(), "");
            // 初始化语音指令频道
            TalkService.updateActionsAndLoadChannelIds("com.ralredor.newlive.player.ChangeChannel", "com.ralredor.newlive.player.PreChannel", "com.ralredor.newlive.player.NextChannel", "com.ralredor.newlive.player.PlayChannelId", "com.ralredor.newlive.player.PlayChannelName");
            initUmeng();
            PinyinUtils.warmUp(PinyinUtils.create());
            AdDataManager.getInstance().preloadAds();
            LaunchHelper.instance.init(getApplicationContext());
        }
        // SDK setup runs off the main thread in every process: Bugly starts in every process,
        // while Moneyball starts only in the main process, with debug mode on in debug builds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initStatisticsSdk();
                if (NetworkUtils2.isMainProcess(getAppContext())) {
                    if (AppConfig.isDebugBuild()) {
                        Moneyball.setDebugable(true);
                    }
                    Moneyball.init(LiveApplication.this,
                            DeviceInfo.getInstance(getAppContext()).getId(),
                            "YOUR_APP_KEY",
                            AppConfig.getManifestChannel(LiveApplication.this));
                }
            }
        }).start();
        // These three calls run in every process, not only the main one.
        new CrashHandler().init(this);
        UmengPushHelper.initMessageService(this, PushHandleService.class);
        ChannelHistory.getInstance().init(this);
    }


    @Override
    public void onTerminate() {
        // Removes the shared memory callbacks and clears the field.
        if (memoryCallbacks != null) {
            unregisterComponentCallbacks(memoryCallbacks);
            memoryCallbacks = null;
        }
        super.onTerminate();
    }

    public final void initStatisticsSdk() {
        BuglyInitializer.initBugly(this, "YOUR_BUGLY_APP_ID", false);
    }

}
