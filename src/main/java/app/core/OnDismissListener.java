package app.core;

/**
 * Told when a dialog or panel has closed.
 */
public interface OnDismissListener {
    void onDismiss();
}
