/*
 * Runs a vertical leanback grid of regions inside a channel panel. Selection, focus, click and key
 * events go to a RegionPresenter, and item titles and alpha are kept in line with the selected
 * position. The call order is bindViews to find the views and item width, then setupGrid to attach
 * the adapter and register with the presenter. showRegions then fills the grid or shows an
 * empty-state image. A title is highlighted only when its position is selected and the presenter
 * reports that it is showing.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.VerticalGridView;

import com.ralredor.tvcore.area.ProRegionEntity;
import com.xiaojing.tv.R;

import java.util.List;

public class RegionListHolder extends BaseChannelPanel implements RegionView, OnChildSelectedListener,
        OnItemFocusListener, OnItemClickListener, ItemBindListener {

    public VerticalGridView gridView;
    public RegionListAdapter adapter;
    public RegionPresenter callback;
    public RelativeLayout noDataLayout;
    public ImageView noDataImage;
    /**
     * The p_260 dimension scaled through ScreenAdapter. restoreFocus compares the panel width
     * against it.
     */
    public int itemWidth;

    public RegionListHolder(Fragment fragment, ViewGroup rootView, RegionPresenter presenter) {
        super(rootView, fragment);
        this.callback = presenter;
    }

    public void bindViews(View rootView) {
        // view has to be assigned before the lookups below that search it.
        this.view = rootView;
        gridView = (VerticalGridView) findView(rootView, R.id.vgv_region_list);
        noDataLayout = (RelativeLayout) findView(view, R.id.relative_region_no_data);
        noDataImage = (ImageView) findView(view, R.id.iv_region_negative);
        itemWidth = ScreenAdapter.getInstance().px((int) (rootView.getResources().getDimension(R.dimen.p_260)));
    }


    /**
     * Each bound holder gets its title highlight and alpha recomputed from the grid's current
     * selection, so rebound holders match the latest selection.
     */
    public DelegateRecyclerAdapter.AdapterCallbacks selectedListener = new DelegateRecyclerAdapter.AdapterCallbacks() {

        @Override
        public void onHolderBound(DelegateRecyclerAdapter.ItemViewHolder holder) {
            super.onHolderBound(holder);
            int position = holder.getPosition();
            adapter.updateTitle(holder.getItemHolder(), position == gridView.getSelectedPosition() && callback.isShowing(), holder.getItemHolder().view.hasFocus());
            adapter.updateItemAlpha(gridView.getSelectedPosition(), position, holder.getItemHolder());
        }

        @Override
        public void onHolderRecycled(DelegateRecyclerAdapter.ItemViewHolder holder) {
            super.onHolderRecycled(holder);
        }
    };

    /**
     * Does nothing once an adapter exists. It registers an added click listener that calls
     * rebindItem and also this holder as item click listener, whose onItemClick calls bindItem.
     */
    public final void initAdapter() {
        if (adapter == null) {
            adapter = new RegionListAdapter(view.getContext());
            adapter.setCallbacks(selectedListener);
            adapter.addItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, BaseAdapter2.ItemHolder holder, Object child) {
                    callback.rebindItem(child, position);
                }
            });
            adapter.setItemFocusListener(this);
            adapter.setItemClickListener(this);
            adapter.setItemBindListener(this);
        }
    }

    public void setupGrid() {
        // Item animations are turned off for this grid.
        gridView.setItemAnimator(null);
        gridView.setOnChildSelectedListener(this);
        initAdapter();
        gridView.setAdapter(adapter);
        // callback is checked only here. Key, click, focus and selection handlers call it without
        // a check.
        if (callback != null) {
            callback.setListener(this);
        }
    }

    @Override
    public void showRegions(int selectedPosition, List<ProRegionEntity> regionEntities) {
        // The selection is set after the items are loaded. The full rebind is posted to run on a
        // later pass of the view's message loop.
        if (regionEntities != null && regionEntities.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            adapter.setItems(regionEntities);
            gridView.setSelectedPosition(selectedPosition);
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            // A null or empty list hides the grid and shows the no-data image instead.
            ImageLoader.loadImage(view.getContext(), R.drawable.ic_no_date_tip, noDataImage);
            noDataLayout.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getZoneIndex() {
        return 0;
    }

    /**
     * Returns true whenever the grid is visible, which means a focus request has been scheduled,
     * not that focus was gained. A panel width different from itemWidth forces an immediate rebind
     * first.
     */
    public boolean restoreFocus(int position) {
        if (view.getWidth() != itemWidth) {
            adapter.notifyDataSetChanged();
        }
        boolean hasFocus = false;
        if (gridView != null && gridView.getVisibility() == View.VISIBLE) {
            hasFocus = true;
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    // Re-applies the current selection so the grid scrolls to it before focus is
                    // requested.
                    gridView.setSelectedPosition(gridView.getSelectedPosition());
                    adapter.updateVisibleAlpha(gridView.getSelectedPosition());
                    gridView.requestFocus();
                    adapter.notifyDataSetChanged();
                }
            });
        }
        return hasFocus;
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
    }

    @Override
    public int getItemWidth() {
        return itemWidth;
    }

    @Override
    public boolean onItemKey(View view, BaseAdapter2.ItemHolder holder, int keyCode) {
        // The presenter gets the key first; if it consumes it, no animation plays.
        if (callback.isItemSelected(keyCode)) {
            return true;
        }
        // Codes 0-3 play the grid's slide animation
        if (keyCode != 0 && keyCode != 1 && keyCode != 2 && keyCode != 3) {
            // Any other code returns false so the key goes on to other handlers.
            return false;
        }
        ViewAnimationUtils.playSlideAnimation(gridView, keyCode);
        return true;
    }

    @Override
    public void onItemClick(View view, int position, BaseAdapter2.ItemHolder holder, Object object) {
        callback.bindItem(object, position);
    }

    @Override
    public void onItemFocus(View itemView, BaseAdapter2.ItemHolder holder, Object object, int position, boolean hasFocus) {
        // On gaining focus, a non-null item and holder update the presenter and highlight the
        // title. On losing focus, the title stays highlighted only if its position is still
        // selected and the presenter is showing.
        if (hasFocus) {
            if (object != null && holder != null) {
                callback.updateItem(object, position);
                adapter.updateTitle(holder, true, true);
            }
        } else {
            adapter.updateTitle(holder, position == gridView.getSelectedPosition() &&
                    callback.isShowing(), false);
        }
    }

    @Override
    public void onChildSelected(ViewGroup parent, View itemView, int position, long id) {
        // A null view or negative position is ignored.
        if (itemView == null || position < 0) {
            return;
        }
        // An unfocused selected item is still marked as selected while the presenter is showing,
        // but not as focused.
        if (!itemView.hasFocus()) {
            adapter.updateTitle(adapter.getItemHolder(position), callback.isShowing(), false);
        }
        callback.updateItem(adapter.getItem(position), position);
        adapter.updateVisibleAlpha(position);
    }
}
