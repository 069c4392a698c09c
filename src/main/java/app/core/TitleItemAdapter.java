/*
 * Adapter that shows a region entry's name in a title row. Each row is inflated from the title
 * layout and scaled by ScreenAdapter before the holder caches its text view. Binding acts only on
 * ProRegionEntity items and leaves the row for any other item untouched.
 */
package app.core;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralredor.tvcore.area.ProRegionEntity;
import com.xiaojing.tv.R;

public class TitleItemAdapter extends BaseAdapter2 {

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup container) {
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.item_collect_title, container, false);
        // Scaling happens once, at creation, so recycled rows keep their scaled size without being
        // rescaled on bind.
        ScreenAdapter.getInstance().scaleView(v);
        TitleViewHolder vh = new TitleViewHolder(v);
        return vh;
    }

    @Override
    public void onViewRecycled(ItemHolder holder) {

    }

    @Override
    public void onBindViewHolder(ItemHolder holder, Object item) {
        if (item instanceof ProRegionEntity) {
            TitleViewHolder vh = (TitleViewHolder) holder;
            ProRegionEntity entity = (ProRegionEntity) item;
            // An empty name clears whatever text the view already had, including text from an
            // earlier binding.
            if (!TextUtils.isEmpty(entity.getName())) {
                TitleViewHolder.getTitleView(vh).setText(entity.getName());
            } else {
                TitleViewHolder.getTitleView(vh).setText("");
            }
        }
    }

    public static class TitleViewHolder extends ItemHolder {


        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_main_title);
        }

        /**
         * Static accessor that onBindViewHolder uses to reach the cached title view.
         */
        public static TextView getTitleView(TitleViewHolder vh) {
            return vh.titleView;

        }
    }
}
