package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.webkit.URLUtil;

import com.ralredor.tvcore.upgrade.AppUpdateInfo;

import java.io.File;
import java.io.IOException;

/**
 * Asks the backend (apkUpdate, /api/update/new_version) for a newer app version. The settings row
 * and the quick menu hear every answer (UpgradeCallback2); the splash and the home's daily check
 * hear only an offer, everything else being an error (UpdateCallback).
 */
public class UpdateChecker {
    /** Uptime of the last check, 0 before the first. */
    public static long lastCheckTime;

    public static long getLastCheckTime() {
        return lastCheckTime;
    }

    /**
     * Installs an update that finished downloading while it could not be installed.
     */
    public static void init(Context context) {
        if (UpgradeDownloader.pendingApkPath != null) {
            File apk = new File(UpgradeDownloader.pendingApkPath);
            UpgradeDownloader.pendingApkPath = null;
            if (apk.isFile()) {
                UpgradeUtils.installApk(context, apk);
            }
        }
    }

    /**
     * Answers on the main thread: an AppUpdateInfo, or a CheckFailed result with the server's msg
     * as reason when its errcode is not 0.
     */
    public static void check(Context context, final UpgradeCallback2 callback) {
        lastCheckTime = SystemClock.uptimeMillis();
        HttpRequest request = new HttpRequest.Builder().url(ApiConfig.getInstance().getApkUpdateUrl())
                .tag(ApiEndpoint.API_APK_UPDATE.getName()).get().build();
        HttpClient.enqueue(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess((UpgradeResult) result);
            }

            @Override
            public void onError(Exception e) {
                callback.onFailure(e);
            }
        }, new Converter<UpgradeResult>() {
            @Override
            public UpgradeResult parse(HttpResponse response) throws IOException {
                AppUpdateInfo info = JsonParser2.fromJson(response.body().string(), AppUpdateInfo.class);
                if (info.getErrcode() == 0) {
                    return info;
                }
                UpgradeResult failed = new UpgradeResult(UpgradeResult.UpgradeStatus.CheckFailed);
                failed.setReason(info.getMsg());
                return failed;
            }
        });
    }

    /**
     * onUpdateInfo only for a version to download, unless it is optional and the user put it off
     * (UpgradeUtils.postponeVersion); no new version, a refusal or a failure go to onUpdateError.
     */
    public static void check(final Context context, final UpdateCallback callback) {
        check(context, new UpgradeCallback2() {
            @Override
            public void onFailure(Throwable t) {
                callback.onUpdateError(String.valueOf(t));
            }

            @Override
            public void onSuccess(UpgradeResult result) {
                if (!(result instanceof AppUpdateInfo)) {
                    callback.onUpdateError(result.getReason());
                    return;
                }
                AppUpdateInfo info = (AppUpdateInfo) result;
                if (!URLUtil.isNetworkUrl(info.getUrl())
                        || (!info.isForceUpdate() && UpgradeUtils.isPostponed(context, info))) {
                    callback.onUpdateError(info.getMsg());
                } else {
                    callback.onUpdateInfo(info);
                }
            }
        });
    }

    /**
     * As check, for an activity that shows the offer itself: none reaches it once it is closing.
     */
    public static void checkUpdate(final Activity activity, final UpdateCallback callback) {
        check(activity.getApplicationContext(), new UpdateCallback() {
            @Override
            public void onUpdateInfo(AppUpdateInfo info) {
                if (NetworkUtils2.isActive(activity)) {
                    callback.onUpdateInfo(info);
                }
            }

            @Override
            public void onUpdateError(String errorMsg) {
                callback.onUpdateError(errorMsg);
            }
        });
    }
}
