/*
 * Holds a status plus an optional module name and reason, all settable after construction; the app
 * update check also answers with this type, as an AppUpdateInfo on success or as a CheckFailed
 * result whose reason is the server's msg.
 */
package app.core;

/**
 * Outcome of one module's plugin upgrade (PluginUpgradeTask).
 */
public class UpgradeResult {
    public enum UpgradeStatus {
        None, Success, CheckFailed, DownloadFailed, ExtractFailed, UnKnownError
    }

    public UpgradeStatus status;
    public String module;
    public String reason;

    public UpgradeResult(UpgradeStatus status) {
        this.status = status;
    }

    public UpgradeStatus getStatus() {
        return status;
    }

    public void setStatus(UpgradeStatus status) {
        this.status = status;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
