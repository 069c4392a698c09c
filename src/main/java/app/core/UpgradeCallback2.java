package app.core;

/**
 * Every answer of an app update check (UpdateChecker): onSuccess with an AppUpdateInfo, or with a
 * CheckFailed UpgradeResult when the server refused; onFailure when no answer could be read.
 */
public interface UpgradeCallback2 {
    void onFailure(Throwable t);

    void onSuccess(UpgradeResult result);
}
