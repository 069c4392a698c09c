package app.core;

/**
 * Told when the user confirms logging out.
 */
public interface LogoutCallback {
    void onLogout();
}
