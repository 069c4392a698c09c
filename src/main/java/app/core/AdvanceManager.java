package app.core;

import android.content.Context;

/**
 * Account checks for the advance ("提前看") and offline rules, answered by SessionInfo: logged in,
 * and a real user, which means an active membership.
 */
public class AdvanceManager {

    public static AdvanceManager instance;

    public Context context;

    public AdvanceManager(Context context) {
        this.context = context;
    }

    public static AdvanceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdvanceManager.class) {
                if (instance == null) {
                    instance = new AdvanceManager(context);
                }
            }
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return SessionInfo.getInstance(context).isLoggedIn();
    }

    public boolean isRealUser() {
        return SessionInfo.getInstance(context).isActive();
    }
}
