/*
 * Shows a full-screen dialog with a title and up to two buttons. The button texts and click
 * listeners are stored beforehand through setTexts and setListeners. onCreateView inflates the
 * layout and bindViews copies those stored values onto the views, so they must be set before the
 * view is created. Later calls do not reach views that are already bound. The back key dismisses
 * the dialog and then notifies dialogCallback.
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
import android.widget.TextView;

import com.xiaojing.tv.R;

public class CommonDialogFragment extends BaseDialogFragment {
    public String title;
    public String positiveText;
    public String negativeText;

    //两个主要按钮监听
    public View.OnClickListener positiveListener;
    public View.OnClickListener negativeListener;

    public TextView titleView;
    public Button positiveButton;
    public Button negativeButton;

    /**
     * Chooses which visible button gets the initial focus; defaults to the positive one.
     */
    public boolean focusPositive = true;

    public CommonDialogFragment() {
        setDialogStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
    }

    public void setFocusPositive(boolean focusPositive) {
        this.focusPositive = focusPositive;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.log("CommonDialogFragment", "onCreateView");
        View view = inflater.inflate(R.layout.dialog_fragment_common, null);
        bindViews(view);
        // Key-up events return false and go on to default handling. On key-down, back dismisses
        // first, calls onBackPressed only when a callback is set, and consumes the key.
        requireDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // 返回键
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissDialog();
                    if (dialogCallback != null) {
                        dialogCallback.onBackPressed();
                    }
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Empty or null text hides a button with GONE, but its listener is still attached.
     */
    public void bindViews(View view) {
        titleView = (TextView) findView(view, R.id.tv_title_common);
        positiveButton = (Button) findView(view, R.id.btn_positive_common);
        negativeButton = (Button) findView(view, R.id.btn_negative_common);
        titleView.setText(title);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        }
        positiveButton.setOnClickListener(positiveListener);
        negativeButton.setOnClickListener(negativeListener);
        // Focus goes to the positive button only when it is visible and preferred, and to the
        // negative one only when it is visible and not preferred. For example, focusPositive true
        // with empty positive text leaves neither button focused by this code.
        if (positiveButton.getVisibility() == View.VISIBLE && focusPositive) {
            positiveButton.requestFocusFromTouch();
        } else if (negativeButton.getVisibility() == View.VISIBLE && !focusPositive) {
            negativeButton.requestFocusFromTouch();
        }
    }

    /**
     * Only stores the values; they take effect at the next bindViews.
     */
    public void setTexts(final String title, final String positiveText, final String negativeText) {
        this.title = title;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    public void setListeners(View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }
}
