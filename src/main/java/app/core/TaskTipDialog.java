/*
 * Shows a full-screen tip for a TaskInfo and, when its OK button is pressed, switches live
 * playback to a random channel carrying the task's jump tag. Callers get the shared instance from
 * show, which stores the task and callback before any view exists; onCreateView later builds the
 * view and fills in the text from the stored task. The OK handler dismisses the dialog whether or
 * not a channel is found, then tells the callback which case happened.
 */
package app.core;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.task.entity.TaskInfo;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TaskTipDialog extends BaseDialogFragment {

    public static TaskTipDialog instance;

    public TextView titleText;
    public Button okButton;
    public TaskInfo task;
    public ImageView backgroundImage;
    public TaskTipCallback callback;

    /**
     * Does not display the dialog; it reuses the shared instance and replaces its task and
     * callback.
     */
    public static TaskTipDialog show(TaskInfo task, TaskTipCallback callback) {
        if (instance == null) {
            instance = new TaskTipDialog();
        }
        instance.setTask(task);
        instance.setCallback(callback);
        return instance;
    }

    public void setTask(TaskInfo task) { this.task = task; }

    public void setCallback(TaskTipCallback callback) { this.callback = callback; }

    public void updateWatchTip() {
        if (task == null) return;
        // Integer division by 60 drops the remainder, e.g. 150 becomes 2.
        int chaWatchTime = task.getChaWatchTime() / 60;
        titleText.setText(context.getString(R.string.watch_gw_tip, chaWatchTime));
        ImageLoader.loadImage(getContext(), 0, backgroundImage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style is set in onCreate, before the dialog is built.
        setDialogStyle(STYLE_NO_TITLE, R.style.FullScreenDialogFragmentTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_gw_tip, null);
        initViews(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume gives the OK button focus.
        okButton.requestFocus();
    }

    public void initViews(View view) {
        // Clicking anywhere on the root view just dismisses, with no callback.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        backgroundImage = view.findViewById(R.id.iv_gw_dialog_bg);
        titleText = view.findViewById(R.id.tv_gw_dialog_title);
        // Line spacing adds the p_35 dimension scaled to screen height, with a multiplier of 1.
        titleText.setLineSpacing(ScreenAdapter.getInstance().scaleHeight((int) context.getResources().getDimension(R.dimen.p_35)), 1f);
        okButton = view.findViewById(R.id.tv_gw_dialog_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a task the button does nothing and the dialog stays open.
                if (task == null) return;
                ChannelGroupOuterClass.Channel channel = findChannelByTag(task.getJumpTag());
                if (channel != null) {
                    jumpToChannel(channel);
                    dismissDialog();
                    if (callback != null) {
                        callback.onChannelJumped();
                    }
                } else {
                    dismissDialog();
                    if (callback != null) {
                        callback.onChannelNotFound();
                    }
                }
            }
        });
        // Fills the text once the views are found; it does nothing if no task was set beforehand.
        updateWatchTip();
    }

    public final void jumpToChannel(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) return;

        FragmentActivity activity = getActivity();
        // Only a LiveVideoActivity host with a non-null player switches channels; otherwise the
        // call has no effect.
        if (activity != null && activity instanceof LiveVideoActivity) {
            LivePlayer player = ((LiveVideoActivity) activity).getLivePlayer();
            if (player == null) return;
            // The channel's group is selected first, play start is recorded with a fixed label,
            // and then the channel itself is switched.
            player.switchToGroupOf(channel);
            ChannelPlayTracker.startChannelPlay("购物任务");
            player.switchChannelFromList(channel);
        }
    }

    // Picks a random channel whose comma-separated tag codes contain the given tag.
    public final ChannelGroupOuterClass.Channel findChannelByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        List<ChannelGroupOuterClass.Channel> channels = ChannelGroupManager.getInstance().getCombinedChannels();
        if (channels == null || channels.isEmpty()) {
            return null;
        }
        List<ChannelGroupOuterClass.Channel> taggedChannels = new ArrayList<>();
        for (ChannelGroupOuterClass.Channel channel : channels) {
            if (channel == null) {
                continue;
            }
            // This compares whole codes. Tag "5" matches "1,5" and a tag code of just "5", but not
            // "1,15".
            if (!TextUtils.isEmpty(channel.getTagCode())
                    && ("," + channel.getTagCode() + ",").contains("," + tag + ",")) {
                taggedChannels.add(channel);
            }
        }
        if (taggedChannels.isEmpty()) {
            return null;
        }
        // Each match is equally likely; with three matches nextInt(3) returns an index from 0 to
        // 2.
        Random random = new Random();
        return taggedChannels.get(random.nextInt(taggedChannels.size()));
    }
}
