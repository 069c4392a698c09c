package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.HeaderItem;

import com.xiaojing.tv.R;

/**
 * Header of a presenter row: shows the name of the row's HeaderItem above the row.
 */
public class RowHeaderBinder extends BaseAdapter2 {
    /**
     * When set, a row without a header hides its header view completely instead of keeping its
     * space.
     */
    public boolean enabled;

    public static class HeaderHolder extends BaseAdapter2.ItemHolder {
        public final TextView titleView;

        public HeaderHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.row_header);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public ItemHolder createViewHolder(ViewGroup parent) {
        return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lb_row_header, parent, false));
    }

    /**
     * item is the row; its HeaderItem gives the text.
     */
    @Override
    public void bindViewHolder(ItemHolder holder, Object item) {
        HeaderHolder headerHolder = (HeaderHolder) holder;
        HeaderItem header = item == null ? null : ((DelegateHolder) item).getDelegate();
        if (header == null) {
            headerHolder.titleView.setText(null);
            headerHolder.view.setVisibility(enabled ? View.GONE : View.INVISIBLE);
            return;
        }
        headerHolder.titleView.setText(header.getName());
        headerHolder.view.setVisibility(View.VISIBLE);
    }

    @Override
    public void unbindViewHolder(ItemHolder holder) {
        ((HeaderHolder) holder).titleView.setText(null);
    }
}
