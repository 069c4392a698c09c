package app.core;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * A dialog fragment that PlaybackRegistry shows under its key: start shows it over the activity
 * under the fragment tag, stop dismisses it.
 */
public class DialogTask extends DialogTag {
    public final String tag;
    public final WeakReference<FragmentActivity> activityRef;

    public DialogTask(String tag, FragmentActivity activity, DialogFragment dialog, String key, int priority) {
        super(key, priority);
        this.tag = tag;
        this.activityRef = new WeakReference<>(activity);
        this.dialogRef = new WeakReference<Object>(dialog);
    }

    public DialogFragment getDialog() {
        return (DialogFragment) dialogRef.get();
    }

    /**
     * Refused when the activity is gone or has saved its state, or the dialog is already shown.
     */
    @Override
    public boolean start() {
        FragmentActivity activity = activityRef.get();
        DialogFragment dialog = getDialog();
        if (activity == null || dialog == null || activity.isFinishing()
                || activity.getSupportFragmentManager().isStateSaved() || dialog.isAdded()) {
            return false;
        }
        dialog.show(activity.getSupportFragmentManager(), tag);
        return true;
    }

    @Override
    public boolean stop() {
        DialogFragment dialog = getDialog();
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
        return true;
    }

    @Override
    public boolean isPlaying() {
        DialogFragment dialog = getDialog();
        return dialog != null && dialog.isAdded();
    }
}
