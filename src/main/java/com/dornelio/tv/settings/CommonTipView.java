/*
 * Shows a message with confirm and cancel buttons, and can pulse the confirm button while it is
 * not focused. The constructor inflates and scales the layout, binds the click listeners and
 * registers itself for focus changes. setData sets the texts, chooses which button gets focus and
 * turns the pulse on or off. onFocusChange starts or clears the pulse on confirm focus changes.
 */
package com.dornelio.tv.settings;

import ___.CancelClickListener;
import ___.ConfirmClickListener;
import ___.ScreenScale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.tv.core.ui.settings.ICommonTipView;
import com.xiaojing.tv.R;

public class CommonTipView extends ICommonTipView implements View.OnFocusChangeListener {
    public final TextView messageView;
    public final TextView confirmView;
    public final TextView cancelView;
    /**
     * Set by each setData call; onFocusChange starts or stops the pulse only while this is true.
     */
    public boolean animateConfirm;
    /**
     * Created on the first loss of confirm focus and reused after that.
     */
    public ScaleAnimation blinkAnimation;

    public CommonTipView(Context context) {
        this(context, null, 0);
    }

    public CommonTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_common_tip, this, true);
        view = view.findViewById(R.id.fl_content);
        messageView = view.findViewById(R.id.tv_tip);
        confirmView = view.findViewById(R.id.tv_confirm);
        cancelView = view.findViewById(R.id.tv_cancel);
        // Scales the content container found by id inside the inflated layout.
        ScreenScale.getInstance().adjust(view);
        confirmView.setOnClickListener(new ConfirmClickListener(this));
        cancelView.setOnClickListener(new CancelClickListener(this));
        confirmView.setOnFocusChangeListener(this);
        cancelView.setOnFocusChangeListener(this);
    }

    @Override
    public void setData(String message, String confirm, String cancel, boolean focusConfirm, boolean animate) {
        animateConfirm = animate;
        messageView.setText(message);
        // Null confirm or cancel text keeps the button's current text.
        if (confirm != null) confirmView.setText(confirm);
        if (cancel != null) cancelView.setText(cancel);
        View focus = focusConfirm ? confirmView : cancelView;
        // Focus is requested in both normal and touch mode so the chosen button gets focus either
        // way.
        focus.requestFocus();
        focus.requestFocusFromTouch();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (listener != null) listener.exit();

        // Focus changes on the cancel button only reach the exit call above.
        if (v == confirmView && animateConfirm) {
            if (hasFocus) {
                confirmView.clearAnimation();
            } else {
                if (blinkAnimation == null) {
                    // Scales between 95% and 105% around the button's centre, 300 ms each way,
                    // reversing forever until confirm regains focus.
                    blinkAnimation = new ScaleAnimation(0.95f, 1.05f, 0.95f, 1.05f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    blinkAnimation.setDuration(300);
                    blinkAnimation.setRepeatCount(ScaleAnimation.INFINITE);
                    blinkAnimation.setRepeatMode(ScaleAnimation.REVERSE);
                }
                confirmView.startAnimation(blinkAnimation);
            }
        }
    }
}
