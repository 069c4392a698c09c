package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

/**
 * The channel menu's column for a locked channel: the channel's name, the code to scan on the phone
 * that unlocks it, and the tutorial of how to cast. Nothing here unlocks the channel.
 */
public class LockPanel extends BaseChannelPanel {
    public ChannelLockView lockView;
    public int columnWidth;

    public LockPanel(ChannelMenuFragment fragment, ViewGroup rootView) {
        super(rootView, fragment);
    }

    /**
     * Shows the lock of the channel; the tip, when given, is shown under the name, and focus goes
     * into the panel when asked.
     */
    public void showLock(ChannelGroupOuterClass.Channel channel, String tip, boolean focus) {
        if (lockView == null) {
            LayoutInflater.from(container.getContext()).inflate(R.layout.layout_menu_channle_lock, container, true);
            ScreenAdapter.getInstance().scaleView(container.findViewById(R.id.menu_frame_layout_id));
            initView();
            lockView = new ChannelLockView(container.getContext(), container);
        }
        lockView.bindChannel(channel);
        if (tip != null && tip.length() > 0) {
            lockView.tipIdText.setText(tip);
            lockView.tipIdText.setVisibility(View.VISIBLE);
        }
        show(false);
        if (focus) {
            lockView.requestLookFocus();
        }
    }

    @Override
    public void bindView(View view) {
        columnWidth = ScreenAdapter.getInstance().scaleWidth((int) view.getResources().getDimension(R.dimen.p_530));
    }

    @Override
    public int getColumnWidth() {
        return columnWidth;
    }

    @Override
    public void onHidden(boolean animated) {
        if (lockView != null) {
            lockView.resetState();
        }
    }

    /**
     * RIGHT from the channel list goes into the panel.
     */
    public boolean handleRightKey() {
        if (lockView == null) {
            return false;
        }
        lockView.requestLookFocus();
        return true;
    }
}
