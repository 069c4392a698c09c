/*
 * Shows a full-screen dialog with a QR code and an action line for a member task held in one
 * shared static instance. obtain creates that instance on first use and swaps in new task info;
 * views are bound in onCreateView, which then calls refreshContent. The QR code encodes the task's
 * jump URL with a uid query parameter added, and the action text is the task's jump info with HTML
 * markup stripped. Tapping anywhere on the dialog dismisses it.
 */
package app.core;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ralredor.newlive.task.entity.TaskInfo;
import com.xiaojing.tv.R;

public class MemberTaskDialogFragment extends BaseDialogFragment {
    public ImageView qrImageView;
    public TextView actionTextView;

    public TaskInfo taskInfo;
    /**
     * Set only by obtain; getInstance returns null until obtain has been called once.
     */
    public static MemberTaskDialogFragment instance;

    public static MemberTaskDialogFragment getInstance() {
        return instance;
    }

    /**
     * Reuses one instance across calls, so a later call replaces the task info of a dialog that
     * may already be showing.
     */
    public static MemberTaskDialogFragment obtain(TaskInfo taskInfo) {
        if (instance == null) {
            instance = new MemberTaskDialogFragment();
        }
        instance.setTaskInfo(taskInfo);
        return instance;
    }

    /**
     * Needs taskInfo set and views bound, since both are read without a null check on taskInfo.
     */
    public void refreshContent() {
        Logger2.debug("MemberTaskDialogFragment", "refresh");
        try {
            String uri = taskInfo.getJumpUrl();
            if (!TextUtils.isEmpty(uri)) {
                // Picks the separator from whether a query string exists: "page?a=1" becomes
                // "page?a=1&uid=", while "page" becomes "page?uid=".
                if (uri.contains("?")) {
                    uri = uri + "&uid=";
                } else {
                    uri = uri + "?uid=";
                }
                // QR generation and image setting sit inside a catch that swallows any exception,
                // so on failure the image keeps its previous bitmap and the text update below
                // still runs.
                Bitmap bitmap = QrCodeGenerator.generate(uri, ScreenAdapter.getInstance().scaleSize(440), 0);
                qrImageView.setImageBitmap(bitmap);
            } else {
                qrImageView.setImageBitmap(null);
            }

        } catch (Exception e) {

        }
        if (actionTextView != null) {
            // Jump info is parsed as HTML and flattened to plain text; empty or null jump info
            // gives an empty string.
            String text = TextUtils.isEmpty(taskInfo.getJumpInfo()) ? "" : Html.fromHtml(taskInfo.getJumpInfo()).toString();
            actionTextView.setText(text);
        }
    }

    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogFragmentTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_new_member_qrcode, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void bindViews(View view) {
        qrImageView = view.findViewById(R.id.iv_member_task_qr);
        actionTextView = view.findViewById(R.id.tv_member_task_action);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        refreshContent();
    }
}
