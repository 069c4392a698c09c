package app.core;

/**
 * Result of turning temporary coins into real ones.
 */
public interface TempCoinCallback {
    void onSuccess();

    void onFailure();
}
