/*
 * Drives the channel management pane of a TV channel menu. It binds the views and builds a
 * ChannelListAdapter3 wired to this panel's listeners. It fills a VerticalGridView with channels
 * or hot channels, or shows an empty-state message instead. Data arrives through onChannelsLoaded,
 * onChannelsUpdated and showHotChannels, while selection, focus, clicks and keys are forwarded to
 * the ChannelListController, which decides what to select or play. The expected order is
 * setClickListener and setKeyListener, then bindViews, then setPanelCallback and setupList,
 * because later methods use the views, adapter and callback without null checks.
 */
package app.core;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.hot.entity.HotChannel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.ChannelGroup;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理面板
 */
public class ChannelManPanel extends BaseChannelPanel
        implements OnChildSelectedListener, ChannelListCallback,
        OnItemFocusListener, OnItemClickListener,
        ItemBindListener, DataLoadListener {

    //频道管理
    public LinearLayout channelManLayout;
    public FrameLayout channelManFrame;
    public VerticalGridView channelList;
    public TextView deleteTipText;
    public RelativeLayout noDataLayout;
    public TextView noDataText;
    public Button customEnterButton;
    public ImageView negativeImage;
    public ChannelListAdapter3 adapter;
    /**
     * Scaled width of the p_530 dimension, computed in bindViews and returned by getColumnWidth;
     * it stays 0 until bindViews runs.
     */
    public int columnWidth;
    //空数据
    public List<Object> emptyList = new ArrayList<>();
    //事件监听
    public View.OnClickListener clickListener;
    /**
     * Both listeners are only read by bindViews, which copies them into customEnterButton, so
     * setting them after bindViews never reaches the button.
     */
    public View.OnKeyListener keyListener;
    //选择位置任务
    public SelectPositionTask selectPositionTask;
    //列表的状态监听
    public DualCallback panelCallback;
    /**
     * Registered in initAdapter; each time a holder is bound, its alpha is recomputed for its
     * position so a recycled view matches the current focus position rather than the one it was
     * last bound at.
     */
    public DelegateRecyclerAdapter.AdapterCallbacks gridListener = new DelegateRecyclerAdapter.AdapterCallbacks() {
        @Override
        public void onHolderBound(DelegateRecyclerAdapter.ItemViewHolder holder) {
            super.onHolderBound(holder);
            int position = holder.getPosition();
            adapter.updateItemAlpha(position, holder.getItemHolder());
        }

        @Override
        public void onHolderRecycled(DelegateRecyclerAdapter.ItemViewHolder holder) {
            super.onHolderRecycled(holder);
        }
    };
    /**
     * Receives clicks, selections, favorite toggles and unhandled keys from this panel; setupList
     * also registers this panel as its listener.
     */
    public ChannelListController navigator;

    public ChannelManPanel(Fragment fragment, ViewGroup container, ChannelListController navigator) {
        super(container, fragment);
        this.navigator = navigator;
    }

    /**
     * 初始化适配器
     */
    public final void initAdapter() {
        // The adapter and its listeners are created once; later calls, from showHotChannels and
        // onChannelsLoaded, reuse the same adapter.
        if (adapter == null) {
            adapter = new ChannelListAdapter3(rootView.getContext());
            adapter.addDataObserver(gridListener);
            // Unwraps a HotChannel into its Channel before calling onChannelClick, so a hot entry
            // reaches the navigator as its Channel; other items pass through unchanged.
            adapter.removeHeaderCallback(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, BaseAdapter2.ItemHolder itemHolder, Object o) {
                    Object oo = o;
                    if (o instanceof HotChannel) {
                        oo = ((HotChannel) o).getChannel();
                    }
                    navigator.onChannelClick(oo, position);
                }
            });

            adapter.addFooterDecorator(this);
            adapter.addHeaderCallback(this);
            adapter.addItemDecorator(this);
            // Returns true only when the navigator's toggleFavorite reports true for the item.
            adapter.addHeaderDecorator(new ItemEventListener() {
                @Override
                public boolean onItemEvent(View view, int position, BaseAdapter2.ItemHolder itemHolder, Object o) {
                    if (navigator.toggleFavorite(o, position)) {
                        return true;
                    }
                    return false;
                }
            });
            adapter.removeHeader(Gravity.BOTTOM);
        }
        // Runs on every call, not only the first, so the fragment's presenter selector is handed
        // to the adapter each time initAdapter is called.
        if (fragment instanceof BaseFragment2) {
            adapter.addPresenterSelector(((BaseFragment2) fragment).getPresenterSelector());
        }
    }

    /**
     * 建立Adapter
     */
    public void setupList() {
        channelList.setItemAnimator(null);
        channelList.setOnChildSelectedListener(this);
        // initAdapter must run before setAdapter so the grid gets a non-null adapter; bindViews
        // must already have set channelList and rootView.
        initAdapter();
        channelList.setAdapter(adapter);
        navigator.setListener(this);
    }

    /**
     * 是否有热门的频道
     */
    public boolean hasHotChannels() {
        // Only item 0 is inspected: a list whose first entry is a HotChannel counts as the hot
        // list.
        return adapter.getItem(0) != null && adapter.getItem(0) instanceof HotChannel;
    }

    /**
     * 频道管理的频道List是否可见
     */
    public boolean isListVisible() {
        return channelList != null && channelList.getVisibility() == View.VISIBLE;
    }

    /**
     * Whether the channel list is still scrolling.
     */
    public boolean isScrolling() {
        return channelList != null && channelList.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * 设置按钮的监听
     */
    public void setClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * 显示热门的频道
     */
    @Override
    public void showHotChannels(List<HotChannel> hotChannels) {
        ChannelGroup channelGroup = navigator.getCurrentGroup();
        if (channelGroup == null) return;
        // Only acts for the hot category; for any other group, or when there is no current group,
        // the call does nothing.
        if (CategoryUtils.isRebo(channelGroup)) {
            channelManFrame.setVisibility(View.GONE);
            if (hotChannels != null && hotChannels.size() > 0) {
                Channel channel = navigator.getCurrentChannel();
                // Preselects the current channel's index in the hot list, falling back to row 0:
                // indexOfChannel returning -1 gives position 0, returning 3 gives 3.
                final int top = channel != null ? HotPresenter.indexOfChannel(channel) : -1;
                final int position = top > -1 ? top : 0;
                initAdapter();
                adapter.setGroup(navigator.getCurrentGroup());
                adapter.replaceItems(hotChannels);
                channelList.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                channelList.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);

                // Focus is requested after the grid processes the new data, and only if the
                // container has no focus yet, so a user already focused elsewhere in it keeps that
                // focus.
                channelList.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!container.hasFocus()) {
                            channelList.requestFocus();
                        }
                    }
                });
            } else {
                channelList.setVisibility(View.GONE);
                customEnterButton.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(R.string.playbill_content_null);
                // With an empty hot list, focus is only pulled to the grid when the container
                // lacks it, and the navigator then receives dispatchKey(0).
                if (!container.hasFocus()) {
                    channelList.requestFocus();
                    navigator.dispatchKey(0);
                }
            }
        }
    }

    /**
     * 将焦点移入面板
     */
    public boolean handleBackFocus(int keyCode) {
        boolean isLoving = CategoryUtils.isFavoriteCategory(navigator.getCurrentGroup());
        // In the favorite category with the management frame shown and nothing playable, focus
        // goes to the management row instead of the list.
        if (isLoving && channelManLayout != null && channelManFrame.getVisibility() == View.VISIBLE
                && !navigator.hasPlayableContent()) {
            //显示收藏面板， 焦点回到频道管理, 返回下去
            channelManLayout.requestFocus();
            return true;
        }
        if (channelList != null && channelList.getVisibility() == View.VISIBLE) {
            // Deferred until the grid has laid out. An event channel at the selected row pushes
            // the selection one row further: selected row 4 holding an event channel becomes row
            // 5.
            channelList.post(new Runnable() {
                @Override
                public void run() {
                    int checkPos = channelList.getSelectedPosition();
                    Object obj = adapter.getItem(checkPos);
                    if (obj != null && obj instanceof Channel) {
                        if (ChannelUtils.isEventChannel((Channel) obj)) checkPos++;
                    }
                    int position = checkPos;
                    channelList.setSelectedPosition(position);
                    channelList.requestFocus();
                }
            });
            return true;
        }
        if (noDataLayout.getVisibility() == View.VISIBLE
                && customEnterButton.getVisibility() == View.VISIBLE) {
            customEnterButton.requestFocus();
            return true;
        }
        // In the hot category the request is reported as handled even though no view was focused
        // here.
        if (navigator.getCurrentGroup() != null
                && CategoryUtils.isRebo(navigator.getCurrentGroup())) {
            return true;
        }
        // False tells the caller that nothing in this panel took the focus.
        return false;
    }


    /**
     * 设置按钮的按键监听
     */
    public void setKeyListener(View.OnKeyListener l) {
        this.keyListener = l;
    }

    /**
     * 重写开始的请求
     */
    @Override
    public void onStart() {
        // Requires setPanelCallback and an existing adapter; the grid is emptied until new data
        // arrives through the load callbacks.
        panelCallback.onComplete();
        adapter.replaceItems(emptyList);
        adapter.notifyDataSetChanged();
    }

    public void setPanelCallback(DualCallback panelCallback) {
        this.panelCallback = panelCallback;
    }

    /**
     * 绑定控件
     */
    public void bindViews(View rootView) {
        // Kept for initAdapter and onChannelsLoaded, which take their context from it.
        this.rootView = rootView;

        channelManLayout = (LinearLayout) findView(rootView, R.id.linear_channel_man);
        channelManFrame = (FrameLayout) findView(rootView, R.id.frame_channel_man);
        channelList = (VerticalGridView) findView(rootView, R.id.vgv_channel_list);
        deleteTipText = (TextView) findView(rootView, R.id.tv_delete_tip);
        noDataLayout = (RelativeLayout) findView(rootView, R.id.relative_channel_no_data);
        noDataText = (TextView) findView(rootView, R.id.tv_no_date_content_favorite);
        customEnterButton = (Button) findView(rootView, R.id.btn_enter_custom);
        // The current listeners are copied now, so setClickListener and setKeyListener must come
        // before bindViews.
        customEnterButton.setOnClickListener(clickListener);
        customEnterButton.setOnKeyListener(keyListener);


        channelManFrame.setVisibility(View.GONE);
        // Clicking the management row swaps the delete tip text, restores it 5000 ms later, and
        // asks the navigator to show its login tip.
        channelManLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTipText.setText("请先登录");
                deleteTipText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deleteTipText.setText("删除频道");
                    }
                }, 5000);
                navigator.showLoginTip();
            }
        });
        // Focusing the management row makes the navigator show its empty state and clear the
        // channel selection.
        channelManLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    navigator.showEmptyState();
                    navigator.clearSelection();
                }
            }
        });
        // On key-down, up moves to the previous group when there is one, otherwise plays a slide
        // animation; down enters the list only when it is visible and has children, otherwise
        // dispatches key 3 to the navigator.
        channelManLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (navigator.selectPreviousGroup()) {
                            channelList.requestFocus();
                        } else {
                            ViewAnimationUtils.playSlideAnimation(channelManLayout, 1);
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (channelList.getVisibility() == View.VISIBLE && channelList.getChildCount() > 0) {
                            navigator.showChannelList();
                            channelList.requestFocus();
                        } else {
                            navigator.dispatchKey(3);
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        navigator.dispatchKey(0);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        navigator.showLoginTip();
                        return true;
                    }
                }
                // D-pad events that are not key-down, such as key-up, are also consumed so they
                // don't reach other views; other keys return false.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                        keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                        keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                        keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                }
                return false;
            }
        });

        // columnWidth is the p_530 dimension passed through ScreenAdapter scaling.
        int columnInterval = (int) rootView.getResources().getDimension(R.dimen.p_530);
        columnWidth = ScreenAdapter.getInstance().scaleSize(columnInterval);

        columnInterval = (int) rootView.getResources().getDimension(R.dimen.p_260);
        ScreenAdapter.getInstance().scaleSize(columnInterval);
        negativeImage = (ImageView) findView(rootView, R.id.iv_channel_negative);
    }

    @Override
    public int getColumnWidth() {
        return columnWidth;
    }

    @Override
    public int getSelectedIndex() {
        return 0;
    }

    /**
     * 处理焦点的显示面板
     */
    public boolean handleFocusRequest(int keyCode) {
        // Requires the fragment to be a ChannelMenuFragment. When the second launch argument is
        // "chaMan" and the management frame is shown, focus goes to the management row; otherwise
        // the same fallback chain as handleBackFocus applies.
        String[] orders = ((ChannelMenuFragment) fragment).getLaunchArgs();
        if (orders != null && orders.length > 1 &&
                "chaMan".equals(orders[1]) && channelManFrame.getVisibility() == View.VISIBLE) {
            channelManLayout.requestFocus();
            return true;
        }
        if (channelList != null && channelList.getVisibility() == View.VISIBLE) {
            channelList.post(new Runnable() {
                @Override
                public void run() {
                    int checkPos = channelList.getSelectedPosition();
                    Object obj = adapter.getItem(checkPos);
                    if (obj != null && obj instanceof Channel) {
                        if (ChannelUtils.isEventChannel((Channel) obj)) checkPos++;
                    }
                    int position = checkPos;
                    channelList.setSelectedPosition(position);
                    channelList.requestFocus();
                }
            });
            return true;
        }
        if (noDataLayout.getVisibility() == View.VISIBLE
                && customEnterButton.getVisibility() == View.VISIBLE) {
            customEnterButton.requestFocus();
            return true;
        }
        if (navigator.getCurrentGroup() != null
                && CategoryUtils.isRebo(navigator.getCurrentGroup())) {
            return true;
        }
        return false;
    }

    /**
     * 孩子选择的事件监听
     */
    @Override
    public void onChildSelected(ViewGroup parent, View view, int position, long id) {
        // Focus position and alphas are updated before the null check, so they change even when no
        // selected view is given.
        adapter.setFocusPosition(position);
        adapter.refreshAlphas();
        if (view == null) return;
        // When the selected view does not hold focus, the navigator is told about the channel
        // here; when it does, onItemFocus reports it instead.
        boolean moving = view.hasFocus();
        if (!moving) {
            Object item = adapter.getItem(position);
            Object oo = item;
            if (item instanceof HotChannel) {
                oo = ((HotChannel) item).getChannel();
            }
            navigator.selectChannel(oo, position);
        }
    }

    /**
     * 频道列表的更新
     */
    @Override
    public void onChannelsUpdated(List<Channel> channels) {
        // A non-empty list replaces the items without calling notifyDataSetChanged here; an empty
        // list switches to the no-favorites message.
        if (channels != null && !channels.isEmpty()) {
            adapter.replaceItems(channels);
        } else {
            navigator.dispatchKey(0);
            channelList.setVisibility(View.GONE);
            customEnterButton.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.no_favorite_tip);
        }
    }

    /**
     * 频道组加载的监听
     */
    @Override
    public void onChannelsLoaded(int result, List<Channel> channels) {
        ChannelGroup channelGroup = navigator.getCurrentGroup();
        if (channelGroup == null) return;//防止空指针
        // Cancels a selection still pending from an earlier load, so it cannot land on the new
        // list.
        channelList.removeCallbacks(selectPositionTask);
        // panelCallback must be set before any load arrives.
        panelCallback.onError();
        // The management frame is hidden in both branches; only the negative image differs, hidden
        // for favorites and shown otherwise.
        if (CategoryUtils.isFavoriteCategory(channelGroup)) {
            channelManFrame.setVisibility(View.GONE);
            negativeImage.setVisibility(View.INVISIBLE);
        } else {
            channelManFrame.setVisibility(View.GONE);
            negativeImage.setVisibility(View.VISIBLE);
        }
        if (channels != null && channels.size() > 0) {
            ImageLoader.loadImage(rootView.getContext(), R.drawable.ic_no_date_tip, negativeImage);
            noDataLayout.setVisibility(View.GONE);
            channelList.setVisibility(View.VISIBLE);
            initAdapter();
            adapter.setGroup(navigator.getCurrentGroup());
            adapter.replaceItems(channels);
            if (selectPositionTask == null) {
                selectPositionTask = new SelectPositionTask();
            }
            // result is the row to preselect; the task applies it after the grid has processed the
            // new items and ignores out-of-range values.
            selectPositionTask.setPosition(result);
            channelList.post(selectPositionTask);
        } else {
            channelList.setVisibility(View.GONE);
            customEnterButton.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            // The empty-state text depends on the group. For favorites, DeletedChannelManager
            // chooses between the deleted tip and the no-favorites tip. The custom category shows
            // its own tip and the enter button, and any other group shows the generic empty text.
            if (CategoryUtils.isFavoriteCategory(navigator.getCurrentGroup())) {
                if (DeletedChannelManager.getInstance(rootView.getContext()).isGroupDeleted(channelGroup.getType()))
                    noDataText.setText(R.string.del_favorite_tip);
                else
                    noDataText.setText(R.string.no_favorite_tip);
            } else if (CategoryUtils.isCustomCategory(navigator.getCurrentGroup())) {
                noDataText.setText(R.string.no_custom_tip);
                customEnterButton.setVisibility(View.VISIBLE);
            } else {
                noDataText.setText(R.string.playbill_content_null);
            }
        }
    }

    /**
     * Does nothing when no navigator was given; otherwise the navigator binds the group and
     * channel together with this panel.
     */
    public void notifyChannelChosen(ChannelGroup group, Channel channel) {
        //选择的频道
        if (navigator != null) {
            navigator.bindAndSelect(this, group, channel);
        }
    }

    /**
     * 选区的位置任务
     */
    public class SelectPositionTask implements Runnable {

        /**
         * Starts at -1, which run ignores, so a task posted before setPosition selects nothing.
         */
        public int position = -1;

        public SelectPositionTask() {
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            // Bounds check against the current item count: with 10 items, position 12 or -1 leaves
            // the selection unchanged.
            if (position >= 0 && position < adapter.getItemCount()) {
                channelList.setSelectedPosition(position);
            }
        }
    }

    /**
     * 列表的项目点击
     */
    @Override
    public void onItemClick(View view, int position, BaseAdapter2.ItemHolder itemHolder, Object o) {
        // Unwraps HotChannel so playChannel receives the Channel; unlike the click listener set in
        // initAdapter, this one calls playChannel.
        Object oo = o;
        if (o instanceof HotChannel) {
            oo = ((HotChannel) o).getChannel();
        }
        navigator.playChannel(oo, position);
    }

    /**
     * 条目的焦点事件监听
     */
    @Override
    public void onItemFocus(View view, BaseAdapter2.ItemHolder itemHolder, Object o, int position, boolean moving) {
        // When moving is true the item is reported and drawn as focused and selected; otherwise it
        // is redrawn as unfocused, marked selected only if it is the grid's selected row.
        if (moving) {
            // While the player is showing, the item gaining focus clears program loading and
            // reports a focus event.
            if (((ChannelMenuFragment) fragment).isPlayerShowing()) {
                ((ChannelMenuFragment) fragment).setProgramLoading(false);
                UmengEventTracker.reportEvent(fragment.getContext(), "main_menu_channel_focused");
            }

            if (o != null && itemHolder != null) {
                Object oo = o;
                if (o instanceof HotChannel) {
                    oo = ((HotChannel) o).getChannel();
                }
                // Items found among AlbumManager's visible channels also have their name reported
                // through TeaEvents.
                if (oo instanceof Channel && AlbumManager.getInstance().getVisibleChannels().contains((Channel) oo)) {
                    TeaEvents.reportGoodLookUsed(((Channel) oo).getName());
                }
                navigator.selectChannel(oo, position);
                adapter.updateItemState(itemHolder, true, true,
                        navigator.hasPlayableContent());
            }
        } else {
            adapter.updateItemState(itemHolder, position ==
                    channelList.getSelectedPosition(), false, navigator.hasPlayableContent());
        }
    }

    /**
     * 条目的按键事件监听
     */
    @Override
    public boolean onItemKey(View view, BaseAdapter2.ItemHolder itemHolder, int keyCode) {
        // Key code 1 in the favorite category moves focus to the management row before the
        // navigator sees the key.
        if (keyCode == 1 &&
                CategoryUtils.isFavoriteCategory(navigator.getCurrentGroup())) {
            channelManLayout.requestFocus();
            return true;
        }

        // The navigator gets the first chance at every other key; only keys it rejects reach the
        // switch.
        if (navigator.dispatchKey(keyCode)) {
            return true;
        }

        // Codes 0 and 2 always play a slide animation. Codes 1 and 3 switch to the previous or
        // next group and refocus the list, or play the animation when no such group exists. Other
        // codes return false.
        switch (keyCode) {
            case 0:
            case 2:
                ViewAnimationUtils.playSlideAnimation(channelList, keyCode);
                return true;
            case 1:
                if (navigator.selectPreviousGroup()) {
                    channelList.requestFocus();
                } else {
                    ViewAnimationUtils.playSlideAnimation(channelList, keyCode);
                }
                return true;
            case 3:
                if (navigator.selectNextGroup()) {
                    channelList.requestFocus();
                } else {
                    ViewAnimationUtils.playSlideAnimation(channelList, keyCode);
                }
                return true;
            default:
                break;
        }
        return false;
    }
}
