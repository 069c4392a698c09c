/*
 * Creates and binds large icon cards. onCreateViewHolder inflates and scales the card layout into
 * a PageViewHolder that caches its icon and title views. onBindViewHolder fills those views from a
 * MenuItem2 and installs a focus listener.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaojing.tv.R;

/**
 * Large icon cards of the settings page's first row (favourites, search, share code).
 */
public class MenuPageItem extends BaseAdapter2 {

    public static class PageViewHolder extends BaseAdapter2.ItemHolder {
        public final ImageView iconView;
        public final TextView titleView;

        public PageViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_menu_page_icon);
            titleView = view.findViewById(R.id.tv_menu_page_title);
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_page, parent, false);
        // Scaling runs on the freshly inflated view, before the holder looks up its children, so
        // each card is sized for the screen once.
        ScreenAdapter.getInstance().scaleView(view);
        return new PageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, Object item) {
        // Both casts assume the holder came from onCreateViewHolder and the item is a MenuItem2;
        // any other item throws ClassCastException.
        PageViewHolder pageHolder = (PageViewHolder) holder;
        MenuItem2 menuItem = (MenuItem2) item;
        pageHolder.iconView.setImageResource(menuItem.getIcon());
        pageHolder.titleView.setText(menuItem.getTitle());
        // Like the rows below: the focused card grows and is drawn over its neighbours.
        pageHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focus gain sets scale 1.1 and focus loss sets it back to 1.0, so a card never
                // keeps its zoom after focus moves on.
                ScaleHelper.setScale(view, hasFocus ? 1.1f : 1.0f);
                if (hasFocus) {
                    view.bringToFront();
                }
            }
        });
    }
}
