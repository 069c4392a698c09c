/*
 * Binds MenuSimpleData items into item_menu_child rows, and each inflated row is scaled through
 * ScreenAdapter. The icon shows only for selected items, using the item's drawable, or a default
 * one when the item's resource is 0. Holders or data of any other type are left unbound.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.newlive.entity.MenuSimpleData;
import com.xiaojing.tv.R;

public class MenuChildAdapter extends BaseAdapter2 {
    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_child, parent, false);
        ScreenAdapter.getInstance().scaleView(view);
        return new MenuChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, Object data) {
        if (!(holder instanceof MenuChildViewHolder)) {
            return;
        }

        if (!(data instanceof MenuSimpleData)) {
            return;
        }

        MenuChildViewHolder viewHolder = (MenuChildViewHolder) holder;
        viewHolder.icon.setVisibility(((MenuSimpleData) data).isSelect() ? View.VISIBLE : View.GONE);
        if (((MenuSimpleData) data).getResource() != 0) {
            viewHolder.icon.setImageResource(((MenuSimpleData) data).getResource());
        } else {
            viewHolder.icon.setImageResource(R.drawable.ic_menu_selectchild);
        }
        viewHolder.title.setText(((MenuSimpleData) data).getContentStr());
    }

    @Override
    public void onViewRecycled(ItemHolder holder) {

    }

    /**
     * Caches the icon and title views, which are looked up once for each inflated row.
     */
    public static class MenuChildViewHolder extends ItemHolder {
        public ImageView icon;
        public TextView title;

        public MenuChildViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_menu_child_img);
            title = itemView.findViewById(R.id.item_menu_child_content);
        }
    }
}
