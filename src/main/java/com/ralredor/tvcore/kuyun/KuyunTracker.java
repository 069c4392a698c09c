/*
 * Wraps a PlayerController in static calls that return early when not ready. init takes the
 * controller from AppConfig and opens it with fixed key, company and channel codes, and sets
 * sIsInit only when open returns without throwing. Each later call does nothing unless init
 * succeeded and the controller is present, and it catches and logs any exception so callers never
 * see it. The two hide methods report readiness and playing state, and both return false before
 * init.
 */
package com.ralredor.tvcore.kuyun;

import android.content.Context;

import app.core.AppConfig;
import app.core.Logger2;
import app.core.PlayerController;

/**
 * App 广告代码上报类
 */
public class KuyunTracker {

    public static final String TAG = "KuyunTracker";

    /**
     * 公钥
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCD4h2tMxrXQA7ziNntO3SINw3CjXL206yB2VSHCMbQsNCSj2peFC4tcJFqlRtokc0EtwI/Oeo3NR3jG6gFmDKPIfZHCLBDPdqCDMN2EdcPJxAJMRsFXzvDROtkp1vw70ONwSKHe8+SHkTAFJ0ZqPl7xHlcDzWyCaZQmLpUY7VqfQIDAQAB";

    /**
     * 公司代码
     */
    private static final String COM_CODE = "YOUR_COMPANY_CODE";

    /**
     * 渠道代码
     */
    private static final int CHANNEL_CODE = 1001;

    /**
     * 是否已经初始化
     */
    public static boolean sIsInit;

    /**
     * Shared across all calls. If set before init, init uses it instead of asking AppConfig.
     */
    public static PlayerController sController;

    public static void init(Context context) {
        Logger2.debug(TAG, "init");
        // A repeat call after success returns at once. A failed or skipped init leaves sIsInit
        // false, so it can be retried.
        if (sIsInit) {
            return;
        }
        try {
            if (sController == null && AppConfig.getConfig() != null) {
                sController = AppConfig.getConfig().getController();
            }
            if (sController != null) {
                sController.open(context, COM_CODE, PUBLIC_KEY, CHANNEL_CODE, AppConfig.isDebugBuild());
                // Set only after open returns, so a throw inside open leaves the flag false and
                // every other method stays a no-op.
                sIsInit = true;
            }
        } catch (Exception e) {
            Logger2.error(TAG, "", e);
        }
    }

    public static void changeTv(String source) {
        if (!sIsInit || sController == null) {
            return;
        }
        try {
            Logger2.debug(TAG, "changeTv:" + source);
            sController.setSource(source);
        } catch (Exception e) {
            Logger2.error(TAG, "", e);
        }
    }

    public static void enterLiveTV(String url) {
        if (!sIsInit || sController == null) {
            return;
        }
        try {
            Logger2.debug(TAG, "enterLiveTV:" + url);
            sController.setUrl(url);
        } catch (Exception e) {
            Logger2.error(TAG, "", e);
        }
    }

    public static void leaveLiveTV() {
        if (!sIsInit || sController == null) {
            return;
        }
        try {
            Logger2.debug(TAG, "leaveLiveTV");
            sController.stop();
        } catch (Exception e) {
            Logger2.error(TAG, "", e);
        }
    }

    public static void shutDown() {
        if (!sIsInit || sController == null) {
            return;
        }
        try {
            Logger2.debug(TAG, "shutDown");
            sController.release();
        } catch (Exception e) {
            Logger2.error(TAG, "", e);
        }
    }

    public static boolean hideFlowAd() {
        // False whenever init has not succeeded, so the flow ad is hidden only once the controller
        // reports ready.
        return sIsInit && sController != null && sController.isReady();
    }

    public static boolean hideSplashAd() {
        return sIsInit && sController != null && sController.isPlaying();
    }

}
