package com.ralredor.uicompat.scale;

import android.view.View;
import android.view.ViewGroup;

import app.core.ScreenAdapter;

/**
 * Scales one view's own sizes from the 1920x1080 design to the screen. Unlike
 * ScreenAdapter.scaleView it does not walk into children, so nested scale layouts scale each view
 * once.
 */
final class ScaleUtils {
    private ScaleUtils() {
    }

    /** Scales the fixed width, height and margins; match_parent and wrap_content stay. */
    static <T extends ViewGroup.LayoutParams> T scaleParams(T params) {
        ScreenAdapter adapter = ScreenAdapter.getInstance();
        if (params.width > 0) {
            params.width = adapter.scaleWidth(params.width);
        }
        if (params.height > 0) {
            params.height = adapter.scaleHeight(params.height);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.setMargins(adapter.scaleWidth(margins.leftMargin), adapter.scaleHeight(margins.topMargin),
                    adapter.scaleWidth(margins.rightMargin), adapter.scaleHeight(margins.bottomMargin));
        }
        return params;
    }

    static void scalePadding(View view) {
        ScreenAdapter adapter = ScreenAdapter.getInstance();
        view.setPadding(adapter.scaleWidth(view.getPaddingLeft()), adapter.scaleHeight(view.getPaddingTop()),
                adapter.scaleWidth(view.getPaddingRight()), adapter.scaleHeight(view.getPaddingBottom()));
    }
}
