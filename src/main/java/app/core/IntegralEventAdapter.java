/*
 * Binds the rows of a RecyclerView of daily tasks, using MemberAdAdapter's items but drawing each
 * row with its own layout. Each MemberAdItem is turned into a TaskInfo. The TaskInfo's completed
 * flag chooses between a finished look and an unfinished look that shows the task's maximum coin
 * count.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.newlive.home.menu.membercenter.grid.entity.MemberAdItem;
import com.ralredor.newlive.task.entity.TaskInfo;
import com.xiaojing.tv.R;

public class IntegralEventAdapter extends MemberAdAdapter {
    public IntegralEventAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout. Inflating with a null parent means the layout
        // root's own layout_ attributes are ignored.
        View view = View.inflate(context, R.layout.item_integral_event_view, null);
        return new IntegralTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTaskItem(holder, position);
    }

    public void bindTaskItem(RecyclerView.ViewHolder holder, int position) {
        MemberAdItem item = getItem(position);
        // A null holder or item leaves the row as it was last bound.
        if (null == holder || null == item) {
            return;
        }

        // The cast assumes the holder came from onCreateViewHolder.
        final IntegralTaskViewHolder vHolder = (IntegralTaskViewHolder) holder;
        TaskInfo taskInfo = getTaskInfo(item);
        // Without a TaskInfo, both status blocks are hidden and the background is reset, but the
        // title is not, so a recycled row keeps its previous title text.
        if (null == taskInfo) {
            vHolder.itemView.setBackgroundResource(R.drawable.bg_item_day_task);
            vHolder.noFinishLayout.setVisibility(View.GONE);
            vHolder.finishLayout.setVisibility(View.GONE);
            return;
        }
        vHolder.titleView.setText(taskInfo.getName());
        if (taskInfo.isCompleted()) {
            vHolder.titleView.setTextColor(context.getResources().getColor(R.color.white_60));
            vHolder.itemView.setBackgroundResource(R.drawable.bg_item_day_task_finish);
            vHolder.noFinishLayout.setVisibility(View.GONE);
            vHolder.finishLayout.setVisibility(View.VISIBLE);
        } else {
            vHolder.titleView.setTextColor(context.getResources().getColor(R.color.day_text_no_finish));
            vHolder.itemView.setBackgroundResource(R.drawable.bg_item_day_task);
            vHolder.noFinishLayout.setVisibility(View.VISIBLE);
            vHolder.finishLayout.setVisibility(View.GONE);
            // The coin count is shown as plain text, so a maxCoin of 20 shows "20", in the number
            // font set in the holder.
            vHolder.subtitleView.setText("" + taskInfo.getMaxCoin());
        }

    }

    /**
     * An inner, non-static class so it can read the adapter's context; each new holder loads
     * num.ttf from assets for the coin text.
     */
    public class IntegralTaskViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public LinearLayout noFinishLayout;
        public LinearLayout finishLayout;

        public IntegralTaskViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_day_task_title);
            subtitleView = itemView.findViewById(R.id.tv_day_task_subtitle);
            noFinishLayout = itemView.findViewById(R.id.linear_no_finish);
            finishLayout = itemView.findViewById(R.id.linear_finish);
            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "num.ttf");//根据路径得到Typeface
            subtitleView.setTypeface(typeFace);
        }
    }

}
