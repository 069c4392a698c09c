/*
 * Static facade over an analytics backend. init sets up MMKV storage, marks whether this is the
 * main process, stores the base URL and app identity, starts EventManager and registers an
 * activity lifecycle tracker. The later calls pass events to EventManager and user ids to AppInfo
 * and SessionManager, so init has to run first.
 */
package com.ralredor.analytics;

import android.app.Application;
import android.util.Log;

import com.tencent.mmkv.MMKV;

import java.util.Map;

import app.core.EventBuilder;
import app.core.EventManager;
import app.core.ActivityLifecycleTracker;
import app.core.AppInfo;
import app.core.Logger;
import app.core.ProcessUtils;
import app.core.SessionManager;
import app.core.TrackerConfig;

public class Moneyball {
    /**
     * 在application启动的时候调用
     */
    public static void init(final Application application, String baseUrl, String projectName, String client) {
        MMKV.initialize(application);
        // Only the main process is marked; other processes of the app run the same init without
        // the mark.
        if (ProcessUtils.isMainProcess(application)) {
            TrackerConfig.markMainProcess();
        }
        TrackerConfig.setBaseUrl(baseUrl);
        AppInfo.init(application, projectName, client);
        EventManager.getInstance().init(application);
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    /**
     * 每当App进入前台时调用
     *
     * @param userId 登录用户的ID
     */
    public static void onAppActive(String userId) {
        // The event manager is dumped first. Then the user id is recorded in AppInfo and a session
        // entry is added for it; setUID performs only the AppInfo step.
        dump();
        AppInfo.ignore(userId);
        SessionManager.getInstance().addSessionData(userId);
    }

    /**
     * 记录事件
     *
     * @param eventName 事件名称
     * @param evtMap    事件属性k-v
     */
    public static void onEvent(String eventName, Map<String, Object> evtMap) {
        EventBuilder eventBuilder = EventBuilder.create(eventName, evtMap);
        EventManager.getInstance().addEvent(eventBuilder);
    }

    /**
     * 切换用户时使用
     *
     * @param userId 登录用户的ID
     */
    public static void setUID(String userId) {
        AppInfo.ignore(userId);
    }

    /**
     * 控制台日志打印
     *
     * @param enable true或false
     */
    public static void setDebugable(boolean enable) {
        // When enabled, every level from VERBOSE up is logged; otherwise only errors are logged.
        if (enable) {
            Logger.setLogLevel(Log.VERBOSE);
        } else {
            Logger.setLogLevel(Log.ERROR);
        }
    }

    public static void dump() {
        EventManager.getInstance().dump();
    }
}
