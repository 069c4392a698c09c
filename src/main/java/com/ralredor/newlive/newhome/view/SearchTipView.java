package com.ralredor.newlive.newhome.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralredor.uicompat.scale.ScaleTextView;
import com.xiaojing.tv.R;

/**
 * The hint the search dialog shows while the query is empty: how to search by initials.
 */
public class SearchTipView extends ScaleTextView {

    public SearchTipView(Context context) {
        this(context, null);
    }

    public SearchTipView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SearchTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(R.string.search_tip);
    }
}
