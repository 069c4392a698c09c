/*
 * Keeps crash bookkeeping and a safe-mode flag in a PrefStore named "crash_config". recordCrash
 * counts crashes that follow one another within five minutes of server time. Once the count
 * reaches three, it reports through TeaEvents, runs the Action listener and sets the safe-mode
 * flag with a local timestamp. The singleton needs init with a Context and listener first. Most
 * accessors then rebuild the store lazily from a weakly held Context and return defaults once that
 * Context has been cleared.
 */
package app.core;

import android.content.Context;

import com.ralredor.tvcore.config.GlobalSwitchConfig;

import java.lang.ref.WeakReference;

public class CrashGuard {

    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static CrashGuard instance;

    private PrefStore store;

    private Action listener;

    /**
     * Held weakly so the guard does not keep the Context alive; accessors return early or give
     * defaults once it is cleared.
     */
    private WeakReference<Context> contextRef;

    /**
     * Each call replaces the store, listener and Context. recordCrash and enterSafeMode read
     * contextRef without a null check, so init must run before them.
     */
    public void init(Context context, Action action) {
        store = new PrefStore(context, "crash_config");
        this.listener = action;
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Double-checked locking on the class object, so concurrent first calls create only one
     * instance.
     */
    public static CrashGuard getInstance() {
        if (instance == null) {
            synchronized (CrashGuard.class) {
                if (instance == null) {
                    instance = new CrashGuard();
                }
            }
        }
        return instance;
    }

    public String getDeviceInfo(){
        if (contextRef == null || contextRef.get() == null){
            return "";
        }
        if(store == null){
            store = new PrefStore(contextRef.get(), "crash_config");
        }
        return store.getString("deviceinfo", "");
    }

    /**
     * Example: a crash 2 minutes after the previous one, with a stored total of 2, makes 3. That
     * triggers the report, the listener and safe mode, and 3 is stored. A crash 6 minutes later
     * resets the total to 1. With the global switch off, the total is set to 0 and the last crash
     * time is left as it was.
     */
    public void recordCrash() {
        // Runs before any counting, so a safe-mode flag left from an earlier run fires the
        // listener even when this crash stays below the threshold.
        notifyIfSafeMode();
        if(!GlobalSwitchConfig.getInstance(contextRef.get()).isSwitchOn()){
            store.putInt("crashTotalTime", 0);
            return;
        }
        long now = AppConfig2.getInstance().getServerTime();
        long lastCrashTime = store.getLong("crashLastTime", 0);
        // The window is 300000 ms. The times come from server time, not the device clock.
        if (now - lastCrashTime < (60_000L * 5)) {
            int total = store.getInt("crashTotalTime", 0);
            int crashTotalTime = total + 1;
            // The test is at least 3, so every further crash inside the window repeats the report,
            // the listener call and the safe-mode write.
            if(crashTotalTime>=3){
                TeaEvents.reportWhitelist();
                if(listener != null){
                    listener.execute();
                }
                enterSafeMode();
            }
            store.putInt("crashTotalTime", crashTotalTime);
        } else {
            store.putInt("crashTotalTime", 1);
        }
        // Written on both branches, so each window is measured from the previous crash, not from
        // the first one in a run.
        store.putLong("crashLastTime", now);
    }

    /**
     * Always builds a fresh store. whitetime uses the local clock, unlike the server time used for
     * crash times.
     */
    public void enterSafeMode() {
        if (contextRef.get() == null){
            return;
        }
        store = new PrefStore(contextRef.get(), "crash_config");
        if (store != null) {
            store.putBoolean("isSafeMode", true);
            store.putLong("whitetime", System.currentTimeMillis());
        }
    }

    public boolean isSafeMode() {
        if (contextRef == null || contextRef.get() == null){
            return false;
        }
        if(store == null){
            store = new PrefStore(contextRef.get(), "crash_config");
        }
        return store.getBoolean("isSafeMode", false);
    }

    public void notifyIfSafeMode(){
        if (contextRef == null || contextRef.get() == null){
            return;
        }
        if(store == null){
            store = new PrefStore(contextRef.get(), "crash_config");
        }
        boolean isSave = store.getBoolean("isSafeMode", false);
        if (isSave){
            listener.execute();
        }
    }

    /**
     * Clears only the flag; whitetime and the crash counters stay as they were.
     */
    public void clearSafeMode() {
        if (contextRef == null || contextRef.get() == null){
            return;
        }
        if(store == null){
            store = new PrefStore(contextRef.get(), "crash_config");
        }
        store.putBoolean("isSafeMode", false);
    }

    public void setDeviceInfo(String deviceinfo){
        if (contextRef == null || contextRef.get() == null){
            return;
        }
        if(store == null){
            store = new PrefStore(contextRef.get(), "crash_config");
        }
        store.putString("deviceinfo",deviceinfo);
    }

    public long getWhiteTime(){
        if (contextRef == null || contextRef.get() == null){
            return 0;
        }
        if(store == null){
            store = new PrefStore(contextRef.get(), "crash_config");
        }
        return store.getLong("whitetime", 0);
    }

    public boolean isWhitelistChecked(){
        if (contextRef == null || contextRef.get() == null){
            return false;
        }
        if(store == null){
            store = new PrefStore(contextRef.get(), "crash_config");
        }
        // Defaults to true when the flag has never been written.
        return store.getBoolean("checkwhitelist", true);
    }

    public void setWhitelistChecked(boolean is){
        if (contextRef == null || contextRef.get() == null){
            return;
        }
        if(store == null){
            store = new PrefStore(contextRef.get(), "crash_config");
        }
        store.putBoolean("checkwhitelist",is);
    }
}
