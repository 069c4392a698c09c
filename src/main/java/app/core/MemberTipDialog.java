/*
 * Shows a full-screen tip with a title, a subtitle and an OK button, reusing one static instance.
 * show creates or reuses that instance and stores the texts but does not display it; the caller
 * does that. Texts reach the views at once if the views exist, otherwise when bindViews runs from
 * onCreateView.
 */
package app.core;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.xiaojing.tv.R;

/**
 * 会员提示对话框
 */
public class MemberTipDialog extends BaseDialogFragment {

    /**
     * Shared by every call to show, so the texts from the most recent call win.
     */
    public static MemberTipDialog instance;
    public TextView titleView;
    public TextView subtitleView;
    public Button okButton;
    public String title;
    public String subtitle;

    public static MemberTipDialog show(String title, String subtitle) {
        if (instance == null) {
            instance = new MemberTipDialog();
        }
        instance.setContent(title, subtitle);
        return instance;
    }

    public void updateTexts() {
        if (titleView != null)
            titleView.setText(TextUtils.isEmpty(title) ? "" : Html.fromHtml(title).toString());
        if (subtitleView != null)
            subtitleView.setText(TextUtils.isEmpty(subtitle) ? "" : Html.fromHtml(subtitle).toString());
    }

    public void setContent(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        updateTexts();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogFragmentTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_member_tip, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_member_tip_title);
        subtitleView = view.findViewById(R.id.tv_member_tip_subtitle);
        okButton = view.findViewById(R.id.btn_member_tip_ok);
        // Tapping the root view or the OK button both dismiss the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // Applies texts that were set before the views existed.
        updateTexts();
    }

}
