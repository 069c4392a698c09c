package app.core;

import android.view.View;
import android.widget.ImageView;

import com.xiaojing.tv.R;

/**
 * The picture of an event channel's card in the channel menu: loaded when the card is bound,
 * dropped when it hides.
 */
public class CardDecorHelper {
    public ImageView imageView;

    public void bind(View card) {
        imageView = card.findViewById(R.id.iv_event_card);
        ImageLoader.loadImage(card.getContext(), R.drawable.bg_event_card, imageView);
    }

    public void clear() {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }
}
