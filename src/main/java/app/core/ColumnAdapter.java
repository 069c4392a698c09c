package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralredor.newlive.minitheater.entity.ColumnInfo;
import com.xiaojing.tv.R;

import java.util.List;

import core.MiniTheaterAdapter;

/**
 * The column dialog's grid: the mini theater's column cards, each with an action label that opens
 * while the card has focus, under the names the dialog uses.
 */
public class ColumnAdapter extends MiniTheaterAdapter {

    public ColumnAdapter(Context context, Callback callback, String columnId) {
        super(context, callback, columnId);
    }

    @Override
    public ColumnHolder createColumnHolder(View view) {
        return new ColumnViewHolder(view);
    }

    public void setOnItemKeyListener(ItemBindListener listener) {
        addItemDecorator(listener);
    }

    public void setOnItemLongClickListener(OnItemClickListener listener) {
        removeHeaderCallback(listener);
    }

    public void setOnViewKeyListener(ViewKeyListener listener) {
        addPresenterSelector(listener);
    }

    public void setItems(List<ColumnInfo> items) {
        replaceItems(items);
    }

    public void addItems(List<ColumnInfo> items) {
        appendItems(items);
    }

    public static class ColumnViewHolder extends ColumnHolder {
        /** The same views as focusView and cardView. */
        public final View container;
        public final View cover;
        public final ActionView actionView;

        public ColumnViewHolder(View view) {
            super(view);
            container = focusView;
            cover = cardView;
            actionView = view.findViewById(R.id.tv_column_action);
        }
    }

    /**
     * The label that slides open on the focused card.
     */
    public static class ActionView extends TextView {
        public ActionView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void expand() {
            ViewAnimationUtils.animateWidthTo(this, (int) getPaint().measureText(getText().toString()) + getPaddingLeft() + getPaddingRight());
        }

        public void collapse() {
            ViewAnimationUtils.resetWidth(this, 0);
        }
    }
}
