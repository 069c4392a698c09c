package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home screen's tab row: one title per channel group. Each tab reports its focus changes to
 * the listener, which moves the pager; the tab of the page shown stays blue when focus leaves it.
 */
public class TitleTabAdapter extends RecyclerView.Adapter<TitleTabAdapter.TabHolder> {
    public final Context context;
    public List<ChannelGroupOuterClass.ChannelGroup> groups = new ArrayList<>();
    /** The bound holders by group name. */
    public final Map<String, TabHolder> holderMap = new HashMap<>();
    public OnTabFocusListener tabFocusListener;

    public interface OnTabFocusListener {
        /**
         * selected is whether the tab now has focus.
         */
        void onTabFocusChanged(TabHolder holder, int position, boolean selected, View view);
    }

    public static class TabHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public TabHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_main_title);
        }
    }

    public TitleTabAdapter(Context context) {
        this.context = context;
    }

    public void setOnTabFocusListener(OnTabFocusListener listener) {
        this.tabFocusListener = listener;
    }

    public void setGroups(List<ChannelGroupOuterClass.ChannelGroup> groups) {
        this.groups = groups == null ? new ArrayList<>() : groups;
        holderMap.clear();
        notifyDataSetChanged();
    }

    public Map<String, TabHolder> getHolderMap() {
        return holderMap;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_tab, parent, false);
        ScreenAdapter.getInstance().scaleView(view);
        final TabHolder holder = new TabHolder(view);
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (tabFocusListener != null) {
                tabFocusListener.onTabFocusChanged(holder, holder.getAdapterPosition(), hasFocus, v);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(TabHolder holder, int position) {
        ChannelGroupOuterClass.ChannelGroup group = groups.get(position);
        holder.titleView.setText(group.getName());
        holderMap.put(group.getName(), holder);
        updateTabState(holder, false, holder.itemView.hasFocus());
    }

    /**
     * A focused tab gets its highlight from its background's focused state and bold white text; the
     * tab of the page shown is blue and bold, the others plain white.
     */
    public void updateTabState(TabHolder holder, boolean selected, boolean focused) {
        holder.titleView.setTextColor(context.getResources().getColor(selected && !focused ? R.color.colorBlue : R.color.white));
        holder.titleView.getPaint().setFakeBoldText(selected || focused);
        holder.titleView.invalidate();
    }
}
