/*
 * Implements the same notification contract as the holiday view but uses a different layout and
 * view ids. Construction inflates view_notification into this layout, then initViews caches the
 * title image and both text lines for the setters. setContentColor takes a color but changes
 * nothing, so the text keeps the colors set by the layout.
 */
package com.ralredor.tvcore.notification;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaojing.tv.R;
import com.ralredor.uicompat.scale.ScaleRelativeLayout;

import app.core.GlideImageLoader;
import app.core.NotificationContent;

public class NotificationView extends ScaleRelativeLayout implements NotificationContent {

    public ImageView titleImage;
    public TextView contentLineOne;
    public TextView contentLineTwo;

    public NotificationView(Context context) {
        this(context,null);
    }

    public NotificationView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflate must come before initViews; with attachToRoot true the children join this
        // view, so findViewById can locate them.
        inflater.inflate(R.layout.view_notification,this,true);
        initViews();
    }


    public final void initViews(){
        titleImage = findViewById(R.id.iv_notification_title);
        contentLineOne = findViewById(R.id.tv_notification_content_line_one);
        contentLineTwo = findViewById(R.id.tv_notification_content_line_two);
    }

    @Override
    public void setTitleImage(String url) {
        // Passes the URL and this view's context to the shared image loader, which writes into
        // titleImage.
        GlideImageLoader.load(getContext(),url,titleImage);
    }

    @Override
    public void setContentText(String contentLine1, String contentLine2) {
        // Null and empty lines are both shown as an empty string.
        contentLineOne.setText(TextUtils.isEmpty(contentLine1) ? "" :contentLine1);
        contentLineTwo.setText(TextUtils.isEmpty(contentLine2) ? "" : contentLine2);
    }

    @Override
    public void setContentColor(String color) {

    }

}
