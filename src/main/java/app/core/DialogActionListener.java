package app.core;

/**
 * Told how a dialog was left: true for confirm, false for cancel or back.
 */
public interface DialogActionListener {
    void onResult(boolean confirmed);
}
