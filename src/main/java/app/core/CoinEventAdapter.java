/*
 * Binds coin-earning task entries to list rows, building on the member ad adapter's inherited
 * getItem, bindImage and getTaskInfo. onCreateViewHolder inflates each row, and its holder looks
 * up the background image, title, state text, tip area and receive icon. onBindViewHolder hands
 * off to bindCoinEvent, which reads the item at the position, loads its picture and fetches the
 * linked TaskInfo. That task's state then sets the state text, the tip area and the title.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.newlive.home.menu.membercenter.grid.entity.MemberAdItem;
import com.ralredor.newlive.task.entity.TaskInfo;
import com.xiaojing.tv.R;

/**
 * 赚金币任务数据适配器
 */
public class CoinEventAdapter extends MemberAdAdapter {
    public CoinEventAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCoinEvent(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without a parent, and every row gets a CoinEventViewHolder, which the cast in
        // bindCoinEvent depends on.
        return new CoinEventViewHolder(View.inflate(context, R.layout.item_coin_event_view, null));
    }

    /**
     * Fills the inherited image field with the background view so the base bindImage can load the
     * item picture into it.
     */
    public class CoinEventViewHolder extends ViewHolder {
        public LinearLayout tipLayout;
        public ImageView receiveIcon;
        public TextView titleView;
        public TextView stateView;

        public CoinEventViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_bg_coin_event);
            titleView = (TextView) view.findViewById(R.id.tv_coin_event_title);
            stateView = (TextView) view.findViewById(R.id.tv_coin_event_state);
            tipLayout = (LinearLayout) view.findViewById(R.id.linear_coin_event_tip);
            receiveIcon = (ImageView) view.findViewById(R.id.iv_receive_tip);
        }
    }

    /**
     * Delegates to the base adapter, so view types come from MemberAdAdapter.
     */
    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    public void bindCoinEvent(RecyclerView.ViewHolder holder, int position) {
        MemberAdItem item = getItem(position);
        // Nothing is bound when the holder is null or there is no item at the position.
        if (holder == null || item == null) {
            return;
        }
        CoinEventViewHolder eventViewHolder = (CoinEventViewHolder) holder;
        bindImage(eventViewHolder, item.getPicUrl());
        TaskInfo taskInfo = getTaskInfo(item);

        // Rows are recycled, so the icon is hidden and the state text is made visible before the
        // task state decides.
        eventViewHolder.receiveIcon.setVisibility(View.GONE);
        eventViewHolder.stateView.setVisibility(View.VISIBLE);
        // States are checked in the order completed, receive, normal; a null task or a task in
        // none of these states hides the state text.
        if (taskInfo != null && taskInfo.isCompleted()) {
            // 任务已完成
            eventViewHolder.stateView.setText(R.string.event_complete);
        } else if (taskInfo != null && taskInfo.isReceive()) {
            eventViewHolder.stateView.setText(R.string.event_receive);
            eventViewHolder.receiveIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, R.drawable.ic_receive_small, eventViewHolder.receiveIcon);
        } else if (taskInfo != null && taskInfo.isNormal()) {
            //任务未完成
            eventViewHolder.stateView.setText(R.string.event_no);
        } else {
            eventViewHolder.stateView.setText("");
            eventViewHolder.stateView.setVisibility(View.GONE);
        }

        //提示区域显示
        if (taskInfo != null && !TextUtils.isEmpty(taskInfo.getJumpUrl()) || (taskInfo != null && taskInfo.isReceive())) {
            // The tip area appears when the task has a non-empty jump URL or is in receive state,
            // but it stays hidden once the task is completed.
            if (taskInfo.isCompleted()) {
                eventViewHolder.tipLayout.setVisibility(View.GONE);
            } else {
                eventViewHolder.tipLayout.setVisibility(View.VISIBLE);
            }
        } else {
            eventViewHolder.tipLayout.setVisibility(View.GONE);
        }

        // 标题显示
        if (taskInfo == null) {
            eventViewHolder.titleView.setVisibility(View.GONE);
        } else {
            eventViewHolder.titleView.setVisibility(View.VISIBLE);
            // A completed task shows the earned-coin string formatted with getGetCoin; any other
            // task shows its subtitle.
            if (taskInfo.isCompleted()) {
                eventViewHolder.titleView.setText(context.getString(R.string.event_receive_coin_tip, taskInfo.getGetCoin()));
            } else {
                // 显示副标题
                eventViewHolder.titleView.setText(taskInfo.getSubTitle());
            }
        }
    }
}
