/*
 * Shows the channel banner: the channel name, an optional channel number, time-shift and advance
 * tags, the current and next program, and ad images. The constructor reads the channel-number
 * setting once, inflates the matching layout and creates a main-thread handler whose message 1
 * calls hide(). hide() makes the view gone, drops any pending hide message and reports the change
 * to the registered listener on the main thread.
 */
package com.dornelio.tv.live;

import common.AppConfig;
import common.MainThreadUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.uicompat.scale.ScaleFrameLayout;
import com.tv.core.entity.ad.AdConfigInfo;
import com.tv.core.ui.custom.MarqueeTextView;
import com.xiaojing.tv.R;

import java.lang.ref.WeakReference;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class PlayBillView extends ScaleFrameLayout {

    public static final int DEFAULT_STATE = 0;
    public final Context context;
    public final HideHandler hideHandler;
    public MarqueeTextView channelNumView;
    public MarqueeTextView channelNameView;
    public TextView timeshiftTag;
    public TextView advanceTag;
    public MarqueeTextView currentProgramView;
    public MarqueeTextView nextProgramView;
    public ImageView adImage;
    public GifImageView adGifImage;
    public boolean showChannelNum;
    public AdConfigInfo adConfig;
    public VisibilityListener visibilityListener;
    /**
     * Reads the listener field into a local once, so a listener cleared meanwhile is not
     * dereferenced, and swallows any Throwable the callback throws.
     */
    public final Runnable notifyShownRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                VisibilityListener listener = visibilityListener;
                if (listener != null) {
                    ((LiveView) listener).onPlayBillVisibilityChanged(true);
                }
            } catch (Throwable ignore) {
            }
        }
    };
    public final Runnable notifyHiddenRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                VisibilityListener listener = visibilityListener;
                if (listener != null) {
                    ((LiveView) listener).onPlayBillVisibilityChanged(false);
                }
            } catch (Throwable ignore) {
            }
        }
    };

    public PlayBillView(Context context) {
        this(context, null);
    }

    public PlayBillView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public PlayBillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Read only here, so a later change to the setting switches layouts only when a new
        // PlayBillView is built.
        showChannelNum = AppConfig.settings.isChannelNumEnabled();

        if (showChannelNum) {
            inflateWithChannelNum();
        } else {
            inflateWithoutChannelNum();
        }

        hideHandler = new HideHandler(this);

    }

    public void hide() {
        setVisibility(View.GONE);
        // Cancels message 1 so a queued auto-hide cannot run hide() again after this call.
        if (hideHandler != null) {
            hideHandler.removeMessages(1);
        }
        // Off the main thread the notification is handed to MainThreadUtils; on it the listener
        // runs at once, without the Throwable guard the runnable has.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainThreadUtils.runOnMainThread(notifyHiddenRunnable);
        } else {
            VisibilityListener listener = visibilityListener;
            if (listener != null) {
                ((LiveView) listener).onPlayBillVisibilityChanged(false);
            }
        }
    }

    public void setOnVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * Declares no methods; the code casts the registered listener to LiveView to reach
     * onPlayBillVisibilityChanged, so any listener set here must be a LiveView.
     */
    public interface VisibilityListener {
    }

    public final void inflateWithChannelNum() {
        // Clears earlier children first, so calling either inflate method again replaces the
        // layout instead of stacking a second one.
        removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.view_playbill_has_num, this, true);
        channelNumView = view.findViewById(R.id.tv_playbill_channel_num);
        channelNameView = view.findViewById(R.id.tv_playbill_channel_name);
        timeshiftTag = view.findViewById(R.id.tv_playbill_timeshhift_tag);
        advanceTag = view.findViewById(R.id.tv_playbill_advance_tag);
        currentProgramView = view.findViewById(R.id.tv_playbill_current_program);
        nextProgramView = view.findViewById(R.id.tv_playbill_next_program);
        adImage = view.findViewById(R.id.img_playbill_ad);
        adGifImage = view.findViewById(R.id.img_playbill_gif_ad);
    }

    public final void inflateWithoutChannelNum() {
        removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.view_playbill_no_num, this, true);
        // channelNumView is not assigned for this layout, so it keeps its previous value: null
        // when the view was built without channel numbers.
        channelNameView = view.findViewById(R.id.tv_playbill_channel_name);
        timeshiftTag = view.findViewById(R.id.tv_playbill_timeshhift_tag);
        advanceTag = view.findViewById(R.id.tv_playbill_advance_tag);
        currentProgramView = view.findViewById(R.id.tv_playbill_current_program);
        nextProgramView = view.findViewById(R.id.tv_playbill_next_program);
        adImage = view.findViewById(R.id.img_playbill_ad);
        adGifImage = view.findViewById(R.id.img_playbill_gif_ad);
    }

    /**
     * Takes the first two entries and uses the placeholder for any missing one: [News, Weather,
     * Sports] shows News then Weather, [News] shows News then the placeholder, and null or empty
     * shows the placeholder twice.
     */
    public final void setPrograms(List<String> programs) {
        String currentProgram = getResources().getString(R.string.playbill_program_placeholder);
        String nextProgram = getResources().getString(R.string.playbill_program_placeholder);
        if (programs != null && !programs.isEmpty()) {
            currentProgram = programs.get(0);
            if (programs.size() > 1) {
                nextProgram = programs.get(1);
            }
        }
        currentProgramView.setText(currentProgram);
        nextProgramView.setText(nextProgram);
    }

    public static class HideHandler extends Handler {

        public final WeakReference<PlayBillView> viewRef;

        public HideHandler(PlayBillView view) {
            // The main looper makes hide() run on the UI thread, and the weak reference keeps a
            // pending message from holding a detached banner alive.
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayBillView view = viewRef.get();
            // Ignores other message codes and messages that arrive after the view was collected.
            if (msg.what == 1 && view != null) {
                view.hide();
            }
        }

    }

}
