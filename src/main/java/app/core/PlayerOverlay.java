package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

/**
 * Fullscreen playback panel. It always reports itself as fullscreen, with a height offset of 0.
 */
public class PlayerOverlay extends BaseChannelPanel {

    public int itemWidth;

    public PlayerOverlay(Fragment fragment, ViewGroup fragmentContainer) {
        super(fragmentContainer, fragment);
    }

    public void bindView(View view) {
        this.view = view;
        // Item width is the p_820 dimension scaled by ScreenAdapter.
        itemWidth = ScreenAdapter.getInstance().scaleWidth((int) view.getResources().getDimension(R.dimen.p_820));
    }

    @Override
    public void setVisible(boolean visible) {
        // If it is already showing, the menu's idle timer is stopped first.
        if (isShowing()) {
            PlayerManager.getInstance().stop();
        }
        super.setVisible(visible);
    }

    @Override
    public void onFocusChanged(boolean hasWindowFocus) {
        // The focus change is always forwarded as true, whatever the argument.
        super.onFocusChanged(true);
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    public void playUrl(String url, boolean anchor) {
        playChannel(null, url, anchor);
    }

    public void playChannel(ChannelGroupOuterClass.Channel selectedChannel, String url, boolean focusable) {
        resetState();
        // The idle timer starts only when the panel is not already showing.
        if (!isShowing()) {
            PlayerManager.getInstance().start();
        }
        setVisible(true);
        onFocusChanged(focusable);
    }

    public void onShow() {

    }


    public void onHide() {

    }




    public final void resetState() {
    }

    @Override
    public int getHeightOffset() {
        return 0;
    }

    @Override
    public int getItemWidth() {
        return itemWidth;
    }

    public boolean isFullscreen() {
        return true;
    }

    /**
     * RIGHT from the list while the overlay shows: the overlay keeps the key, focus goes into it.
     */
    public boolean handleRightKey() {
        onFocusChanged(true);
        return true;
    }

    public void clearUrl(String url) {
    }
}
