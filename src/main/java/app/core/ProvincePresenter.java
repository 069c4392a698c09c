/*
 * Shows province names in a list and styles each row by whether it is the selected position and
 * has focus. The adapter binds the name of a ProRegionEntity and styles the row as unfocused;
 * updateItemStyle gives the focused selected row a highlight background. markFocused raises a
 * one-shot flag that makes the selected row's next styling use the leave-focus text color, and
 * each updateItemStyle call clears it.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralredor.tvcore.area.ProRegionEntity;
import com.xiaojing.tv.R;

public class ProvincePresenter extends BaseModule {
    private Context context;

    /**
     * Index of the chosen province; only this row can get the highlight background and the white
     * or leave-focus text color.
     */
    private int selectedPosition = 0;

    private boolean focusPending;

    public ProvincePresenter(Context context){
        this.context = context;
    }

    @Override
    public BaseAdapter2 createAdapter() {
        return new ProvinceAdapter();
    }

    class ProvinceAdapter extends BaseAdapter2 {
        @Override
        public ItemHolder createViewHolder(ViewGroup parent) {
            final View view = LayoutInflater.from(context).inflate(R.layout.province_item, parent, false);
            ScreenAdapter.getInstance().scaleView(view);
            return new ProvinceViewHolder(view);
        }

        @Override
        public void bindViewHolder(ItemHolder holder, Object item) {
            if (holder == null || item == null) {
                return ;
            }
            ProvinceViewHolder viewHolder = (ProvinceViewHolder) holder;
            if (item instanceof ProRegionEntity){
                ProRegionEntity entity = (ProRegionEntity) item;
                viewHolder.nameView.setText(entity.getName());
            }
            // The position is looked up through the presenter, not the holder; a negative result
            // skips styling.
            final int pos = ProvincePresenter.this.getItemPosition(item);
            updateItemStyle(viewHolder, false, pos);
        }

        @Override
        public void unbindViewHolder(ItemHolder holder) {
        }
    }

    /**
     * Only a row that is both focused and selected gets the highlight background; every other row
     * gets white_0.
     */
    void updateItemStyle(ProvinceViewHolder holder, boolean focus, int pos) {
        if (holder == null || pos < 0) {
            return;
        }
        if (focus && pos == selectedPosition) {
            holder.nameView.setBackgroundResource(R.drawable.bg_exit_item);
        } else {
            holder.nameView.setBackgroundResource(R.drawable.white_0);
        }
        if (pos == selectedPosition) {
            if (focusPending) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.province_leave_focus));
            }else{
                holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
            }
        }else{
            holder.nameView.setTextColor(context.getResources().getColor(R.color.exit_channel_text));
        }
        // Reset on every call, whatever the row, so the flag affects at most one styling.
        focusPending = false;
    }
    // 项目的ViewHolder
    class ProvinceViewHolder extends BaseAdapter2.ItemHolder{
        TextView nameView;

        ProvinceViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.province_name);
        }
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only raises the flag for the selected row; the holder is not used.
     */
    public void markFocused(ProvinceViewHolder holder, int pos) {
        if(pos == selectedPosition) {
            focusPending = true;
        }
    }
}
