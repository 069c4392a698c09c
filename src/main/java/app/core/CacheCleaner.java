/*
 * Cancels pending appointment reminder alarms, then wipes app storage: the appointment store,
 * internal files, disk and external caches, a fixed set of SharedPreferences files, plugin decode
 * and play data, Glide's disk cache and plugin tasks. A lazily created singleton keeps the Context
 * in a static field that every getInstance call overwrites, and the other methods read that field,
 * so getInstance must be called with a Context before any of them. clearAllCaches runs the whole
 * sequence, and the other public methods are its separate steps.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.Glide;
import com.ralredor.newlive.subscribe.AppointSportmentService;
import com.ralredor.newlive.subscribe.AppointmentService;
import com.ralredor.tvcore.epg.AppointProgram;
import com.ralredor.tvcore.sport.entity.SportData;

import java.io.File;
import java.util.List;

public class CacheCleaner {

    public static CacheCleaner instance;
    public static Context appContext;

    /**
     * Double-checked locking creates the instance once. appContext is replaced on every call, even
     * when the instance already exists, so later work uses the context from the most recent
     * caller.
     */
    public static CacheCleaner getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheCleaner.class) {
                if (instance == null) {
                    instance = new CacheCleaner();
                }
            }
        }
        appContext = context;
        return instance;
    }
    public final void cancelAppointmentAlarms(){
        List<AppointProgram> programList = AppointmentStore.getInstance(appContext).getAppointPrograms();
        if(programList == null){
            return;
        }
        for(AppointProgram item : programList){
            if(item == null || item.getProgramContent() == null){
                continue;
            }
            // The comparison is strict. A programme whose start time is below the server time is
            // skipped, and one starting at or after it has its alarm cancelled. With server time
            // 1000, start 999 is skipped and start 1000 is cancelled.
            if(AppConfig2.getInstance().getServerTime() > item.getProgramContent().getStartTime()){
                continue;
            }
            Intent intent = new Intent(appContext, AppointmentService.class);
            intent.setAction("action_show_appointment_tips");
            intent.putExtra("param_program", item.getProgramContent());
            intent.putExtra("param_channel_name", item.getChannelName());
            // Cancelling works only if this PendingIntent matches the scheduled one: same service,
            // action and request code (the programme's hashCode). Extras play no part in the match.
            PendingIntent pendingIntent = PendingIntent.getService(appContext, item.getProgramContent().hashCode(), intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager amr = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            amr.cancel(pendingIntent);
        }
    }

    public final void cancelSportAlarms(){
        List<SportData> programList = AppointmentStore.getInstance(appContext).getSportPrograms();
        if(programList == null){
            return;
        }
        for(SportData item : programList){
            if(item == null){
                continue;
            }
            if(AppConfig2.getInstance().getServerTime() > item.getStartTime()){
                continue;
            }
            Intent intent = new Intent(appContext, AppointSportmentService.class);
            intent.setAction("action_show_appointment_sport_tips");
            intent.putExtra("param_sport_program", item);
            // The request code comes from AppointSportmentService.requestCode(item) rather than a
            // hashCode, and together with the service and action it decides which scheduled
            // PendingIntent is matched.
            PendingIntent pendingIntent = PendingIntent.getService(appContext, AppointSportmentService.requestCode(item), intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager amr = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            amr.cancel(pendingIntent);
        }
    }

    public void clearAllCaches() {
        // Both cancel methods read their lists from AppointmentStore, so they run before clearAll
        // is called on that store.
        cancelAppointmentAlarms();
        cancelSportAlarms();
        AppointmentStore.getInstance(appContext).clearAll();

        // Each directory is deleted only if its lookup returned non-null. getFilesDir is the
        // internal files directory, not a cache directory.
        File internalCacheFile = appContext.getFilesDir();
        if (internalCacheFile != null) {
            FileUtils.deleteDir(internalCacheFile);
        }

        File cacheFile = FileUtils.getDiskCacheDir(appContext, null);
        if (cacheFile != null) {
            FileUtils.deleteDir(cacheFile);
        }

        File cacheFile2 = FileUtils.getExternalCacheDir(appContext);
        if (cacheFile2 != null) {
            FileUtils.deleteDir(cacheFile2);
        }
        clearAllPreferences();
        // Any exception from Glide is swallowed, including the one Glide throws when
        // clearDiskCache runs on the main thread, so the plugin step still runs.
        try {
            Glide.get(appContext).clearDiskCache();
        }catch (Exception e){}
        try{
            // Throwable is caught, not just Exception, so even errors from the plugin manager do
            // not escape clearAllCaches.
            PluginManager2.getInstance().cancelAll();
        }catch (Throwable e) {
        }
    }
    @SuppressLint("SdCardPath")
    public final void clearAllPreferences() {
        UsageStatsStore.getInstance().clearInstallData();
        // Package name plus "_preferences" is the file name that Android's default
        // SharedPreferences use.
        clearPreferences(AppConfig.getPackageName() + "_preferences");
        clearPreferences("CONFIG");
        clearPreferences("LIVE_CONFIG");
        clearPreferences("LIVE_CONFIG");
        clearPreferences("FAVORITE");
        clearPreferences("DOWNLOAD_START_AD");
        PluginManager.clearChannelDecode();
        PluginManager.clearDefaultDecode();
        PluginManager.clearPlayData();//播放数据
        clearPreferences("DISPLAY_CONFIG");
        clearPreferences("offline_program_recommend");
        clearPreferences("NEW_TIP_RECORD");//新手引导
        clearPreferences("CUSTOM_CONFIG");//用户配置
        clearPreferences("SYSTEM_INFO");
        clearPreferences("SWITCH_CONFIG");
        clearPreferences("USER_INFO_CONFIG");
        clearPreferences("BOTTOM_DIALOG_CONFIG");
        clearPreferences("PLAY_CONFIG");
        clearPreferences("CHANEL_MANAGER");
        clearPreferences("MINI_THEATER");
        CrashGuard.getInstance().setWhitelistChecked(true);
        Logger2.log("CacheManager", "Clear completely");
    }

    public void clearPreferences(String preferenceName) {
        // commit writes synchronously, so the file is empty on disk when this returns. Its boolean
        // result is ignored.
        appContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
