package app.core;

/**
 * Result of CashAccount.fetchCashInfo.
 */
public interface CashInfoCallback {
    void onSuccess();

    void onFailure();
}
