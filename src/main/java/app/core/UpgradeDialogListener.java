package app.core;

/**
 * The user's answer in the upgrade dialog: go on with the upgrade, or close the dialog.
 */
public interface UpgradeDialogListener {
    void onConfirm(String msg);

    void onDismiss(String msg);
}
