/*
 * Shows the product agreement text. The constructor inflates a loading spinner and a text view,
 * exposes both through public final fields, and submits an AgreementLoadTask holding this view to
 * the shared IO executor. The text view is given a scrolling movement method and focus, so it can
 * scroll by keys while focused.
 */
package com.dornelio.tv.product;

import common.AppConfig;
import common.AgreementLoadTask;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tv.core.ui.product.IProductAgreementView;
import com.xiaojing.tv.R;

/**
 * 协议页面
 */
public class ProductAgreementView extends IProductAgreementView {
    //加载
    public final SpinKitView loadingView;
    //协议内容
    public final TextView contentView;

    public ProductAgreementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductAgreementView(Context context) {
        this(context, null);
    }

    public ProductAgreementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_product_agreement, this, true);
        loadingView = rootView.findViewById(R.id.skv_agreement_loading);
        contentView = rootView.findViewById(R.id.tv_agreement_content);

        // The task runs on a background executor and may finish after the constructor returns.
        // Both fields are assigned before it is submitted.
        AppConfig.INSTANCE.ioExecutor.execute(new AgreementLoadTask(this));

        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // requestFocus covers key navigation, and requestFocusFromTouch also takes focus in touch
        // mode.
        contentView.requestFocus();
        contentView.requestFocusFromTouch();
    }
}
