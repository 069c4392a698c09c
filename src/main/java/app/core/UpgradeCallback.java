package app.core;

import com.ralredor.tvcore.entity.ad.model.StartAdInfo;

/**
 * How the start-up ad ended (or that there was none), reported by the splash view to the splash
 * presenter. onAdShown is not an end.
 */
public interface UpgradeCallback {
    void onAdFinished(StartAdInfo startAdInfo);

    void onAdSkipped(StartAdInfo startAdInfo);

    void onAdClicked(StartAdInfo startAdInfo);

    void onAdFailed(StartAdInfo startAdInfo);

    void onAdShown(StartAdInfo startAdInfo);

    void onAdAbsent();
}
