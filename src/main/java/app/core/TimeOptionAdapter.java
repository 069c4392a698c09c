/*
 * Lists the child-lock time choices in a RecyclerView and stores the chosen one. Rows show the
 * given strings, the selected row with a tick appended. selectItem writes CHILD_MODEL_TIME and
 * redraws, while focus and click events are passed on to the listeners with the row's text as the
 * item. The adapter calls neither selectItem nor setItemFocus itself, so whoever owns the
 * listeners decides when a row is chosen or restyled.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The child-lock time choices: row 0 turns the lock off, row n allows n x 15 minutes a day. The
 * chosen row is stored as CHILD_MODEL_TIME (ms, -1 for off) and drawn ticked.
 */
public class TimeOptionAdapter extends RecyclerView.Adapter<TimeOptionAdapter.Holder> {
    /**
     * Fifteen minutes in milliseconds, 900000.
     */
    public static final long STEP = 15 * 60 * 1000L;
    public final Context context;
    public final PrefStore prefs;
    public final List<String> items = new ArrayList<>();
    /**
     * -1 means no row is ticked.
     */
    public int selected = -1;
    public OnItemFocusListener focusListener;
    public OnItemClickListener clickListener;

    public static class Holder extends RecyclerView.ViewHolder {
        public final BaseAdapter2.ItemHolder itemHolder;
        public final TextView textView;

        public Holder(View view) {
            super(view);
            itemHolder = new BaseAdapter2.ItemHolder(view);
            textView = view.findViewById(R.id.tv_child_time);
        }
    }

    public TimeOptionAdapter(Context context, PrefStore prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public void setOnItemFocusListener(OnItemFocusListener listener) {
        focusListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    /**
     * Text is dark when focused and white otherwise; boldness is set separately, so a row can stay
     * bold without focus.
     */
    public void setItemFocus(BaseAdapter2.ItemHolder holder, boolean focused, boolean bold, Object data) {
        TextView textView = holder.view.findViewById(R.id.tv_child_time);
        textView.setTextColor(focused ? 0xFF202020 : 0xFFFFFFFF);
        textView.getPaint().setFakeBoldText(bold);
        textView.invalidate();
    }

    public void selectItem(int position, BaseAdapter2.ItemHolder holder, Object data) {
        // Row 0 stores -1; row n stores n x STEP, for example row 4 stores 3600000, one hour.
        prefs.putLong("CHILD_MODEL_TIME", position == 0 ? -1 : position * STEP);
        setSelected(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_child_time, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final String item = items.get(position);
        // The tick depends on selected, which is why setSelected redraws every row through
        // notifyDataSetChanged.
        holder.textView.setText(position == selected ? item + " ✓" : item);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusListener != null) {
                    // The position is read when the event fires, not at bind time, so a recycled
                    // or moved row reports where it is now.
                    focusListener.onItemFocus(v, holder.itemHolder, item, holder.getAdapterPosition(), hasFocus);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, holder.getAdapterPosition(), holder.itemHolder, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
