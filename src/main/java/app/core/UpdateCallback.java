/*
 * Receives the outcome of an update check: the update info, or an error message.
 */
package app.core;

import com.ralredor.tvcore.upgrade.AppUpdateInfo;

public interface UpdateCallback {
    void onUpdateInfo(AppUpdateInfo info);
    void onUpdateError(String errorMsg);
}
