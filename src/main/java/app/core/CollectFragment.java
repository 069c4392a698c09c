/*
 * Shows a two-tab screen: a left tab grid that switches between the favourites group and channel
 * history, and a three-column channel grid beside it. newInstance stores the group type and tab
 * code as arguments, onCreate reads them, and onCreateView builds the views once and starts the
 * first load. loadChannels filters the favourites group and asks ChannelDataLoader for channel
 * data, passing this fragment as the listener; refreshData later pushes the list into the adapter
 * on the UI thread. selectedTab, channels and lastFocusedView are shared by the focus, key and
 * long-press listeners, which move focus among the tab grid, the channel grid and the clear
 * button.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralredor.newlive.NewHomeActivity;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.List;

public class CollectFragment extends BaseFragment3 implements DataRefreshListener {
    /**
     * Created anew in each onAttach and drained in onDestroy.
     */
    public Handler handler;

    public VerticalGridView tabGrid;
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public ProgressBar loadingBar;
    public ChannelAdapter channelAdapter;
    public List<ChannelGroupOuterClass.Channel> channels;

    public View rootView;

    public String tabType;
    public int tabCode;
    public BasePushActivity activity;

    /**
     * Index of the tab whose content is shown: 0 shows the favourites list held in channels, 1
     * shows history read from ChannelHistory.
     */
    public int selectedTab = 0;
    public TitleProvider keyProvider;
    public TextView clearButton;
    /**
     * Must be set before the views are built to preselect a tab. Any nonzero value also stops
     * refreshData from pushing favourites into the adapter.
     */
    public int initialPosition = 0;

    /**
     * Holds the layout position of the last focused card, not a column. Positions below spanCount
     * count as the top row.
     */
    public int focusedColumn = 0;
    /**
     * Where focus returns when DPAD_DOWN is pressed on the clear button.
     */
    public View lastFocusedView = null;

    public static CollectFragment newInstance(String type, int tab_code) {
        Log.e("CollectFragment type:" + type, "new Instance status: " + type + " tab:" + tab_code);
        CollectFragment fragment = new CollectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundleKeyPosition", type);
        bundle.putInt("bundleKeyTabCode", tab_code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        handler = new CollectHandler();
        try {
            // If the host is not a BasePushActivity, the cast fails, activity stays null, and
            // scrollToTop skips restoring the title view.
            activity = (BasePushActivity) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("CollectFragment pos:", "onCreate: ");
        if (getArguments() == null) {
            return;
        }
        tabType = getArguments().getString("bundleKeyPosition");
        tabCode = getArguments().getInt("bundleKeyTabCode");
        Log.e("CollectFragment type:" + tabType, " tabCode: " + tabCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation, so setupViews and its listeners are set up
        // only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collect, container, false);
            ScreenAdapter.getInstance().scaleView(rootView);
            setupViews();
        }
        return rootView;
    }

    @Override
    public void onShow() {
        // Reloads the selected tab: the favourites group, or the history that showTab rereads.
        if (selectedTab == 0) {
            loadChannels();
        } else {
            showTab(selectedTab);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        refreshThread.interrupt();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        keyProvider = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("CollectFragment", "setUserVisibleHint mCurrentTabType: " + tabType + " isVisibleToUser:" + isVisibleToUser);
        // Leaving view scrolls the grid back to the top; becoming visible reloads the favourites
        // group.
        if (!isVisibleToUser) {
            scrollToTop();
        } else {
            loadChannels();
        }
    }

    public void setInitialPosition(int position) {
        this.initialPosition = position;
    }

    public final void setupViews() {
        tabGrid = (VerticalGridView) rootView.findViewById(R.id.vg_left);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        clearButton = (TextView) rootView.findViewById(R.id.collect_clear);
        clearButton.setOnClickListener(v -> clearCollection());
        setupRecycler();
        tabGrid.setNumColumns(1);
        tabGrid.setGravity(Gravity.CENTER);
        TabSource source = new TabSource();
        MenuAdapter menuAdapter = new MenuAdapter(source);

        // The two labels sit at indexes 0 and 1, matching the meaning of selectedTab.
        menuAdapter.addAll(0, new ArrayList<String>() {
            {
                add("收藏");
                add("历史记录");
            }
        });
        DelegateRecyclerAdapter adapter = new DelegateRecyclerAdapter(menuAdapter);
        ItemEventBridge bridge = new ItemEventBridge();
        adapter.setCallbacks(bridge);
        tabGrid.setAdapter(adapter);


        if (initialPosition != 0) {
            tabGrid.setSelectedPosition(initialPosition);
        }

        tabGrid.requestFocus();
        // Content switches only when a different tab gains focus. Example: focusing position 1
        // while selectedTab is 0 calls showTab(1) and relabels the clear button for history.
        bridge.setItemFocusListener((view, holder, item, position, hasFocus) -> {
            if (hasFocus) {
                if (selectedTab == position) {
                    return;
                }
                showTab(position);
                selectedTab = position;
                String text = String.format("一键清理%s", position == 0 ? "收藏频道" : "历史记录");
                clearButton.setText(text);
            }
        });
        bridge.setFocusMoveListener(new ItemBindListener() {
            @Override
            public boolean onItemKey(View view, BaseAdapter2.ItemHolder holder, int direction) {
                // For direction 2 the event is consumed even when the grid is empty or hidden, so
                // focus stays on the tab grid. Direction 1 goes to the clear button. Any other
                // direction returns false and is handled normally.
                if (direction == 2) {
                    if (channelAdapter != null && channelAdapter.getItemCount() > 0 && recyclerView.isShown()) {
                        recyclerView.requestFocus();
                    }
                    return true;
                } else {
                    if (direction == 1) {
                        lastFocusedView = tabGrid;
                        focusClearButtonFromGrid();
                        return true;
                    }
                }
                return false;
            }
        });
        tabGrid.requestFocus();
        loadChannels();
    }

    /**
     * Clears both the stored data and the local copy, then redraws through showTab so the empty
     * layout appears.
     */
    public final void clearCollection() {
        if (selectedTab == 0) {
            FavoriteChannels.getInstance().clearAll();
            if (channels != null) {
                channels.clear();
            }
        } else {
            ChannelHistory.getInstance().clearHistory();
            if (channelAdapter != null) {
                channelAdapter.setDatas(new ArrayList<>());
            }
        }
        showTab(selectedTab);
        tabGrid.requestFocus();
    }

    /**
     * The key listener is set again on every call. DPAD_DOWN makes the button unfocusable again,
     * so ordinary navigation skips it, and then returns focus to wherever it came from. Other keys
     * are not consumed.
     */
    public final void focusClearButtonFromGrid() {
        clearButton.setFocusableInTouchMode(true);
        clearButton.requestFocus();

        clearButton.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                clearButton.setFocusable(false);
                if (lastFocusedView != null) {
                    lastFocusedView.requestFocus();
                }
                return true;
            }
            return false;
        });
    }

    public final TitleProvider getKeyProvider() {
        if (keyProvider == null) {
            keyProvider = new TitleProvider() {
                @Override
                public String getLabel() {
                    // The label is read from the grid's selection each time it is asked for, so it
                    // follows tab changes without being rebuilt.
                    return tabGrid.getSelectedPosition() == 0 ? "tvlive_favorite" : "tvlive_history";
                }
            };
        }
        return keyProvider;
    }

    public final void setupRecycler() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.hg_content);
        // spanCount is also captured by the key listener below to detect the top row.
        int spanCount = 3;
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        // Gap strategy 0 is GAP_HANDLING_NONE, so the staggered layout does not shuffle items to
        // fill gaps.
        layoutManager.setGapStrategy(0);
        recyclerView.setLayoutManager(layoutManager);
        if (channelAdapter == null) {
            channelAdapter = new ChannelAdapter();
        }

        channelAdapter.setIdentifierProvider(getKeyProvider());

        channelAdapter.setLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press during a layout pass is consumed without acting, because the data
                // cannot safely change mid-layout.
                if (recyclerView.isComputingLayout()) {
                    return true;
                }
                Object channel = null;
                Object tag = v.getTag(R.id.tag_data);
                // The card's position comes from its R.id.tag_data tag and is bounds-checked.
                // Anything that is not a channel returns false and leaves the long press
                // unconsumed.
                if (tag instanceof Integer) {
                    int position = (int) tag;
                    if (position >= 0 && position < channelAdapter.getItemCount()) {
                        channel = channelAdapter.getData(position);
                    }
                }
                if (!(channel instanceof ChannelGroupOuterClass.Channel)) {
                    return false;
                }
                try {
                    int currentIndex = tabGrid.getSelectedPosition();
                    // Uses the grid's selected position rather than selectedTab. Favourites are
                    // removed from both the local list and the store; history needs only the
                    // store, since showTab(1) rereads it.
                    if (currentIndex == 0) {
                        channels.remove(channel);
                        FavoriteChannels.getInstance().removeFavorite((ChannelGroupOuterClass.Channel) channel);
                    } else {
                        ChannelHistory.getInstance().removeHistory((ChannelGroupOuterClass.Channel) channel);
                    }
                    showTab(currentIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Focus returns to the tab grid because the removed card's view may no longer
                // exist.
                tabGrid.requestFocus();
                return true;
            }
        });

        channelAdapter.setFocusListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (layoutManager != null) {
                        int position = layoutManager.getPosition(view);
                        focusedColumn = position;
                    }
                }
            }
        });

        channelAdapter.setKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Example with spanCount 3: DPAD_UP on position 1 goes to the clear button; on
                // position 4 it is left to the grid's default handling.
                if (focusedColumn < spanCount && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        lastFocusedView = v;
                        focusClearButtonFromGrid();
                        return true;
                    }
                }
                return false;
            }
        });

        recyclerView.setAdapter(channelAdapter);
    }

    public final void loadChannels() {
        // Returns early when called before onCreateView, for example from setUserVisibleHint.
        if (recyclerView == null) {
            return;
        }
        loadingBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);

        ChannelGroupOuterClass.ChannelGroup group = ChannelGroupManager.getInstance().findGroupByType(tabType);
        // With no group, the recycler stays invisible and the empty layout is shown.
        if (group == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            return;
        }
        List<ChannelGroupOuterClass.Channel> temps = ChannelGroupManager.getInstance().getGroupValidChannels(group);
        if (temps == null || temps.size() == 0) {
            if (channels != null) {
                channels.clear();
            }
            emptyLayout.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            return;
        }
        // The ids of every channel in the group, including those filtered out below, are
        // comma-joined for the data request.
        StringBuilder ids = new StringBuilder();
        if (channels == null) {
            channels = new ArrayList<>();
        } else {
            channels.clear();
        }
        for (int i = 0; i < temps.size(); i++) {
            ChannelGroupOuterClass.Channel channel = temps.get(i);
            ids.append(channel.getId());
            if (i <= temps.size() - 1) {
                ids.append(",");
            }

            // Ad channels are left out of the list
            if (!TextUtils.isEmpty(channel.getTagCode()) && !channel.getTagCode().contains("adChannel") || TextUtils.isEmpty(channel.getTagCode())) {
                channels.add(channel);
            }
        }
        // channels is non-null here, so an empty list means every channel was filtered out.
        if (channels == null || channels.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            // The recycler stays invisible until refreshData shows it.
            ChannelDataLoader.getInstance().requestChannelData(this, ids.toString(), tabCode);
        }
    }

    /**
     * Tab 0 shows the cached favourites list without reloading it. Tab 1 reads history afresh into
     * a local list that shadows the field, so channels is left unchanged. Both scroll back to the
     * first item and clear focus.
     */
    public final void showTab(int index) {
        if (index == 0) {
            loadingBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (channels == null || channels.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                if (channelAdapter != null) {
                    channelAdapter.setDatas(channels);
                    recyclerView.clearFocus();
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        } else if (index == 1) {
            loadingBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            List<ChannelGroupOuterClass.Channel> channels = ChannelHistory.getInstance().getHistoryChannels();
            if (channels == null || channels.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                if (channelAdapter != null) {
                    channelAdapter.setDatas(channels);
                    recyclerView.clearFocus();
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        }
    }

    /**
     * Besides scrolling, this restores the home activity's title view if it was hidden.
     */
    public final void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (activity instanceof NewHomeActivity) {
                View titleView = ((NewHomeActivity) activity).getTitleView();
                if (titleView != null && titleView.getVisibility() != View.VISIBLE) {
                    titleView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public class CollectHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // 101 only hides the loading bar. 102 focuses and selects the first visible card; if
            // that throws and the adapter is empty, the empty layout is shown and focus goes to
            // the tab grid. Any other what value does nothing.
            switch (msg.what) {
                case 101:
                    loadingBar.setVisibility(View.GONE);
                    break;
                case 102:
                    try {
                        View itemView = recyclerView.getLayoutManager().getChildAt(0);
                        if (itemView != null) {
                            itemView.requestFocus();
                            itemView.setSelected(true);
                        }
                    } catch (Exception e) {
                        if (channelAdapter.getItemCount() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            tabGrid.requestFocus();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void refreshData() {
        Activity hostActivity = getActivity();
        if (hostActivity == null) {
            return;
        }
        // The work is posted to the UI thread because it touches views. It is skipped when the
        // fragment is detached.
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The recycler is made visible on every call, even when the list is not pushed.
                loadingBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Only favorites are pushed here, only while the favorites tab is selected and no
                // initial tab position was set.
                if (channelAdapter != null && initialPosition == 0 && selectedTab == 0) {
                    channelAdapter.setDatas(channels);
                }
            }
        });
    }

    /**
     * When run, it sends a message with what 100 to handler, and only while the fragment is
     * attached.
     */
    public final Thread refreshThread = new Thread(new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null) {
                return;
            }
            Message msg = Message.obtain();
            msg.what = 100;
            handler.sendMessage(msg);
        }
    });
}
