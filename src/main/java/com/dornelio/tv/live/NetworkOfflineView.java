/*
 * Builds the offline panel with a retry progress bar, a countdown and a retry tip. The other
 * constructors chain to the three-argument one, which inflates the layout into this scaling frame
 * and exposes those views as public fields for callers to drive.
 */
package com.dornelio.tv.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralredor.uicompat.scale.ScaleFrameLayout;
import com.ralredor.tvcore.ui.widget.CountdownView;
import com.xiaojing.tv.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkOfflineView extends ScaleFrameLayout {

    public final ProgressBar retryProgressBar;
    public final CountdownView countdownView;
    public final TextView retryTipView;
    /**
     * Starts false and is public, so callers keep the retry state on this view; as an
     * AtomicBoolean it can be read and set from any thread without extra locking.
     */
    public final AtomicBoolean retrying = new AtomicBoolean(false);

    public NetworkOfflineView(Context context) {
        this(context, null);
    }

    public NetworkOfflineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkOfflineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_network_offline, this, true);
        retryProgressBar = view.findViewById(R.id.pb_network_retrying);
        countdownView = view.findViewById(R.id.cv_network_countdown);
        retryTipView = view.findViewById(R.id.tv_network_retry_tip);

    }

}
