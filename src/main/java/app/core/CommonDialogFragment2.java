/*
 * Full-screen confirm dialog with a title, one positive button and an import checkbox that starts
 * checked. setContent and setListener must be called before the view is created, because bindViews
 * copies title and positiveText into the views only once. The positive button reports the checkbox
 * state to the OnConfirmListener. Back dismisses the dialog and then cancels the DialogController
 * in dialogCallback, if there is one.
 */
package app.core;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xiaojing.tv.R;

public class CommonDialogFragment2 extends BaseDialogFragment {
    public TextView titleView;
    public Button positiveButton;
    public OnConfirmListener listener;
    public Button negativeButton;

    public String title;
    public String positiveText;
    public CheckBox importCheckBox;

    public CommonDialogFragment2() {
        this.setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("CommonDialogFragment", "onCreateView");
        View root = inflater.inflate(R.layout.dialog_fragment_common, null);

        bindViews(root);

        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only key-down events are handled, so one Back press dismisses only once; the
                // matching key-up returns false.
                if (event.getAction() != KeyEvent.ACTION_DOWN)
                    return false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    CommonDialogFragment2.this.dismiss();
                    // Dismissal happens first, then the host controller is cancelled. Other keys
                    // fall through to the dialog's default handling.
                    if (getHostManager(CommonDialogFragment2.this) != null) {
                        getHostManager(CommonDialogFragment2.this).cancel();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        return root;
    }

    /**
     * These static accessors read fields of the given instance; the inner listeners call them with
     * CommonDialogFragment2.this.
     */
    public static DialogController getHostManager(CommonDialogFragment2 commonDialogFragment2) {
        return commonDialogFragment2.dialogCallback;
    }

    public void bindViews(View root) {
        titleView = (TextView) findView(root, R.id.tv_title_common);
        positiveButton = (Button) findView(root, R.id.btn_positive_common);
        negativeButton = (Button) findView(root, R.id.btn_negative_common);
        importCheckBox = (CheckBox) findView(root, R.id.cb_import);

        // The negative button is always hidden and the checkbox always shown, whatever the
        // content.
        negativeButton.setVisibility(View.GONE);
        importCheckBox.setVisibility(View.VISIBLE);

        titleView.setText(title);
        positiveButton.setText(positiveText);
        importCheckBox.setChecked(true);
        // A null or empty positive text hides the button, which leaves Back as the only way out.
        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (getListener(CommonDialogFragment2.this) != null) {
                    getListener(CommonDialogFragment2.this).onConfirm(getImportCheckBox(CommonDialogFragment2.this).isChecked(), view);
                }

            }
        });
        // Requests focus on the positive button, entering touch mode if needed. This has no effect
        // when the button was hidden above.
        positiveButton.requestFocusFromTouch();
    }

    public static OnConfirmListener getListener(CommonDialogFragment2 commonDialogFragment2) {
        return commonDialogFragment2.listener;
    }

    public static CheckBox getImportCheckBox(CommonDialogFragment2 commonDialogFragment2) {
        return commonDialogFragment2.importCheckBox;
    }

    public interface OnConfirmListener {
        void onConfirm(boolean checked, View view);
    }

    public void setContent(String title, String positive) {
        this.title = title;
        positiveText = positive;
    }

    public void setListener(OnConfirmListener onConfirmListener) {
        listener = onConfirmListener;
    }
}
