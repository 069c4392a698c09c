/*
 * Shows the page opened by the back button: a background drawable with a give-up button and a
 * continue button. The content is scaled through ScreenScale and the continue button gets initial
 * focus. Both buttons share onFocusChange, which enlarges the focused one. Clicks go to
 * GiveUpClickListener and ContinueClickListener, each built with this view.
 */
package com.dornelio.tv.product;

import common.ContinueClickListener;
import common.GiveUpClickListener;
import common.ViewUtils;
import common.ScreenScale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tv.core.ui.product.IProductBackView;
import com.xiaojing.tv.R;

/**
 * 点击返回按钮出现的页面
 */
public class ProductBackView extends IProductBackView implements View.OnFocusChangeListener {

    public ProductBackView(Context context) {
        this(context, null);
    }

    public ProductBackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_product_back, this, true);

        View content = rootView.findViewById(R.id.fl_content);

        ImageView background = content.findViewById(R.id.iv_product_bg);
        TextView giveUpButton = content.findViewById(R.id.tv_product_give_up);
        TextView continueButton = content.findViewById(R.id.tv_product_continue);

        //设置各个尺寸
        ScreenScale.getInstance().scaleView(content);
        // Scaling is applied to the content before the background drawable is loaded into it.
        ViewUtils.loadDrawable(context, R.drawable.bg_product_back, background);

        giveUpButton.setOnFocusChangeListener(this);
        continueButton.setOnFocusChangeListener(this);

        //默认获取焦点的是继续按钮
        continueButton.requestFocus();
        // The focus listeners are set before continue takes focus, so onFocusChange runs for it
        // and it starts at 1.1 scale.
        continueButton.requestFocusFromTouch();

        giveUpButton.setOnClickListener(new GiveUpClickListener(this));
        continueButton.setOnClickListener(new ContinueClickListener(this));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // One listener serves both buttons. Focus scales the view by 1.1 on both axes, ten percent
        // larger around its pivot, and losing focus restores 1.0.
        float scale = hasFocus ? 1.1f : 1.0f;
        v.setScaleX(scale);
        v.setScaleY(scale);
    }
}
