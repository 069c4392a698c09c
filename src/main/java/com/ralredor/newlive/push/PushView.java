/*
 * Custom view that shows a push image inside an inflated push_view layout and acts on its click.
 * Callers set data first. addPushView then creates the ImageView in the layout's fl_content frame,
 * wires the click, and attaches the layout to the given container at a scaled height before
 * loading the picture. dismiss undoes both attachments. A click reports the title, then opens the
 * content in WebActivity (type 50) or closes the view (type 40 with content).
 */
package com.ralredor.newlive.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralredor.newlive.entity.CustomPushEntity;
import com.ralredor.newlive.web.WebActivity;
import com.xiaojing.tv.R;

import app.core.GlideImageLoader;
import app.core.ScreenAdapter;
import app.core.TeaEvents;

public class PushView extends FrameLayout {
    public Context context;
    public View rootView;
    public CustomPushEntity data;
    public ImageView picView;
    public FrameLayout contentLayout;

    public PushView(Context context) {
        super(context);
        initView(context);
    }

    public void setData(CustomPushEntity data) {
        this.data = data;
    }

    public PushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PushView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so rootView stays detached until addPushView attaches it to
        // the caller's container.
        rootView = LayoutInflater.from(context).inflate(R.layout.push_view, null);
        contentLayout = (FrameLayout) rootView.findViewById(R.id.fl_content);
    }


    public final void bindClick() {
        if (picView == null) {
            return;
        }
        picView.setClickable(true);
        picView.setFocusable(true);
        // Focus moves to the image so key presses such as confirm reach its click listener.
        picView.requestFocus();
        picView.setOnClickListener(v -> {
            if (data == null) {
                dismiss();
                return;
            }
            TeaEvents.reportMessageClick(data.getTitle());
            // Type 40 with empty content leaves the view open, and types other than 40 and 50 do
            // nothing.
            if (data.getTaskType() == 40) {
                if (TextUtils.isEmpty(data.getTaskContent())) {
                    return;
                }
                dismiss();
            } else if (data.getTaskType() == 50) {
                WebActivity.start(context, data.getTaskContent());
                dismiss();
            }
        });
    }

    /**
     * The parameter is the outer container that receives rootView; this.contentLayout is the inner
     * frame that holds picView.
     */
    public void addPushView(FrameLayout contentLayout) {
        picView = new ImageView(context);
        picView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.contentLayout.addView(picView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bindClick();

        // Without data or a picture URL the image is added but rootView is never shown.
        if (data == null || TextUtils.isEmpty(data.getPicUrl())) {
            return;
        }
        if (contentLayout == null) {
            return;
        }
        contentLayout.removeView(rootView);
        try {
            // Detaching from any other parent first avoids the exception addView throws for a view
            // that already has one.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        } catch (Throwable e) {
        }
        int dimensionPixelSize = (int) context.getResources().getDimension(R.dimen.p_260);
        int windowHeight = ScreenAdapter.getInstance().scale(dimensionPixelSize);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.addView(rootView, layoutParams);
        picView.requestFocus();
        // Loading is posted so it runs after the layout has been attached.
        picView.post(new Runnable() {
            @Override
            public void run() {
                GlideImageLoader.load(context, data.getPicUrl(), picView);
            }
        });
    }


    public void dismiss() {
        try {
            if (contentLayout != null) {
                contentLayout.removeView(picView);
            }
            // Clearing picView makes a later bindClick return early until addPushView builds a new
            // image.
            picView = null;
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        } catch (Throwable e) {

        }
    }

}
