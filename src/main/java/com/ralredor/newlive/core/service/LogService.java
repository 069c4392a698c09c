/*
 * Runs logcat as a child process that writes into a time-stamped file in a folder on external
 * storage, while the service is started with command extras. onCreate resolves the folder into
 * logPath and registers MediaReceiver, which sets or clears logPath as storage is mounted or
 * unmounted. onStartCommand starts or stops at most one DumpThread. The thread reads logPath from
 * the outer service and keeps the process alive until its stop flag is set. onDestroy sets that
 * flag too.
 */
package com.ralredor.newlive.core.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogService extends Service {

    /**
     * Static and shared, but only createLogFileName uses it; names resolve to the second, so two
     * dumps started in the same second get the same file name.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HHmmss");

    /**
     * Null when external storage is not emulated or after an unmount broadcast; DumpThread exits
     * early while it is empty.
     */
    public String logPath;

    public MediaReceiver mediaReceiver;

    public DumpThread dumpThread;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so the service is driven only through started intents.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Resolved before the receiver is registered, so a mount broadcast only fills it in when
        // this first lookup gave null.
        logPath = getLogRootDir();
        registerMediaReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterMediaReceiver();
        // Stopping here ends the logcat process; otherwise it would keep writing after the service
        // is gone.
        if (dumpThread != null) {
            dumpThread.requestStop();
            dumpThread = null;
        }
    }

    public final void registerMediaReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Mount broadcasts carry a file URI, and a filter with no data scheme would not match
        // intents that have data.
        filter.addDataScheme("file");
        mediaReceiver = new MediaReceiver();
        registerReceiver(mediaReceiver, filter);
    }

    public final void unregisterMediaReceiver() {
        if (mediaReceiver != null) {
            unregisterReceiver(mediaReceiver);
            mediaReceiver = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no command, so nothing is started or stopped.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        String cmd = intent.getStringExtra("param_cmd");
        if ("cmd_start_dump".equals(cmd)) {
            // A second start command while a thread exists is ignored, which keeps one logcat
            // process at a time.
            if (dumpThread == null) {
                dumpThread = new DumpThread();
                dumpThread.start();
            }
        } else if ("cmd_stop_dump".equals(cmd)) {
            if (dumpThread != null) {
                dumpThread.requestStop();
                // Cleared at once, although the thread may run up to one more 100 ms sleep, so a
                // new start can create a fresh thread.
                dumpThread = null;
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public final String createLogFileName() {
        StringBuilder sb = new StringBuilder();
        sb.append(dateFormat.format(new Date(System.currentTimeMillis())));
        sb.append(".log");
        return sb.toString();
    }

    public final boolean hasEnoughSpace() {
        return hasFreeSpace(10);
    }

    // Free space on external storage in MB must exceed allowCap
    public final boolean hasFreeSpace(int allowCap) {
        if (!Environment.isExternalStorageEmulated()) {
            return false;
        }

        String sdCardRootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        StatFs stat = new StatFs(sdCardRootDir);
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Bytes are converted to whole MB by integer division: 4096-byte blocks × 5000 available =
        // 20,480,000 bytes, which gives 19 MB, and 19 > 10 passes hasEnoughSpace.
        long spaceRemain = (blockSize * availableBlocks) / (1024 * 1024);
        if (spaceRemain > allowCap) {
            return true;
        }

        return false;
    }

    public final String getLogFilePath() {
        if (TextUtils.isEmpty(logPath)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(logPath);
        sb.append(File.separator);
        sb.append(createLogFileName());
        return sb.toString();
    }

    public final String getLogRootDir() {
        if (!Environment.isExternalStorageEmulated()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        sb.append(File.separator);
        sb.append("tvlive2");
        String rootDir = sb.toString();

        File file = new File(rootDir);
        if (!file.exists()) {
            // The folder is created on first lookup so logcat can write into it.
            file.mkdirs();
        }

        return rootDir;
    }

    public final void clearFiles(String folder) {
        if (TextUtils.isEmpty(folder)) {
            return;
        }

        File parent = new File(folder);
        if (!parent.isDirectory()) {
            return;
        }

        // Deletes only plain files directly in the folder; subfolders and their contents stay.
        for (File file : parent.listFiles()) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    // Runs logcat into a new file until a stop is requested
    public class DumpThread extends Thread {
        public volatile boolean stopped = false;

        /**
         * Only sets the volatile flag and returns; the run loop sees it on its next 100 ms check.
         */
        public void requestStop() {
            stopped = true;
        }

        @Override
        public void run() {
            if (!hasEnoughSpace()) {
                return;
            }

            String filePath = getLogFilePath();
            if (TextUtils.isEmpty(filePath)) {
                return;
            }

            // Runs before logcat starts, so earlier logs are wiped and only the new file remains.
            clearFiles(logPath);

            List<String> cmd = new ArrayList<String>();
            cmd.add("logcat");
            cmd.add("-f");
            cmd.add(filePath);
            cmd.add("-v");
            cmd.add("time");

            Process proc = null;
            try {
                // logcat writes to the file itself with "-f"; this thread only keeps the process
                // alive.
                proc = Runtime.getRuntime().exec(cmd.toArray(new String[cmd.size()]));
                while (!stopped) {
                    // An interrupt during sleep lands in the catch, and finally still destroys the
                    // process.
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (proc != null) {
                    // Ends logcat on a stop request or on any exception, including one from exec.
                    proc.destroy();
                }
            }
        }
    }

    public class MediaReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On mount, logPath is filled in when it is empty; any other action clears it, and
            // later dumps exit until it is set again.
            if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
                if (TextUtils.isEmpty(logPath)) {
                    logPath = getLogRootDir();
                }
            } else {
                logPath = null;
            }
        }
    }

}
