/*
 * Wraps a card view as a channel panel whose width comes from a scaled dimension resource. Its
 * visibility callbacks tie the shared player to the panel: hiding pauses playback unless the panel
 * is active, and showing resumes it only when the panel is active.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.xiaojing.tv.R;

public class ChannelCardHolder extends BaseChannelPanel {
    public CardDecorHelper decorHelper;
    public int cardWidth;

    public ChannelCardHolder(Fragment fragment, ViewGroup container) {
        super(container, fragment);
    }

    /**
     * Call this before getWidth, because cardWidth stays 0 until it runs. The decor helper is
     * created on the first call and rebound on later ones.
     */
    public void bindView(View b) {
        this.view = b;
        if (decorHelper == null) {
            decorHelper = new CardDecorHelper();
        }
        decorHelper.bind(b);
        cardWidth = ScreenAdapter.getInstance().scaleWidth((int) b.getResources().getDimension(R.dimen.p_865));
    }

    @Override
    public int getWidth() {
        return this.cardWidth;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void onHidden(boolean userHidden) {
        if (!isActive()) {
            PlayerManager.getInstance().pause();
        }
        if (decorHelper != null) {
            decorHelper.clear();
        }
        super.onHidden(userHidden);
    }

    @Override
    public void onShown(boolean userShown) {
        if (isActive()) {
            PlayerManager.getInstance().resume();
        }
        super.onShown(userShown);
    }

    public void reset() {

    }

}
