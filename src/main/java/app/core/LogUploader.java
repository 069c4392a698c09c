/*
 * Writes launch logs to a file under the app's files directory and uploads device details and log
 * files through LogReporter. initLogger sets up LogManager and then calls createLaunchLogger,
 * which fills the static logWriter and logger used by the logging methods. If that setup failed,
 * each logging call throws inside its own try and only reports to logcat. Upload methods return 1
 * when sent, 2 when there is nothing to send and -1 on failure. The async variants run them on a
 * SafeAsyncTask and turn the code into a callback and a toast.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class LogUploader {
    public static LogFileWriter logWriter;
    public static TagLogger logger;

    /**
     * Runs off the main thread. On completion the callback gets true for codes 1 and 2 and false
     * for -1, and then a matching toast shows.
     */
    public static void uploadDeviceInfoAsync(final Context context, final UploadCallback uploadCallback) {
        new SafeAsyncTask<Integer>() {
            @Override
            public Integer doInBackgroundSafely() {
                return LogUploader.uploadDeviceInfo(context);
            }

            @Override
            public void onPostExecuteSafely(Integer result) {
                if (uploadCallback != null) {
                    uploadCallback.onResult(result > 0);
                }
                if (result < 0) {
                    Toast.makeText(context, "上传失败，检查网络后重试", Toast.LENGTH_SHORT).show();
                } else if (result == 1) {
                    Toast.makeText(context, "信息上传成功", Toast.LENGTH_SHORT).show();
                } else if (result == 2) {
                    Toast.makeText(context, "没有日志文件，无需上传", Toast.LENGTH_SHORT).show();
                }
                super.onPostExecuteSafely(result);
            }
        }.execute();
    }

    /**
     * Same result handling as uploadDeviceInfoAsync, here for the log file upload, where code 2
     * can occur.
     */
    public static void uploadDebugLogAsync(final Context context, final UploadCallback uploadCallback) {
        new SafeAsyncTask<Integer>() {
            @Override
            public Integer doInBackgroundSafely() {
                return LogUploader.uploadDebugLog(context);
            }

            @Override
            public void onPostExecuteSafely(Integer result) {
                if (uploadCallback != null) {
                    uploadCallback.onResult(result > 0);
                }
                if (result < 0) {
                    Toast.makeText(context, "上传失败，检查网络后重试", Toast.LENGTH_SHORT).show();
                } else if (result == 1) {
                    Toast.makeText(context, "信息上传成功", Toast.LENGTH_SHORT).show();
                } else if (result == 2) {
                    Toast.makeText(context, "没有日志文件，无需上传", Toast.LENGTH_SHORT).show();
                }
                super.onPostExecuteSafely(result);
            }
        }.execute();
    }

    public static void createLaunchLogger(Context context) {
        try {
            // The files live in filesDir/log, and getLaunchLogPath looks for the same launch.log
            // there.
            String logDir = context.getFilesDir() + File.separator + "log";
            LogFileWriter.Builder builder = new LogFileWriter.Builder(logDir);
            builder.fileName(new FixedFileName("launch.log"));
            builder.cleanStrategy(new DefaultCleanStrategy());
            // Rotate the file once it reaches 1 MB
            builder.rotationRule(new FileRotationRule() {
                @Override
                public boolean shouldRotate(File file) {
                    return file.length() >= 1048576L;
                }
            });
            builder.formatter(new LogLineFormatter());
            // The static fields are assigned only after the earlier builder steps succeed. A throw
            // before an assignment leaves that field as it was, and the error is logged.
            logWriter = builder.build();
            TagLogger.Builder loggerBuilder = LogManager.tag("Launch-log");
            loggerBuilder.withDefaults();
            loggerBuilder.addWriter(logWriter);
            logger = loggerBuilder.build();
        } catch (Throwable e) {
            Log.e("XlogUtils", "", e);
        }
    }

    public static int uploadDebugLog(Context context) {
        // The writer is flushed before the files are checked and sent.
        if (logWriter != null) {
            logWriter.flush(false);
        }
        String debugLogPath = getDebugLogPath(context);
        String launchLogPath = getLaunchLogPath(context);
        // Each path is empty when its file is missing. If either file exists, the upload runs with
        // both paths and returns 1 or -1 from LogReporter. With neither file, it returns 2 without
        // calling LogReporter.
        return !TextUtils.isEmpty(debugLogPath) || !TextUtils.isEmpty(launchLogPath) ? (LogReporter.upload(context, buildUploadTag("调试日志"), buildDeviceInfo(context), launchLogPath, debugLogPath) ? 1 : -1) : 2;
    }

    public static int uploadDeviceInfo(Context context) {
        // Sends only the tag and the device info, so it never returns 2.
        return LogReporter.upload(context, buildUploadTag("设备信息"), buildDeviceInfo(context)) ? 1 : -1;
    }

    public static String buildUploadTag(String type) {
        StringBuffer buffer = new StringBuffer();
        // The tag has the form type-brand-model-time, with the time taken from AppConfig2's server
        // time.
        buffer.append(type).append("-").append(Build.BRAND).append("-").append(Build.MODEL).append("-").append(DateUtils2.formatDateTime(AppConfig2.getInstance().getServerTime()));
        return buffer.toString();
    }

    /**
     * Only passes the flag on to the writer's flush, and does nothing before the writer exists.
     */
    public static void setLogWriting(boolean enabled) {
        if (logWriter != null) {
            logWriter.flush(enabled);
        }
    }

    public static void disableLogWriting() {
        setLogWriting(false);
    }

    public static String buildDeviceInfo(Context context) {
        String di = DeviceInfo.getInstance(context).getId();
        if (!TextUtils.isEmpty(di)) {
            try {
                // NO_WRAP, so the id has no line breaks. If encoding fails, di stays unencoded.
                di = new String(Base64.encode(di.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (Throwable e) {
            }
        }

        String du = "";
        if (!TextUtils.isEmpty("")) {
            try {
                du = new String(Base64.encode("".getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (Throwable e) {
            }
        }

        StringBuffer buffer = new StringBuffer();
        String buildTime;
        // A Build.TIME of 0 or less is treated as no build time and written as unknown.
        if (Build.TIME > 0L) {
            buildTime = DateUtils2.formatDate(Build.TIME);
        } else {
            buildTime = "unknown";
        }

        // Each field is a key:value pair on its own line, joined with newline characters.
        return buffer.append("brand:" + Build.BRAND).append("\nmodel:" + Build.MODEL).append("\nrelease:" + Build.VERSION.RELEASE).append("\nsdk:" + Build.VERSION.SDK_INT).append("\nboard:" + Build.BOARD).append("\nhardware:" + Build.HARDWARE).append("\n出厂时间:" + buildTime).append("\ncpu:" + CpuInfo.getCpuName()).append("\ncpu核数:" + CpuInfo.getCoreCount()).append("\ncpu频率:" + CpuInfo.getMaxFrequency() + "GHz").append("\ndi:" + di).append("\ndu:" + du).append("\n内存:" + DeviceInfo3.getTotalMemory(context)).append("\napp内存:" + MemoryInfo.getAppMaxMemory() + "M").append("\napp已分配内存:" + MemoryInfo.getAppAllocatedMemory() + "M").append("\nmarket:" + AppConfig.getDeviceId()).append("\napVerNa:" + AppConfig.getChannelId()).append("\napVerCo:" + AppConfig.getVersionCode()).append("\nsVer:" + SceService.getInstance().getVersion()).append("\ntvCoreVer:" + PluginManager.getTvcoreVersion(context)).append("\npluVer:" + PluginManager.getPluginVersion(context)).append("\nconnectNet:" + NetworkUtils.getNetworkType(context)).append("\ndeviceState:" + PluginManager.getDevicePerformanceState()).toString();
    }

    public static String getDebugLogPath(Context context) {
        String logDir = context.getFilesDir() + File.separator + "log";
        File file = new File(logDir + File.separator + "debug.log");
        // Returns the absolute path when the file exists and an empty string otherwise, which
        // uploadDebugLog treats as absent.
        return file.exists() ? file.getAbsolutePath() : "";
    }

    public static String getLaunchLogPath(Context context) {
        String logDir = context.getFilesDir() + File.separator + "log";
        File file = new File(logDir + File.separator + "launch.log");
        return file.exists() ? file.getAbsolutePath() : "";
    }

    public static void logLine(String tag, String message) {
        try {
            logger.log(tag + ":" + message);
        } catch (Throwable e) {
            Log.e("XlogUtils", "", e);
        }

    }

    public static void initLogger(Context context) {
        try {
            LogManager.init();
            createLaunchLogger(context);
        } catch (Throwable e) {
            Log.e("XlogUtils", "", e);
        }

    }

    public static void logJson(String tag, String json) {
        try {
            logger.log(tag + ":json");
            logger.json(json);
            // A payload over 92160 bytes (90 KB) triggers an extra flush(true) on the writer. On
            // any failure, such as a missing logger, the JSON is written again as a plain line
            // through logLine, which catches its own failure.
            if (json.getBytes().length > 92160) {
                logWriter.flush(true);
            }
        } catch (Throwable e) {
            logLine(tag, json);
            Log.e("XlogUtils", "", e);
        }

    }

    public static void logWithTime(String tag, String message) {
        try {
            // Puts the current local time, to the minute, between the tag and the message.
            logger.log(tag + ":" + DateUtils2.formatNow("yyyy-MM-dd HH:mm") + ":" + message);
        } catch (Throwable e) {
            Log.e("XlogUtils", "", e);
        }

    }
    public interface UploadCallback {
        void onResult(boolean result);
    }
}
