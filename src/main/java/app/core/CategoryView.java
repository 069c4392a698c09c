/*
 * Shows channel groups as a vertical list in a side panel that collapses to an icon, and forwards
 * each selection, focus, click and key on the list to a ChannelGroupPresenter. bindViews must run
 * before bindListeners, which installs the adapter that ensureAdapter builds once with this view
 * as its focus, click and bind listener. showGroups fills the list or shows a no-data view.
 * onPanelShown and onPanelHidden swap between the list and the icon, and the shown state arms a
 * layout listener that rebinds the items once each time the panel reaches maxWidth. The selected
 * position lives in both the grid and the adapter, and onChildSelected keeps the two in step.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.VerticalGridView;

import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

import java.util.List;

public class CategoryView extends BaseChannelPanel implements
        OnChildSelectedListener, OnItemFocusListener, OnItemClickListener, ItemBindListener, ChannelGroupView {

    /**
     * Receives group selection, choice, key and focus events; most handlers call it without a null
     * check, so it must be set before the list is used.
     */
    public ChannelGroupPresenter callback;

    public FrameLayout         iconContainer;
    public ImageView           iconView;
    public ImageView           negativeView;
    public VerticalGridView    gridView;
    public RelativeLayout      noDataView;
    public CategoryListAdapter2 categoryAdapter;
    /**
     * Scaled widths: minWidth is the threshold showGroups checks before revealing the list or the
     * no-data view, and maxWidth is the width at which the layout listener rebinds the items.
     */
    public int                 maxWidth;
    public int                 minWidth;
    /**
     * Set back to true by any layout at a width other than maxWidth, so the next layout at exactly
     * maxWidth calls notifyDataSetChanged once.
     */
    public boolean             needsRefresh = true;
    /**
     * Held so that onPanelShown can remove the previous listener before adding a new one, which
     * keeps a single listener on the tree across repeated shows.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public CategoryView(Fragment anchor, ViewGroup rootView,
            ChannelGroupPresenter callback) {
        super(rootView, anchor);
        this.callback = callback;
    }

    /**
     * Builds the adapter only on the first call, so later calls from bindListeners and showGroups
     * keep the same instance and listeners. selectionListener is a field initializer, so it is
     * already set once the constructor has run.
     */
    public final void ensureAdapter() {
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryListAdapter2(rootView.getContext());
            categoryAdapter.setAdapterListener(selectionListener);
            categoryAdapter.setOnItemFocusListener((OnItemFocusListener) this);
            categoryAdapter.setOnItemClickListener((OnItemClickListener) this);
            categoryAdapter.setItemBindListener((ItemBindListener) this);
            categoryAdapter.setSecondaryClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View item, int position, BaseAdapter2.ItemHolder view, Object data) {
                    callback.onEpgReady(data, position);
                }
            });
            categoryAdapter.setOnItemKeyListener(new ViewKeyListener() {
                @Override
                public boolean onViewKey(View view, int keyCode, KeyEvent event,
                        int position, BaseAdapter2.ItemHolder holder, Object data) {
                    // Only key-down events reach the presenter; any other action returns false and
                    // is left unhandled here.
                    if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
                    return callback.handleKey(data, position);
                }
            });
            categoryAdapter.setFocusDelay(60);
        }
    }

    public void bindListeners() {
        iconContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                callback.refreshNavigation();
            }
        });
        // With no item animator, adapter changes redraw without RecyclerView's change animations.
        gridView.setItemAnimator(null);
        gridView.setOnChildSelectedListener(this);
        ensureAdapter();
        gridView.setAdapter(categoryAdapter);
    }

    /**
     * Must run before bindListeners and showGroups, which use the views found here; both widths
     * come from dimension resources scaled through ScreenAdapter.
     */
    public void bindViews(View root) {
        rootView = root;
        iconContainer  = (FrameLayout)          findView(root,     R.id.frame_icon_categories);
        iconView       = (ImageView)            findView(rootView, R.id.iv_icon_categories);
        negativeView   = (ImageView)            findView(rootView, R.id.iv_category_negative);
        gridView       = (VerticalGridView)     findView(rootView, R.id.vgv_category_list);
        noDataView     = (RelativeLayout)       findView(rootView, R.id.relative_category_no_data);
        maxWidth       = ScreenAdapter.getInstance().scaleWidth(
                (int) root.getResources().getDimension(R.dimen.p_310));
        minWidth       = ScreenAdapter.getInstance().scaleWidth(
                (int) root.getResources().getDimension(R.dimen.p_140));
    }

    @Override
    public int getMinWidth() { return minWidth; }

    @Override
    public int getMaxWidth() { return maxWidth; }

    @Override
    public void showGroups(int selectedPos, List<ChannelGroupOuterClass.ChannelGroup> groups, boolean visible) {
        // A null or empty list takes the no-data branch.
        if (groups != null && groups.size() > 0) {
            ensureAdapter();
            // The list is revealed only when visible is set and the panel is wider than minWidth,
            // so a collapsed panel at minWidth keeps its current visibility; the data and the
            // selection are applied either way.
            if (visible && rootView.getWidth() > minWidth) {
                gridView.setVisibility(View.VISIBLE);
            }
            noDataView.setVisibility(View.GONE);
            categoryAdapter.setData(groups);
            gridView.setSelectedPosition(selectedPos);
        } else {
            Logger2.log("CategoryView", "no date");
            ImageLoader.loadImage(rootView.getContext(),
                    R.drawable.ic_no_date_tip, negativeView);
            gridView.setVisibility(View.GONE);
            // The same width rule applies here: the no-data view stays hidden while the panel is
            // at or below minWidth.
            if (visible && rootView.getWidth() > minWidth) {
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void notifyGroupSelected(ChannelGroupOuterClass.ChannelGroup group) {
        if (callback != null) {
            callback.attach(this, group);
        }
    }

    /**
     * Posting defers the work until after pending layout; the runnable re-applies the grid's own
     * current selection and takes focus. Returns false and does nothing when the grid is missing
     * or not visible.
     */
    public boolean focusGrid(int position) {
        if (gridView != null && gridView.getVisibility() == View.VISIBLE) {
            gridView.post(new Runnable() {
                @Override public void run() {
                    gridView.setSelectedPosition(gridView.getSelectedPosition());
                    gridView.requestFocus();
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onPanelShown(boolean animated) {
        super.onPanelShown(animated);
        // The icon container becomes visible but fully transparent while the list shows;
        // onPanelHidden makes it opaque again.
        iconContainer.setAlpha(0.0f);
        gridView.setVisibility(View.VISIBLE);
        iconContainer.setVisibility(View.VISIBLE);
        // Refresh the items once each time the panel reaches its full width
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        layoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override public void onGlobalLayout() {
                        // Any layout at another width re-arms needsRefresh; the first layout at
                        // exactly maxWidth rebinds the items and clears the flag.
                        if (getRootView(CategoryView.this).getWidth() == getMaxWidth(CategoryView.this)) {
                            if (needsRefresh) {
                                getCategoryAdapter(CategoryView.this).notifyDataSetChanged();
                                needsRefresh = false;
                            }
                        } else {
                            needsRefresh = true;
                        }
                    }
                };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onPanelHidden(boolean animated) {
        super.onPanelHidden(animated);
        ImageLoader.loadImage(rootView.getContext(), R.drawable.ic_categories, iconView);
        iconContainer.setAlpha(1.0f);
        // INVISIBLE, unlike GONE, keeps the grid's layout space while it is hidden.
        gridView.setVisibility(View.INVISIBLE);
        iconContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onChildSelected(ViewGroup parent, View view, int position, long id) {
        // The old position is read before the adapter is updated, so its holder can be restyled as
        // unselected.
        int prevPos = categoryAdapter.getSelectedPosition();
        categoryAdapter.setSelectedPosition(position);
        // When the selected child already has focus, onItemFocus does the styling and the
        // presenter call, so this branch covers only selection moves without focus; the item alpha
        // is refreshed in both cases.
        if (view != null && !view.hasFocus()) {
            categoryAdapter.applyItemStyle(
                    categoryAdapter.getViewHolder(prevPos), false, false, callback.isPanelVisible());
            categoryAdapter.applyItemStyle(
                    categoryAdapter.getViewHolder(position), true, false, callback.isPanelVisible());
            callback.onGroupSelected(categoryAdapter.getItem(position), position);
        }
        categoryAdapter.refreshItemAlpha(position);
    }

    @Override
    public void onItemClick(View view, int position, BaseAdapter2.ItemHolder viewHolder, Object data) {
        callback.onGroupChosen(data, position);
    }

    public void scrollToPosition(int position) {
        gridView.setSelectedPositionSmooth(position);
    }

    @Override
    public boolean onItemKey(View view, BaseAdapter2.ItemHolder holder, int position) {
        // The presenter gets the key first; if it does not handle it, the list plays its slide
        // animation. True is returned either way, so the key is always consumed.
        if (callback.onKeyEvent(position)) {
            return true;
        }
        ViewAnimationUtils.playSlideAnimation(gridView, position);
        return true;
    }

    @Override
    public void onItemFocus(View view, BaseAdapter2.ItemHolder viewHolder,
            Object data, int position, boolean focused) {
        // The presenter sees every focus change, focused or not, before the null checks below.
        callback.handleCustomGroup(data, position, focused);
        if (focused) {
            // The hosting fragment must be a ChannelMenuFragment, or this cast throws.
            if (((ChannelMenuFragment) fragment).isPlayerShowing()) {
                ((ChannelMenuFragment) fragment).setProgramLoading(false);
                UmengEventTracker.reportEvent(fragment.getContext(), "main_menu_channel_focused");
            }
            // Without data or a holder, the group logic and the styling are skipped.
            if (data == null || viewHolder == null) return;
            ChannelGroupOuterClass.ChannelGroup group = (ChannelGroupOuterClass.ChannelGroup) data;
            if (CategoryUtils.isFindCategory(group)) {
                TeaEvents.reportGoodLookGroupEnter();
            }
            callback.onGroupSelected(data, position);
            categoryAdapter.applyItemStyle(viewHolder, true, true, callback.isPanelVisible());
        } else {
            // On focus loss the item keeps the selected style only if it is still the grid's
            // selected position.
            categoryAdapter.applyItemStyle(viewHolder,
                    position == gridView.getSelectedPosition(),
                    false,
                    callback.isPanelVisible());
        }
    }

    /**
     * On each bind, sets the item's alpha from its own position and the grid's selected position,
     * so rebound items match the rest of the list.
     */
    private class DividerCallback extends DelegateRecyclerAdapter.AdapterCallbacks {
        @Override
        public void onHolderBound(DelegateRecyclerAdapter.ItemViewHolder holder) {
            super.onHolderBound(holder);
            int pos = holder.getPosition();
            getCategoryAdapter(CategoryView.this)
                    .updateItemAlpha(getGridView(CategoryView.this).getSelectedPosition(),
                            pos, holder.getItemHolder());
        }

        @Override
        public void onHolderRecycled(DelegateRecyclerAdapter.ItemViewHolder holder) {
            super.onHolderRecycled(holder);
        }
    }

    /**
     * Static accessors through which the inner listeners read this view's fields.
     */
    private static View getRootView(CategoryView view) { return view.rootView; }

    private static int getMaxWidth(CategoryView view) { return view.maxWidth; }

    private static CategoryListAdapter2 getCategoryAdapter(CategoryView view) {
        return view.categoryAdapter;
    }

    private static VerticalGridView getGridView(CategoryView view) { return view.gridView; }

    public DelegateRecyclerAdapter.AdapterCallbacks selectionListener = new DividerCallback();
}
