/*
 * Full-screen dialog that shows progress while CustomChannelManager imports a shared channel list.
 * onCreateView binds the views, sets the title from the stored share code and then starts the
 * import. For that reason, setChannelId and setTaskId must be called before the view is created.
 * Progress callbacks move the bar, and the finish callback fills it and closes the dialog.
 */
package app.core;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaojing.tv.R;

public class DownloadShareDialogFragment extends BaseDialogFragment {

    public int taskId;
    public Button finishButton;
    public RelativeLayout progressContainer;
    public TextView titleView;
    public ProgressBar progressBar;
    public int channelId;

    public DownloadShareDialogFragment() {
        setDialogStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
    }

    /**
     * The import starts each time the view is created, using the channel and task ids set
     * beforehand; the callbacks touch progressBar, which bindViews has already assigned.
     */
    public final void observeDownloadProgress() {
        CustomChannelManager.getInstance(context).importShareCode(channelId, new CustomChannelManager.ProgressCallback() {
            @Override
            public void onProgress(int progress) {
                // A report of 100 is ignored here because onFinish sets 100 itself and closes the
                // dialog; unchanged values are skipped to avoid redundant updates.
                if(progress == 100) return;
                if (progressBar.getProgress() != progress) {
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onFinish() {
                progressBar.setProgress(100);
                dismissDialog();
            }
        }, taskId);
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log("CommonDialogFragment", "onCreateView:");
        View view = inflater.inflate(R.layout.dialog_fragment_download_share, null);
        bindViews(view);
        observeDownloadProgress();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void bindViews(View view) {
        titleView = (TextView) findView(view, R.id.tv_title_common);
        finishButton = (Button) findView(view, R.id.btn_download_finish);
        progressContainer = (RelativeLayout) findView(view, R.id.relative_download_dialog_progress);
        progressBar = (ProgressBar) findView(view, R.id.pb_download_dialog);

        // The dialog opens in progress mode; nothing in this class makes the finish button visible
        // again.
        progressContainer.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.GONE);

        String shareCode = CustomChannelManager.getInstance(context).getShareCode();
        if (!TextUtils.isEmpty(shareCode)) {
            // The string receives the share code's last character first and its first character
            // second; for the code "AB12" that is '2' then 'A'. A null or empty code uses "0" for
            // both.
            String title = context.getString(R.string.downloading_share_channel, shareCode.charAt(shareCode.length() - 1), shareCode.charAt(0));
            titleView.setText(title);
        } else {
            String title = context.getString(R.string.downloading_share_channel, "0", "0");
            titleView.setText(title);
        }

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
    }

}
