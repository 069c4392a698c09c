package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's dialogs. Keeps the host context, shows and dismisses itself without throwing
 * when the host state is already saved, and tells an OnDismissListener when it closes.
 */
public class BaseDialogFragment extends DialogFragment {
    /** The host activity, set on attach. */
    public Context context;
    public Context appContext;
    /** Told about back presses on dialogs that report them. */
    public DialogController dialogCallback;
    public OnDismissListener dismissListener;

    @Override
    public void onAttach(Context context) {
        // Set before super, so a subclass's onAttach(Activity), called from super, may replace them.
        this.context = context;
        this.appContext = context.getApplicationContext();
        super.onAttach(context);
    }

    public void setDialogStyle(int style, int theme) {
        setStyle(style, theme);
    }

    /** Same as setDialogStyle. */
    public void applyStyle(int style, int theme) {
        setDialogStyle(style, theme);
    }

    public void setController(DialogController controller) {
        this.dialogCallback = controller;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /** Same as setOnDismissListener. */
    public void setDismissListener(OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    /** The dialog window; the same as getDialog, as are the next two. */
    public Dialog getHostDialog() {
        return getDialog();
    }

    public Dialog obtainDialog() {
        return getDialog();
    }

    public Dialog getDialogInstance() {
        return getDialog();
    }

    /** Where a dialog finds its views; dialogs call it from onCreateView. */
    public void bindViews(View view) {
    }

    public <T extends View> T findView(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Shows the dialog unless it is already added or the manager has saved its state.
     */
    public void showDialog(FragmentManager manager, String tag) {
        if (isAdded() || manager.isStateSaved()) {
            return;
        }
        show(manager, tag);
    }

    /** Like showDialog, but runs the transaction at once. */
    public void showDialogNow(FragmentManager manager, String tag) {
        if (isAdded() || manager.isStateSaved()) {
            return;
        }
        showNow(manager, tag);
    }

    /**
     * Dismisses the dialog if it is shown, also after the host state is saved.
     */
    public void dismissDialog() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    /** Same as dismissDialog. */
    public void closeDialog() {
        dismissDialog();
    }

    /** Same as dismissDialog. */
    public void dismissSafely() {
        dismissDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
