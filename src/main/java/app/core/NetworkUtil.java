package app.core;

import android.content.Context;

/**
 * Whether requests can go out, and the rights of the signed-in member (SessionInfo) that decide
 * what the channel lists and menus show.
 */
public class NetworkUtil {

    public static boolean isConnected(Context context) {
        return NetworkChecker.isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkChecker.isConnected(context);
    }

    public static boolean canRequest(Context context) {
        return NetworkChecker.isConnected(context);
    }

    public static boolean isOffline(Context context) {
        return !NetworkChecker.isConnected(context);
    }

    /**
     * A membership that has not run out; members watch without ads.
     */
    public static boolean isVip(Context context) {
        return SessionInfo.getInstance(context).isActive();
    }

    public static boolean isNoAd(Context context) {
        return isVip(context);
    }

    /**
     * Milliseconds of ad-free membership left, 0 without one.
     */
    public static long getFreeAdTime(Context context) {
        SessionInfo session = SessionInfo.getInstance(context);
        return session.isActive() ? session.vipExpireTime - AppConfig2.getInstance().getServerTime() : 0;
    }

    /**
     * The session keeps no shopping-free right, so shopping channels stay in every group.
     */
    public static boolean isGwState(Context context) {
        return false;
    }

    public static long getFreeShoppingTime(Context context) {
        return 0;
    }
}
