/*
 * Shows a loading overlay with the current channel name, a network speed readout and an animated
 * image. Showing is driven by message 1 on a main-looper handler: handleMessage sets the name from
 * ChannelState, starts or hides the speed view, loads the animation and makes the overlay visible.
 * hideLoading cancels that message and the speed view's message, then hides everything, and
 * applyChannelName calls it when there is no name to show.
 */
package com.dornelio.tv.live;

import common.ChannelInfo;
import common.ChannelState;
import common.CommonUtils;
import common.DiskCacheStrategy;
import common.ImageLoader;
import common.ImageRequests;
import common.RequestOptions;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.uicompat.scale.ScaleFrameLayout;
import com.tv.core.ui.custom.NetSpeedView;
import com.xiaojing.tv.R;

import java.lang.ref.WeakReference;

public class PlayLoadingView extends ScaleFrameLayout {

    public static final int DEFAULT_STATE = 0;
    public final TextView channelNameView;
    public final NetSpeedView netSpeedView;
    public final ImageView loadingAnimation;
    public final LoadingHandler updateHandler;


    public PlayLoadingView(Context context) {
        this(context, null);
    }

    public PlayLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_loading, this, true);
        channelNameView = view.findViewById(R.id.tv_loading_channel_name);
        netSpeedView = view.findViewById(R.id.nsv_loading_net_speed);
        loadingAnimation = view.findViewById(R.id.iv_loading_animation);
        updateHandler = new LoadingHandler(this);
    }

    public void hideLoading() {
        if (updateHandler != null) {
            // Dropping the pending show message first means a message already queued cannot make
            // the overlay reappear after it was hidden.
            updateHandler.removeMessages(1);
        }
        netSpeedView.setVisibility(GONE);
        Handler speedHandler = netSpeedView.speedHandler;
        if (speedHandler != null) {
            // Clears message 1 on the speed view's own handler as well as hiding that view.
            speedHandler.removeMessages(1);
        }
        setVisibility(GONE);
    }

    /**
     * Returns true after setting the name; with no current channel or an empty name it hides the
     * whole overlay and returns false, and handleMessage then stops before showing anything.
     */
    public final boolean applyChannelName() {
        ChannelInfo channelInfo = ChannelState.currentChannel;
        if (channelInfo == null || CommonUtils.StringUtils.isEmpty(channelInfo.name)) {
            hideLoading();
            return false;
        }
        channelNameView.setText(channelInfo.name);
        return true;
    }

    public static class LoadingHandler extends Handler {

        public final WeakReference<PlayLoadingView> viewRef;

        public LoadingHandler(PlayLoadingView view) {
            // The main looper keeps the view changes on the UI thread, and the weak reference
            // turns messages arriving after the view is collected into no-ops.
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayLoadingView view = viewRef.get();
            if (msg.what != 1 || view == null) {
                return;
            }
            // 显示 loading 并启动网速检测
            if (!view.applyChannelName()) {
                return;
            }
            NetSpeedView netSpeedView = view.netSpeedView;
            // Hide the speed view when traffic statistics are unsupported for this app
            if (TrafficStats.getUidRxBytes(netSpeedView.getContext().getApplicationInfo().uid) == TrafficStats.UNSUPPORTED) {
                netSpeedView.setVisibility(GONE);
            } else {
                Handler speedHandler = netSpeedView.speedHandler;
                // Clears any queued message 1 on the speed handler before startSpeedUpdate, so an
                // earlier queued message is not left alongside the restarted updates.
                if (speedHandler != null) {
                    speedHandler.removeMessages(1);
                }
                netSpeedView.setVisibility(VISIBLE);
                netSpeedView.startSpeedUpdate();
            }
            Context context = view.getContext();
            ImageView imageView = view.loadingAnimation;
            // A failed image load is only logged; the overlay is still made visible below.
            try {
                ((ImageRequests) ImageLoader.with(context))
                        .load(R.drawable.gif_loading)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(imageView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            view.setVisibility(VISIBLE);
        }

    }

}
