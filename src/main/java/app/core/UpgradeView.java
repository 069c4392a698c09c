/*
 * Screen contract for an app update prompt: shows update info and a progress indicator, and
 * accepts an UpgradeCallback.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import com.ralredor.tvcore.upgrade.AppUpdateInfo;

public interface UpgradeView {
    Activity getActivity();

    Context getContext();

    void onCancel();

    void setCallback(UpgradeCallback upgradeCallback);

    void showProgress();

    void dismissProgress();

    void showUpdate(AppUpdateInfo appUpdateInfo);
}
