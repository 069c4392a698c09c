/*
 * Adapter for menu title rows: createViewHolder inflates item_menu_title and scales it through
 * ScreenAdapter, and bindViewHolder puts each item's toString text into the title view.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaojing.tv.R;

public class MenuTitleAdapter extends BaseAdapter2 {

    public static class TitleViewHolder extends BaseAdapter2.ItemHolder {
        public TextView titleView;

        public TitleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.item_menu_title_tv);
        }
    }

    @Override
    public ItemHolder createViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_title, parent, false);
        ScreenAdapter.getInstance().adaptView(root);
        return new TitleViewHolder(root);
    }

    @Override
    public void bindViewHolder(ItemHolder viewHolder, Object item) {
        // Holders of any other type are left untouched; item must be non-null because toString is
        // called on it.
        if (viewHolder instanceof TitleViewHolder) {
            ((TitleViewHolder) viewHolder).titleView.setText(item.toString());
        }
    }

    @Override
    public void recycleViewHolder(ItemHolder holder) {

    }

}
