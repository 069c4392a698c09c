/*
 * Inflates a holiday notification layout into itself and exposes a title image and two text lines
 * through the NotificationContent setters. Construction inflates first and then looks up the three
 * child views, so the setters work on bound views. A bad color string is logged instead of thrown.
 */
package com.ralredor.tvcore.notification;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaojing.tv.R;
import com.ralredor.uicompat.scale.ScaleRelativeLayout;

import app.core.GlideImageLoader;
import app.core.Logger2;
import app.core.NotificationContent;

public class NotificationHolidayView extends ScaleRelativeLayout implements NotificationContent {

    public ImageView titleImage;
    public TextView contentLineOne;
    public TextView contentLineTwo;

    public NotificationHolidayView(Context context) {
        this(context,null);
    }

    public NotificationHolidayView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Both shorter constructors land here, so inflation and view binding happen once whichever
     * constructor is used.
     */
    public NotificationHolidayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflated children become children of this layout, which is
        // why findViewById on this view finds them in initViews.
        inflater.inflate(R.layout.view_notification_holiday,this,true);
        initViews();
    }


    public final void initViews(){
        titleImage = findViewById(R.id.iv_notification_title_holiday);
        contentLineOne = findViewById(R.id.tv_notification_content_line_one_holiday);
        contentLineTwo = findViewById(R.id.tv_notification_content_line_two_holiday);
    }

    @Override
    public void setTitleImage(String url) {
        GlideImageLoader.load(getContext(),url,titleImage);
    }

    @Override
    public void setContentText(String contentLine1, String contentLine2) {
        // Null and empty input both show as an empty line.
        contentLineOne.setText(TextUtils.isEmpty(contentLine1) ? "" :contentLine1);
        contentLineTwo.setText(TextUtils.isEmpty(contentLine2) ? "" : contentLine2);
    }

    @Override
    public void setContentColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws otherwise;
        // because both setTextColor calls come after the parse, a failure leaves both lines with
        // their previous color.
        try {
            int colorValue = Color.parseColor(color);
            contentLineOne.setTextColor(colorValue);
            contentLineTwo.setTextColor(colorValue);
        }catch (Exception e){
            Logger2.error("NotificationHolidayView", "", e);
        }

    }

}
