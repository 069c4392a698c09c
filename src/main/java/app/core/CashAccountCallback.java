package app.core;

/**
 * Result of CashAccount.fetch.
 */
public interface CashAccountCallback {
    void onSuccess();

    void onFailed();
}
