/*
 * Shows the frequently asked questions page. A loading spinner and a vertical grid are inflated,
 * the grid gets a row spacing of 10 scaled height units, and a FaqLoadTask holding this view and
 * the context runs on the shared IO executor.
 */
package com.dornelio.tv.product;

import common.AppConfig;
import common.FaqLoadTask;
import common.ScreenScale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tv.core.ui.product.IProductFAQView;
import com.xiaojing.tv.R;

/**
 * 常见问题的页面
 */
public class ProductFAQView extends IProductFAQView {
    public static final int DEFAULT_POSITION = 0;
    //加载标志
    public final SpinKitView loadingView;
    //问题列表
    public final VerticalGridView faqGrid;

    public ProductFAQView(Context context) {
        this(context, null);
    }

    public ProductFAQView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductFAQView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_product_faq, this, true);
        loadingView = rootView.findViewById(R.id.skv_faq_loading);
        faqGrid = rootView.findViewById(R.id.vgv_product_faq);

        // The spacing is scaled by screen height, so on a larger screen the 10 units become
        // proportionally more pixels.
        faqGrid.setVerticalSpacing(ScreenScale.getInstance().scaleHeight(10));

        // Submitted last, so both fields and the grid spacing are set before the background task
        // runs.
        AppConfig.INSTANCE.ioExecutor.execute(new FaqLoadTask(this, context));
    }
}
