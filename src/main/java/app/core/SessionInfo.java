package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The signed-in user's session as the login flow leaves it in the "SESSION" preferences: a token
 * when logged in, the VIP flag and when the membership ends (server time, ms). Nothing here logs
 * in; without a token the user counts as logged out and not a member.
 */
public class SessionInfo {
    public static SessionInfo instance;
    public final SharedPreferences prefs;
    public String token = "";
    public boolean vip;
    public long vipExpireTime;

    public interface Callback {
        void onLoaded();
    }

    public SessionInfo(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("SESSION", Context.MODE_PRIVATE);
        read();
    }

    public static synchronized SessionInfo getInstance(Context context) {
        if (instance == null) {
            instance = new SessionInfo(context);
        }
        return instance;
    }

    public final void read() {
        token = prefs.getString("token", "");
        vip = prefs.getBoolean("vip", false);
        vipExpireTime = prefs.getLong("vip_expire_time", 0);
    }

    /**
     * Reloads the stored session, then tells the callback.
     */
    public void load(Callback callback) {
        read();
        if (callback != null) {
            callback.onLoaded();
        }
    }

    /**
     * Stores the session the login flow was handed by the user server.
     */
    public void save(String token, boolean vip, long vipExpireTime) {
        prefs.edit().putString("token", token).putBoolean("vip", vip).putLong("vip_expire_time", vipExpireTime).apply();
        read();
    }

    /**
     * Logs out: the stored session is dropped.
     */
    public void clear() {
        prefs.edit().clear().apply();
        read();
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(token);
    }

    public boolean isVip() {
        return isLoggedIn() && vip;
    }

    /**
     * A membership that has not run out yet.
     */
    public boolean isActive() {
        return isVip() && vipExpireTime > AppConfig2.getInstance().getServerTime();
    }
}
