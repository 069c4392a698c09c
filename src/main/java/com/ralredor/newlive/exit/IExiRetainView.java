/*
 * Abstract base for exit-prompt views. It holds one ExitListener that the view calls on user
 * actions, and it declares setData for filling the view from a banner.
 */
package com.ralredor.newlive.exit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralredor.tvcore.entity.ExitBannerResponseEntity;
import com.ralredor.uicompat.scale.ScaleFrameLayout;

public abstract class IExiRetainView extends ScaleFrameLayout {

    /**
     * Null until setExitListener is called. ExitRetainView checks for null before each callback,
     * so events before that are dropped.
     */
    public ExitListener listener;

    public void setExitListener(ExitListener listener) {
        this.listener = listener;
    }

    public IExiRetainView(@NonNull Context context) {
        this(context, null, 0);
    }

    public IExiRetainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, passing null attrs and style 0.
     */
    public IExiRetainView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setData(ExitBannerResponseEntity.ExitBanner exitBanner);

    public interface ExitListener {
        void onSureClick();

        void onExitClick();

        void onLiveClick();

        void onChannelClick(String id);

        void onGridFocus();

        void onButtonFocusChange(View view, boolean isFocus);
    }
}
