/*
 * Supplies the list adapter for a module that shows recent column entries. Each item is a small
 * inflated row whose title is the column name. Data that is not a ColumnInfo is left unbound.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralredor.newlive.minitheater.entity.ColumnInfo;
import com.xiaojing.tv.R;

public class RecentDetailDelegate extends BaseModule {

    @Override
    public BaseAdapter2 createAdapter() {
        return new RecentDetailAdapter();
    }

    public static class RecentDetailAdapter extends BaseAdapter2 {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent) {
            final View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.small_recent_detail_item, parent, false);
            return new RecentDetailViewHolder(item);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, Object data) {
            // If the holder or the data has another type, the row is left unchanged, so a recycled
            // row keeps its previous title.
            if (holder instanceof RecentDetailViewHolder && data instanceof ColumnInfo) {
                ColumnInfo columnInfo = (ColumnInfo) data;
                ((RecentDetailViewHolder) holder).titleView.setText(columnInfo.getColumnName());
            }
        }

        @Override
        public void onViewRecycled(ItemHolder holder) {

        }
    }

    public static class RecentDetailViewHolder extends BaseAdapter2.ItemHolder {

        public final FrameLayout frameLayout;
        public final TextView titleView;
        public final View divider;

        /**
         * Looks up all three child views once per row. The adapter only writes titleView; the
         * frame and the divider are found but never changed here.
         */
        public RecentDetailViewHolder(View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(R.id.fl_recent);
            titleView = itemView.findViewById(R.id.tv_recent);
            divider = itemView.findViewById(R.id.v_recent);
        }
    }

}
