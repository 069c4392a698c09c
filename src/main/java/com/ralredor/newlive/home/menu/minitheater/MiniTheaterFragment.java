/*
 * Shows a five-column grid of mini theater columns that a ColumnSelector loads page by page, and
 * can add a row of recently watched columns at position 4. Loading is driven by the lifecycle:
 * onResume calls reload, which shows the loading tip and resets the loader, and loaded pages reach
 * onColumnsLoaded. That method builds the adapter once, sets up focus, key and click listeners,
 * and then fills or appends items. The static columns list, the adapter and the flags needsReload,
 * autoRefresh and currentIndex are shared between these callbacks. A local broadcast with the
 * MINI_THEATER_NEXT action makes advanceToNext report the column after the last one clicked.
 */
package com.ralredor.newlive.home.menu.minitheater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.BaseAdapter2;
import app.core.BaseFragment2;
import androidx.leanback.widget.OnChildSelectedListener;
import app.core.ColumnListCallback;
import core.ColumnReporter;
import app.core.ColumnSelector;
import app.core.ColumnSelectorImpl;
import app.core.ImageLoader;
import app.core.ItemBindListener;
import app.core.LocalBroadcastHelper;
import core.MiniTheaterAdapter;
import app.core.MiniTheaterHistory;
import app.core.OnItemClickListener;
import app.core.OnItemFocusListener;
import app.core.PlayMode;
import app.core.ScaleHelper;
import app.core.ScreenAdapter;
import app.core.ViewUtils;
import app.core.ViewAnimationUtils;
import app.core.ViewKeyListener;

import com.ralredor.newlive.core.ui.widget.TvLiveProgressBar;
import com.ralredor.newlive.minitheater.entity.ColumnInfo;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.List;

public class MiniTheaterFragment extends BaseFragment2 implements ColumnListCallback, MiniTheaterAdapter.Callback {

    /**
     * Static, so every instance of the fragment shares it. It is filled in onColumnsLoaded and
     * addColumns, and emptied when the view is destroyed or the fragment is hidden.
     */
    public static ArrayList<ColumnInfo> columns = new ArrayList<>();

    public VerticalGridView gridView;
    public ColumnSelector pageLoader;
    public MiniTheaterReceiver nextReceiver;
    public LinearLayout loadTipContainer;
    public TvLiveProgressBar loadProgressBar;
    public ImageView loadFailView;
    public TextView loadTipView;
    public MiniTheaterAdapter adapter;
    public MiniTheaterHistory recentStore;
    /**
     * Set when the view is destroyed or the fragment is hidden. onResume reads it to choose
     * between a full reload and just refocusing the grid.
     */
    public boolean needsReload = true;
    /**
     * Cleared by every scroll and by every non-idle scroll state. It is set again only when
     * scrolling stops downward with the last child's bottom at the screen's bottom.
     * moveSelectionDown reads it.
     */
    public boolean autoRefresh = true;
    /**
     * Position of the last clicked column, or -1 before any click. advanceToNext increments it
     * first, so a broadcast before any click starts at position 0.
     */
    public int currentIndex = -1;

    public static MiniTheaterFragment newInstance() {
        return new MiniTheaterFragment();
    }

    public ArrayList<ColumnInfo> getColumns() {
        return columns;
    }

    /**
     * The loading tip stays visible until onColumnsLoaded hides it or switches it to the failure
     * state.
     */
    public final void reload() {
        showLoading();
        pageLoader.reset();
    }

    /**
     * Moves to the position after currentIndex, selects it in the grid and reports it. Entries
     * that are null or have no column id are skipped by recursing. For example, with currentIndex
     * 3 and no id at position 4, the call goes on to 5. Once currentIndex passes the last item,
     * MiniTheaterDetailActivity is started with the "finish" extra set to true.
     */
    public final void advanceToNext() {
        if (gridView == null || adapter == null) {
            return;
        }
        currentIndex++;
        if (currentIndex < adapter.getItemCount()) {
            gridView.setSelectedPosition(currentIndex);
            ColumnInfo item = (ColumnInfo) adapter.getItem(currentIndex);
            if (item == null || TextUtils.isEmpty(item.getColumnId())) {
                advanceToNext();
            } else {
                openColumnDefault(item);
            }
        } else {
            if (gridView != null) {
                Intent intent = new Intent(context, MiniTheaterDetailActivity.class);
                intent.putExtra("finish", true);
                context.startActivity(intent);
            }
        }
    }

    // Position 4 holds the row of recently watched columns.
    public final void syncRecentColumn() {
        if (adapter == null) {
            return;
        }
        Object obj = adapter.getItem(4);
        if (!(obj instanceof ColumnInfo)) {
            return;
        }
        ColumnInfo columnInfo = (ColumnInfo) obj;
        if (columnInfo.getType() == ColumnInfo.TYPE_RECENT_COLLECTION) {
            // Both branches ask the history store for recent entries with the argument 5 and look
            // only at whether the list is empty.
            List<ColumnInfo> recentList = recentStore.getRecent(5);
            // When history is empty the recent row is removed, so the column after it moves back
            // to position 4.
            if (recentList.isEmpty()) {
                adapter.removeItem(4);
            } else {
                BaseAdapter2.ItemHolder holder = adapter.getHeaderHolder(4);
                // The visible inner list is refreshed only when position 4 is currently bound as a
                // RecentHolder. The model list is always set.
                columnInfo.setColumnInfos(recentList);
                if (holder instanceof MiniTheaterAdapter.RecentHolder) {
                    MiniTheaterAdapter.RecentHolder recentHolder = (MiniTheaterAdapter.RecentHolder) holder;
                    recentHolder.innerAdapter.replaceItems(recentList);
                }
            }
        } else if (columnInfo.getType() == ColumnInfo.TYPE_COMMON) {
            List<ColumnInfo> recentList = recentStore.getRecent(5);
            if (!recentList.isEmpty()) {
                adapter.insertItem(4, new ColumnInfo(ColumnInfo.TYPE_RECENT_COLLECTION, recentList));
            }
        }
    }

    /**
     * The null check stops repeated onResume calls from registering twice. unregisterReceiver
     * clears the field so the next resume registers again.
     */
    public final void registerReceiver() {
        IntentFilter filter = new IntentFilter("com.ralredor.base.MINI_THEATER_NEXT");
        if (nextReceiver == null) {
            nextReceiver = new MiniTheaterReceiver();
            LocalBroadcastHelper.getInstance(context).registerReceiver(nextReceiver, filter);
        }
    }

    /**
     * Uses the same four views as showLoading, with the progress bar and the fail image swapped.
     */
    public final void showLoadFailed() {
        ImageLoader.loadImage(context, R.drawable.ic_member_load_fail, loadFailView);
        loadTipContainer.setVisibility(View.VISIBLE);
        loadTipView.setText(R.string.member_loading_fail);
        loadProgressBar.setVisibility(View.GONE);
        loadFailView.setVisibility(View.VISIBLE);
    }

    public final void showLoading() {
        loadTipContainer.setVisibility(View.VISIBLE);
        loadTipView.setText(R.string.member_loading);
        loadProgressBar.setVisibility(View.VISIBLE);
        loadFailView.setVisibility(View.GONE);
    }

    public final void unregisterReceiver() {
        if (nextReceiver != null) {
            LocalBroadcastHelper.getInstance(context).unregisterReceiver(nextReceiver);
            nextReceiver = null;
        }
    }

    @Override
    public void requestContentFocus() {
        // Focus goes into the grid only when it has attached children. Otherwise focusParent hands
        // focus away from the empty page.
        if (gridView.getChildCount() > 0) {
            gridView.requestFocus();
        } else {
            focusParent();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and configured only while rootView is null. Later calls return the
        // existing root, and the loader is created only once.
        host.onPageShown();
        recentStore = MiniTheaterHistory.getInstance(context);
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_small_theater, null);
            ScreenAdapter.getInstance().scaleView(rootView);
            gridView = rootView.findViewById(R.id.vgv_small_theater);
            // Five columns per row, which matches the step of 5 and the divisions by 5 in
            // moveSelectionDown.
            gridView.setNumColumns(5);
            gridView.setHorizontalMargin(ScreenAdapter.getInstance().dp(20));
            gridView.setVerticalMargin(ScreenAdapter.getInstance().dp(14));
            int padding = ScreenAdapter.getInstance().dp(27);
            gridView.setPadding(padding, 0, padding, 0);

            loadTipContainer = rootView.findViewById(R.id.linear_load_tip_container);
            loadProgressBar = rootView.findViewById(R.id.pb_load_animation);
            loadFailView = rootView.findViewById(R.id.iv_load_fail);
            loadTipView = rootView.findViewById(R.id.tv_load_tip);

            if (pageLoader == null) {
                pageLoader = new ColumnSelectorImpl(this);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flag and the emptied lists make the next onResume rebuild everything through reload.
        needsReload = true;
        if (adapter != null) {
            adapter.clearItems();
        }
        if (columns != null) {
            columns.clear();
        }
        unregisterReceiver();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding only marks the data stale and clears it. Showing again reloads at once only when
        // the host has asked for focus; otherwise onResume handles the reload.
        if (hidden) {
            needsReload = true;
            if (adapter != null) {
                adapter.clearItems();
            }
            if (columns != null) {
                columns.clear();
            }
        }
        if (host.isFocusRequested() && !hidden) {
            reload();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        host.onPageHidden();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload happens when the data is flagged stale, there is no adapter yet, or the adapter
        // is empty. syncRecentColumn then picks up history changes made while the page was away.
        if (needsReload || adapter == null || adapter.getItemCount() <= 0) {
            needsReload = false;
            reload();
        } else {
            gridView.requestFocus();
        }
        syncRecentColumn();
        registerReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
        host.onPageShown();
    }

    // Direction codes: 0 up, 1 left, 2 right, 3 down.
    public boolean handleNavigationKey(int direction) {
        // Up selects position 3 and right selects position 5. Left plays the slide animation, down
        // goes through moveSelectionDown, and any other code is consumed.
        switch (direction) {
            case 0:
                gridView.setSelectedPositionSmooth(3);
                return true;
            case 1:
                ViewAnimationUtils.playSlideAnimation(gridView, direction);
                return true;
            case 2:
                gridView.setSelectedPositionSmooth(5);
                return true;
            case 3:
                return moveSelectionDown(gridView, direction);
            default:
                return true;
        }
    }

    /**
     * The target is one row below the current selection; for example, with 20 items and 2
     * selected, the target is 7. When that position exists, it is selected and the key is
     * consumed.
     */
    public final boolean moveSelectionDown(View focusedView, int direction) {
        int selected = gridView.getSelectedPosition();
        int nextIndex = selected + 5;
        int itemCount = adapter.getItemCount();
        if (nextIndex < itemCount) {
            gridView.setSelectedPositionSmooth(nextIndex);
            return true;
        }

        View lastChild = gridView.getChildAt(gridView.getChildCount() - 1);
        RecyclerView.LayoutManager layoutManager = gridView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        // Checks whether the last attached child is the final adapter item, meaning the end of the
        // list is already laid out.
        boolean reachedEnd = layoutManager.getPosition(lastChild) + 1 == adapter.getItemCount();
        if (reachedEnd) {
            // Rows hold five items, so dividing by 5 gives the row. With 10 items and 7 selected,
            // 7/5=1 and 9/5=1 match, so the slide animation plays. With 13 items and 9 selected,
            // 9/5=1 and 12/5=2 differ, so selection drops to the last item, 12.
            if (selected / 5 != (itemCount - 1) / 5) {
                gridView.setSelectedPositionSmooth(itemCount - 1);
            } else {
                ViewAnimationUtils.playSlideAnimation(focusedView, direction);
            }
            return true;
        }

        // The end is not laid out yet here. Only with autoRefresh set is the adapter rebound and
        // the target selected, and false is returned either way, so the key event still goes to
        // other handlers.
        if (autoRefresh) {
            adapter.notifyDataSetChanged();
            gridView.setSelectedPositionSmooth(nextIndex);
        }
        return false;
    }

    /**
     * A null list is ignored. Items are added to the shared static list only; the adapter is not
     * touched.
     */
    public void addColumns(List<ColumnInfo> list) {
        if (list != null) {
            columns.addAll(list);
        }
    }

    @Override
    public void onColumnsLoaded(List<ColumnInfo> infos, boolean more) {
        if (infos == null || infos.isEmpty()) {
            if (adapter == null || adapter.getItemCount() <= 0) {
                showLoadFailed();
            }
            return;
        }

        // The adapter and its listeners are created on the first non-empty page only. Later pages
        // reuse them.
        if (adapter == null) {
            adapter = new MiniTheaterAdapter(context, this, null);
            gridView.setAdapter(adapter);
            // A focused column card scales to 1.07 and shows an animated loading bar, and losing
            // focus restores scale 1 and hides the bar. The title marquee follows whether
            // focusView holds focus. A focused recent row passes focus on to its inner grid.
            adapter.addFooterDecorator(new OnItemFocusListener() {
                @Override
                public void onItemFocus(View view, BaseAdapter2.ItemHolder holder, Object tag, int position, boolean hasFocus) {
                    if (holder instanceof MiniTheaterAdapter.ColumnHolder) {
                        MiniTheaterAdapter.ColumnHolder columnHolder = (MiniTheaterAdapter.ColumnHolder) holder;
                        ViewAnimationUtils.setMarqueeEnabled(columnHolder.titleView, columnHolder.focusView.hasFocus());
                        if (hasFocus) {
                            ScaleHelper.scale(columnHolder.cardView, 1.07f);
                            columnHolder.loadingBar.setVisibility(View.VISIBLE);
                            columnHolder.loadingBar.startAnimation();
                        } else {
                            ScaleHelper.scale(columnHolder.cardView, 1f);
                            columnHolder.loadingBar.setVisibility(View.GONE);
                            columnHolder.loadingBar.stopAnimation();
                        }
                    } else if (holder instanceof MiniTheaterAdapter.RecentHolder && hasFocus) {
                        ((MiniTheaterAdapter.RecentHolder) holder).gridView.requestFocus();
                    }
                }
            });

            // Direction codes match handleNavigationKey. Up hands focus to the parent. Right moves
            // one item, or plays the slide animation on the last item. Down goes through
            // moveSelectionDown, and any other code is left unconsumed.
            adapter.addItemDecorator(new ItemBindListener() {
                @Override
                public boolean onItemKey(View view, BaseAdapter2.ItemHolder holder, int direction) {
                    if (direction == 0) {
                        focusParent();
                        return true;
                    }
                    if (direction == 1) {
                        ViewAnimationUtils.playSlideAnimation(view, direction);
                        return true;
                    }
                    if (direction == 3) {
                        return moveSelectionDown(view, direction);
                    }
                    if (direction == 2) {
                        if (gridView.getSelectedPosition() == adapter.getItemCount() - 1) {
                            ViewAnimationUtils.playSlideAnimation(view, direction);
                        } else {
                            gridView.setSelectedPositionSmooth(gridView.getSelectedPosition() + 1);
                        }
                        return true;
                    }
                    return false;
                }
            });

            // A click on a column reports it and stores its position, so a later broadcast makes
            // advanceToNext continue from there.
            adapter.addHeaderCallback(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, BaseAdapter2.ItemHolder holder, Object tag) {
                    if (tag instanceof ColumnInfo) {
                        openColumnDefault((ColumnInfo) tag);
                        currentIndex = position;
                    }
                }
            });

            adapter.removeHeaderCallback(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, BaseAdapter2.ItemHolder holder, Object tag) {
                    if (tag instanceof ColumnInfo) {
                        openColumnDefault((ColumnInfo) tag);
                        currentIndex = position;
                    }
                }
            });

            // A right key press on the last item plays the slide animation with direction 2 and is
            // consumed.
            adapter.addPresenterSelector(new ViewKeyListener() {
                @Override
                public boolean onViewKey(View view, int position, KeyEvent event, int keyCode, BaseAdapter2.ItemHolder holder, Object tag) {
                    if (position == adapter.getItemCount() - 1
                            && event.getAction() == KeyEvent.ACTION_DOWN
                            && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        ViewAnimationUtils.playSlideAnimation(view, 2);
                        return true;
                    }
                    return false;
                }
            });
        }

        // Set on every page load, replacing the previous listener, so each page load sets the
        // listener again.
        gridView.setOnChildSelectedListener(new OnChildSelectedListener() {
            @Override
            public void onChildSelected(ViewGroup parent, View child, int position, long id) {
                // The loader is asked for the next page only within the last 25 items. For
                // example, with 100 items this starts at position 76.
                if (position > adapter.getItemCount() - 25) {
                    pageLoader.scrollTo(position);
                }
            }
        });

        gridView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Records whether the last scroll movement went down (dy greater than 0); the idle
            // check needs this.
            public boolean scrollingDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                // Any exception during the idle check is swallowed, so the call still reaches
                // super.onScrollStateChanged.
                try {
                    if (state == RecyclerView.SCROLL_STATE_IDLE) {
                        View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager == null) {
                            return;
                        }
                        int lastPos = layoutManager.getPosition(lastChild);
                        int itemCount = recyclerView.getLayoutManager().getItemCount();
                        int[] location = new int[2];
                        lastChild.getLocationOnScreen(location);
                        // autoRefresh is set again only when the last child's bottom edge equals
                        // the screen height exactly and the last movement was downward.
                        if (itemCount > lastPos
                                && location[1] + lastChild.getHeight() == ViewUtils.getScreenHeight(context)
                                && scrollingDown) {
                            autoRefresh = true;
                        }
                    } else {
                        autoRefresh = false;
                    }
                } catch (Throwable ignored) {
                }
                super.onScrollStateChanged(recyclerView, state);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                autoRefresh = false;
                scrollingDown = dy > 0;
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        loadTipContainer.setVisibility(View.GONE);
        // On the first page, columns gets the loaded list before the recent row is inserted, so
        // the shared list never holds that row. For example, 10 loaded columns with history give
        // the adapter 11 items and columns 10. The row is inserted only when more than 4 columns
        // arrived and position 4 is not already a recent row.
        if (adapter.getItemCount() <= 0) {
            columns.addAll(infos);
            List<ColumnInfo> recentList = recentStore.getRecent(5);
            if (infos.size() > 4 && !recentList.isEmpty() && infos.get(4).getType() != ColumnInfo.TYPE_RECENT_COLLECTION) {
                infos.add(4, new ColumnInfo(ColumnInfo.TYPE_RECENT_COLLECTION, recentList));
            }
            adapter.replaceItems(infos);
            adapter.notifyDataSetChanged();
        } else {
            // Later pages are appended. The count check is true whenever the adapter holds more
            // than the static list. For example, 11 adapter items plus a page of 10 gives 21
            // against 10, so columns grows to 20.
            adapter.appendItems(infos);
            if (adapter.getItemCount() > columns.size()) {
                columns.addAll(infos);
            }
        }

        // Focus is taken once, when the host asked for it, and the flag is then cleared so later
        // pages do not take focus again.
        if (host.isFocusRequested()) {
            gridView.requestFocus();
            host.setFocusRequested(false);
        }
    }

    /**
     * Reports the column in collection mode.
     */
    public final void openColumnDefault(ColumnInfo info) {
        reportColumnClick(info, PlayMode.modeCollection, PlayMode.modeCollectionName);
    }

    /**
     * Sends the column's id and name to ColumnReporter, together with the mode and the loader's
     * current selection.
     */
    public final void reportColumnClick(ColumnInfo info, int modeCode, String modeName) {
        ColumnReporter.report(
                context,
                modeCode,
                modeName,
                info.getColumnId(),
                info.getColumnName(),
                pageLoader.getSelection()
        );
    }

    /**
     * Columns reported through this callback use recent mode instead of collection mode.
     */
    @Override
    public void reportColumnShown(ColumnInfo info) {
        reportColumnClick(info, PlayMode.modeRecent, PlayMode.modeRecentName);
    }

    /**
     * Registered through LocalBroadcastHelper in onResume and removed in onDestroyView. Only the
     * MINI_THEATER_NEXT action triggers advanceToNext.
     */
    public class MiniTheaterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("com.ralredor.base.MINI_THEATER_NEXT")) {
                advanceToNext();
            }
        }
    }
}
