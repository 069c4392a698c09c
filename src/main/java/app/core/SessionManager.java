/*
 * Tracks app sessions from activity lifecycle counts and hands finished ones to EventManager. A
 * session begins on a resume when none is open, ends when the resumed count drops to zero, and is
 * then saved as JSON in the "session_cache" MMKV store. The saved session is reported and cleared
 * when no activity remains started, or 30 seconds after the last pause unless a resume cancels the
 * timer first.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public class SessionManager {
    public static SessionManager instance;

    /**
     * These counts assume that every onResume and onStart is paired with an onPause and onStop.
     */
    public int resumedCount = 0;
    public int startedCount = 0;
    public ClearSessionTask timeoutTask;
    public SessionRecord session;

    public MMKV sessionCache;

    public SessionManager() {
        sessionCache = MMKV.mmkvWithID("session_cache");
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    public void onStart(Context context) {
        startedCount++;
    }

    public void onStop(Context context) {
        startedCount--;
        // When the last started activity stops, the pending timer is cancelled and the saved
        // session is reported at once.
        if (startedCount == 0) {
            if (timeoutTask != null) {
                TaskScheduler.getInstance().cancel(timeoutTask);
            }
            reportSession();
        }
    }

    public void onPause(Context context) {
        resumedCount--;
        if (resumedCount == 0) {
            SessionRecord s = session;
            if (s != null) {
                s.end();
                persistSession(context);
                timeoutTask = new ClearSessionTask();
                // A resume within 30000 ms cancels this task, and because session is still set,
                // the same session object continues.
                TaskScheduler.getInstance().schedule(timeoutTask, 30000L);
            }
        }
    }

    public void onResume(Context context) {
        if (resumedCount == 0 && timeoutTask != null) {
            TaskScheduler.getInstance().cancel(timeoutTask);
            timeoutTask = null;
        }

        // A session object lives until reportSession clears it, so a new one is created only after
        // the previous one was reported. Any stored leftover is reported first.
        if (session == null) {
            //上报旧session
            getInstance().reportSession();
            //创建新session
            session = new SessionRecord();
            session.start();
        }
        resumedCount++;
    }

    public void addSessionData(String json) {
        session.addData(json);
    }

    /**
     * Reports only a persisted session. After reporting, both the store and the in-memory session
     * are cleared, so the next resume starts a fresh session.
     */
    public final void reportSession() {
        String session = loadSession();
        if (!TextUtils.isEmpty(session)) {
            EventManager.getInstance().report(session);
            clearSession();
        }
    }

    public final void persistSession(Context context) {
        String sessionJson = session.toJson(context);
        sessionCache.encode("session", sessionJson);
    }

    public final String loadSession() {
       return sessionCache.decodeString("session");
    }

    public final void clearSession() {
        // clear() wipes the whole session_cache store, not just the "session" key.
        sessionCache.clear();
        session = null;
    }

    public static class ClearSessionTask extends TaskScheduler.Task {

        public ClearSessionTask() {
            super(1001);
        }

        @Override
        public void run() {
            getInstance().reportSession();
        }
    }
}
