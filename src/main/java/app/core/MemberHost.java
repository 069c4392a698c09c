package app.core;

/**
 * The member centre page as its login and logged-in panels see it: told when the session or the
 * login state changed, and when the user logs out.
 */
public interface MemberHost extends LogoutCallback {
    void onSessionChanged();

    void onLoginChanged();
}
