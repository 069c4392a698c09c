package app.core;

import android.content.Context;

/**
 * Brings the member centre's view of the user up to date with what is stored: the session the
 * login flow left and the cached user info.
 */
public class MemberDataSync {
    public static void sync(Context context) {
        SessionInfo.getInstance(context).read();
        UserInfo.getInstance(context).loadCachedInfo();
    }
}
