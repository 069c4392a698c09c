/*
 * Renders a list of ColumnInfo items through three item types, chosen for each item by its type
 * code: a cover card for an ordinary column, a cell holding its own nested grid of recently
 * watched entries, and a text row for each such entry. The nested grid is driven by a second
 * MiniTheaterAdapter with the same context, callback and playing column id, so its entries go
 * through the same type choice. Clicks in that grid are forwarded to the Callback.
 */
package core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.ralredor.newlive.minitheater.entity.ColumnInfo;
import com.xiaojing.tv.R;

import app.core.BaseAdapter2;
import app.core.CompositeAdapter;
import app.core.GlideImageLoader;
import app.core.OnItemClickListener;
import app.core.RendererFactory;
import app.core.ScreenAdapter;

/**
 * The mini theater page's grid: a card for each column (cover, title, loading bar) and, where the
 * page puts it, the cell of recently watched columns, a small list whose entries go on with a
 * column where it was left (through the Callback).
 */
public class MiniTheaterAdapter extends CompositeAdapter {
    public interface Callback {
        /** A recently watched column was chosen. */
        void reportColumnShown(ColumnInfo info);
    }

    public final Context context;
    public final Callback callback;
    /** The column playing now, whose card is marked; null for none. */
    public final String columnId;

    public MiniTheaterAdapter(Context context, Callback callback, String columnId) {
        this.context = context;
        this.callback = callback;
        this.columnId = columnId;
    }

    @Override
    public RendererFactory createWrappedAdapter() {
        // Called by the super constructor, before the fields are set; the item types read them
        // only when they create or bind a view.
        final BaseAdapter2 columnType = new ColumnType();
        final BaseAdapter2 recentType = new RecentType();
        final BaseAdapter2 recentItemType = new RecentItemType();
        return new RendererFactory() {
            @Override
            public BaseAdapter2 create(Object item) {
                // Every item must be a ColumnInfo, or this cast fails. Any type code other than
                // the two recent ones falls through to the column card.
                int type = ((ColumnInfo) item).getType();
                if (type == ColumnInfo.TYPE_RECENT_COLLECTION) {
                    return recentType;
                }
                return type == ColumnInfo.TYPE_RECENT_ITEM ? recentItemType : columnType;
            }
        };
    }

    /**
     * The column card's holder comes from here, so a subclass can return its own ColumnHolder with
     * extra views. ColumnType binds whatever this returns as a ColumnHolder.
     */
    public ColumnHolder createColumnHolder(View view) {
        return new ColumnHolder(view);
    }

    public class ColumnType extends BaseAdapter2 {
        @Override
        public ItemHolder onCreateHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_column_item, parent, false);
            ScreenAdapter.getInstance().scaleView(view);
            return createColumnHolder(view);
        }

        @Override
        public void onBindHolder(ItemHolder itemHolder, Object item) {
            ColumnHolder holder = (ColumnHolder) itemHolder;
            ColumnInfo info = (ColumnInfo) item;
            holder.titleView.setText(info.getColumnName());
            // A column with a null id is never marked, and when columnId is null no card is
            // marked.
            holder.playingView.setVisibility(info.getColumnId() != null && info.getColumnId().equals(columnId) ? View.VISIBLE : View.GONE);
            GlideImageLoader.load(context, info.getColumnPic(), holder.cardView);
        }
    }

    public class RecentType extends BaseAdapter2 {
        @Override
        public ItemHolder onCreateHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_recent_item, parent, false);
            ScreenAdapter.getInstance().scaleView(view);
            RecentHolder holder = new RecentHolder(view);
            // Each recent cell gets one nested adapter, made when the cell's view is created and
            // kept for every later bind, so rebinding only swaps its items.
            holder.innerAdapter = new MiniTheaterAdapter(context, callback, columnId);
            holder.innerAdapter.addHeaderCallback(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ItemHolder itemHolder, Object tag) {
                    // Without a callback the click is ignored; with one, the click's tag is cast
                    // to the chosen entry's ColumnInfo.
                    if (callback != null) {
                        callback.reportColumnShown((ColumnInfo) tag);
                    }
                }
            });
            holder.gridView.setAdapter(holder.innerAdapter);
            return holder;
        }

        /**
         * Replaces the nested adapter's items with the entries listed under this cell's
         * ColumnInfo.
         */
        @Override
        public void onBindHolder(ItemHolder itemHolder, Object item) {
            ((RecentHolder) itemHolder).innerAdapter.replaceItems(((ColumnInfo) item).getColumnInfos());
        }
    }

    public class RecentItemType extends BaseAdapter2 {
        @Override
        public ItemHolder onCreateHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_recent_entry, parent, false);
            ScreenAdapter.getInstance().scaleView(view);
            // The entry's root view must be a TextView, because binding casts it to set the column
            // name.
            return new ItemHolder(view);
        }

        @Override
        public void onBindHolder(ItemHolder itemHolder, Object item) {
            ((TextView) itemHolder.view).setText(((ColumnInfo) item).getColumnName());
        }
    }

    public static class ColumnHolder extends BaseAdapter2.ItemHolder {
        /** The card's root, which takes focus. */
        public final View focusView;
        /** The cover picture. */
        public final ImageView cardView;
        public final TextView titleView;
        public final View playingView;
        /**
         * The layout must give pb_column_loading the type LoadingBar, or this assignment throws a
         * ClassCastException.
         */
        public final LoadingBar loadingBar;

        public ColumnHolder(View view) {
            super(view);
            focusView = view;
            cardView = view.findViewById(R.id.iv_small_theater_poster);
            titleView = view.findViewById(R.id.tv_small_theater_name);
            playingView = view.findViewById(R.id.iv_playing);
            loadingBar = view.findViewById(R.id.pb_column_loading);
        }
    }

    public static class RecentHolder extends BaseAdapter2.ItemHolder {
        public final VerticalGridView gridView;
        /**
         * The constructor leaves this null; RecentType sets it right after, before the holder is
         * returned.
         */
        public MiniTheaterAdapter innerAdapter;

        public RecentHolder(View view) {
            super(view);
            gridView = view.findViewById(R.id.vgv_recent);
        }
    }

    /**
     * The bar under a card's title; it pulses while the card has focus.
     */
    public static class LoadingBar extends View {
        /**
         * Layout inflation calls this two-argument constructor, so LoadingBar can be declared in
         * XML.
         */
        public LoadingBar(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void startAnimation() {
            // Fades from full opacity to one fifth over 600 ms and back again, repeating until
            // stopped, so one full pulse takes 1.2 s.
            Animation animation = new AlphaAnimation(1f, 0.2f);
            animation.setDuration(600);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            startAnimation(animation);
        }

        public void stopAnimation() {
            // Removes the pulse, and the bar is drawn at its normal opacity again.
            clearAnimation();
        }
    }
}
