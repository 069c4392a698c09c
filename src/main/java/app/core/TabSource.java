package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaojing.tv.R;

/**
 * Rows of a vertical tab list whose items are plain strings, drawn like the region titles.
 */
public class TabSource extends BaseAdapter2 {

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_title, parent, false);
        ScreenAdapter.getInstance().scaleView(view);
        return new TitleItemAdapter.TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, Object item) {
        if (item instanceof String) {
            TitleItemAdapter.TitleViewHolder.getTitleView((TitleItemAdapter.TitleViewHolder) holder).setText((String) item);
        }
    }
}
