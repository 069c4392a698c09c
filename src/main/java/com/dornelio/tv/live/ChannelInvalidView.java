/*
 * Builds the panel shown for a channel that cannot be played. The constructors chain to the
 * three-argument one, which inflates the layout into this scaling frame and keeps its title text,
 * channel name text and two QR image views as public fields for callers to fill.
 */
package com.dornelio.tv.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.uicompat.scale.ScaleFrameLayout;
import com.xiaojing.tv.R;

public class ChannelInvalidView extends ScaleFrameLayout {

    /**
     * Each field is looked up once in the constructor; an id missing from the layout leaves its
     * field null.
     */
    public final TextView titleView;
    public final TextView channelNameView;
    public final ImageView qrBackgroundView;
    public final ImageView qrImageView;

    public ChannelInvalidView(Context context) {
        this(context, null);
    }

    public ChannelInvalidView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelInvalidView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_channel_invalid, this, true);
        titleView = view.findViewById(R.id.tv_invalid_title);
        channelNameView = view.findViewById(R.id.tv_invalid_channel_name);
        qrBackgroundView = view.findViewById(R.id.iv_invalid_qr_bg);
        qrImageView = view.findViewById(R.id.iv_invalid_qr);
    }

}
