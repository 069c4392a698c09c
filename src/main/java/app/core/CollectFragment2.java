/*
 * Shows a single-column list of regions beside a three-column grid of one region's local channels,
 * with ad-tagged channels dropped. initViews builds both grids and calls loadChannelList for the
 * first region. After that, focusing a region posts a delayed MSG_REFRESH_DATA to MessageHandler,
 * which calls loadRegionChannels. Both loaders rebuild the shared channels list and then either
 * show it at once or ask ChannelDataLoader to load data for the region's geo code, passing this
 * fragment as listener. appliedRegion and pendingRegion hold the shown row and the focused row.
 * The views must exist before either loader runs.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralredor.newlive.NewHomeActivity;
import com.ralredor.tvcore.area.ProRegionEntity;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.List;

public class CollectFragment2 extends BaseFragment3 implements DataRefreshListener {

    public View rootView;
    public NewHomeActivity activity;
    public VerticalGridView leftGrid;
    public RecyclerView contentView;

    public RegionChannelAdapter adapter;

    private static final int MSG_SHOW_LOADING = 100;
    private static final int MSG_HIDE_LOADING = 101;
    private static final int MSG_REFRESH_DATA = 102;

    public ProgressBar loadingBar;
    public LinearLayout emptyView;

    public Handler handler;
    public List<ChannelGroupOuterClass.Channel> channels;

    public int tabPosition;
    public int tabCode;
    public ProRegionEntity region;
    public List<ProRegionEntity> regions;

    /**
     * Left-grid position whose channels are on screen. loadRegionChannels compares it with
     * pendingRegion and skips the reload when they match.
     */
    public int appliedRegion = 0;
    /**
     * Position of the most recently focused left-grid row. The focus listener sets it before the
     * delayed refresh fires.
     */
    public int pendingRegion = 0;

    public CollectFragment2() {
        new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
    }

    public final Thread loadThread = new Thread(new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null) {
                return;
            }

            Message message = Message.obtain();
            message.what = MSG_SHOW_LOADING;
            handler.sendMessage(message);
        }
    });

    /**
     * The values go into the arguments Bundle so they survive fragment re-creation. onCreate reads
     * them back under the same two keys.
     */
    public static CollectFragment2 newInstance(int tabPosition, int tabCode) {
        Log.e("CollectFragment pos:" + tabPosition, "new Instance status: " + tabPosition + " tab:" + tabCode);
        CollectFragment2 collectFragment2 = new CollectFragment2();

        Bundle bundle = new Bundle();
        bundle.putInt("bundleKeyPosition", tabPosition);
        bundle.putInt("bundleKeyTabCode", tabCode);

        collectFragment2.setArguments(bundle);

        return collectFragment2;
    }

    /**
     * DataRefreshListener entry point. It restarts from the first region and resets appliedRegion
     * to 0, so it needs the views that initViews binds.
     */
    @Override
    public void reloadChannels() {
        loadChannelList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a NewHomeActivity, or this cast throws ClassCastException. The activity
        // is used later for its title view.
        activity = (NewHomeActivity) context;

        // The handler is built on the main thread, so its messages run on the main looper. It
        // stays null until the fragment attaches, which is why onDestroy checks it.
        handler = new MessageHandler();
    }

    public final void initContentView() {
        contentView = rootView.findViewById(R.id.hg_content);
        // Three vertical columns. GAP_HANDLING_NONE stops the layout manager from moving items
        // across columns to fill gaps.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        contentView.setLayoutManager(gridLayoutManager);
        // The adapter outlives view re-creation, so a re-inflated grid is given the same adapter
        // instance.
        if (adapter == null) {
            adapter = new RegionChannelAdapter();
        }

        contentView.setAdapter(adapter);
    }

    public final void initViews() {
        leftGrid = rootView.findViewById(R.id.vg_left);
        emptyView = rootView.findViewById(R.id.ll_empty);
        loadingBar = rootView.findViewById(R.id.pb_loading);
        initContentView();

        leftGrid.setNumColumns(1);
        leftGrid.setGravity(Gravity.CENTER);

        TitleItemAdapter titleItemAdapter = new TitleItemAdapter();
        MenuAdapter menuAdapter = new MenuAdapter(titleItemAdapter);

        // The same list fills the menu and is read by loadChannelList, which always starts from
        // element 0.
        regions = RegionManager.getInstance().getProvinceList();
        menuAdapter.addAll(0, regions);

        DelegateRecyclerAdapter recyclerAdapter = new DelegateRecyclerAdapter(menuAdapter);
        ItemEventBridge bridge = new ItemEventBridge();
        recyclerAdapter.setCallbacks(bridge);
        leftGrid.setAdapter(recyclerAdapter);

        bridge.setItemFocusListener(new OnItemFocusListener() {
            @Override
            public void onItemFocus(View view, BaseAdapter2.ItemHolder holder, Object data, int pos, boolean focus) {
                if (focus) {
                    region = (ProRegionEntity) data;
                    pendingRegion = pos;

                    // Removing the pending message first debounces focus moves. For example,
                    // stepping through three rows within 300 ms leaves one refresh, which runs 300
                    // ms after the last row gains focus and loads only that row.
                    handler.removeMessages(MSG_REFRESH_DATA);
                    handler.sendEmptyMessageDelayed(MSG_REFRESH_DATA, 300);
                }
            }
        });

        bridge.setFocusMoveListener(new ItemBindListener() {
            @Override
            public boolean onItemKey(View view, BaseAdapter2.ItemHolder holder, int pos) {
                // A pos of 2 moves focus to the channel grid and a pos of 1 to the activity's
                // title view. Returning true consumes the event; any other value returns false so
                // default handling continues.
                if (pos == 2) {
                    contentView.requestFocus();
                    return true;
                } else if (pos == 1) {
                    activity.getTitleView().requestFocus();
                    return true;
                }
                return false;
            }
        });

        // The first fill always uses the first region, whichever row later takes focus.
        loadChannelList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("CollectFragment pos:", "onCreate: ");
        Bundle bundle = getArguments();
        // Without arguments, tabPosition and tabCode stay 0. tabCode is what selects the channel
        // group in loadChannelList.
        if (bundle == null) {
            return;
        }

        tabPosition = bundle.getInt("bundleKeyPosition");
        tabCode = bundle.getInt("bundleKeyTabCode");

        Log.e("CollectFragment pos:" + tabPosition, " tabCode: " + tabCode);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and reused, but initViews still runs on every call, so the
        // left adapters are rebuilt and the channels reloaded each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_local, container, false);
            ScreenAdapter.getInstance().scaleView(rootView);
        }
        initViews();

        return rootView;
    }

    public final void loadChannelList() {
        // Marks row 0 as applied to match the region used below, so focusing row 0 afterwards does
        // not reload it. Each early return below (no group for tabCode, no valid channels in it,
        // no regions, no local channels, or none left after filtering) shows the empty view and
        // hides the spinner, and contentView stays invisible.
        appliedRegion = 0;
        // 显示进度动画
        loadingBar.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.INVISIBLE);
        ChannelGroupOuterClass.ChannelGroup group = ChannelGroupManager.getInstance().findGroupById(tabCode);
        if (group == null) {
            emptyView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            return;
        }
        List<ChannelGroupOuterClass.Channel> groupChannels = ChannelGroupManager.getInstance().getGroupValidChannels(group);

        if (groupChannels == null || groupChannels.size() == 0) {
            //页面为空
            emptyView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            return;
        }

        StringBuilder chBuilder = new StringBuilder();
        if (regions == null || regions.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            return;
        }
        ProRegionEntity currentRegionCity = regions.get(0);
        // The area lookup uses the region's getCode value, while ChannelDataLoader below is keyed
        // by its getGeoCode value.
        String currCity = currentRegionCity == null ? "" : currentRegionCity.getCode();
        List<ChannelGroupOuterClass.Channel> tmpChList = ChannelGroupManager.getInstance().getLocalChannelsByArea(currCity);
        if (tmpChList == null || tmpChList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            return;
        }
        channels = new ArrayList<>();

        for (int i = 0; i < tmpChList.size(); i++) {
            ChannelGroupOuterClass.Channel tmpch = tmpChList.get(i);
            // Keeps a channel when its tag code is empty or does not contain "adChannel". For
            // example, tags "" and "news" pass and "adChannel1" is dropped.
            if (!TextUtils.isEmpty(tmpch.getTagCode()) && !tmpch.getTagCode().contains("adChannel") || TextUtils.isEmpty(tmpch.getTagCode())) {
                chBuilder.append(tmpch.getId());
                // This test holds for every index, so each kept id is followed by a comma: ids 5
                // and 9 give "5,9,".
                if (i <= tmpChList.size() - 1) {
                    chBuilder.append(",");
                }
                channels.add(tmpch);
            }
        }

        if (channels == null || channels.size() == 0) {
            //页面为空
            emptyView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        // If data for this geo code is already loaded, the list shows at once. Otherwise the id
        // string is sent to the loader with this fragment as DataRefreshListener, and its
        // refreshData calls showChannels.
        if (ChannelDataLoader.getInstance().isLoaded(currentRegionCity.getGeoCode())) {
            showChannels();
        } else {
            ChannelDataLoader.getInstance().loadChannelData(this, chBuilder.toString(), currentRegionCity.getGeoCode());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadThread.interrupt();
        // Clears any pending delayed MSG_REFRESH_DATA so no reload runs against a destroyed
        // fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Static accessors that the anonymous runnable and the inner handler use to reach this
     * fragment's fields.
     */
    public static ProgressBar getLoadingBar(CollectFragment2 collectFragment) {
        return collectFragment.loadingBar;
    }

    public static RegionChannelAdapter getAdapter(CollectFragment2 collectFragment) {
        return collectFragment.adapter;
    }

    public static Handler getHandler(CollectFragment2 collectFragment) {
        return collectFragment.handler;
    }

    public static NewHomeActivity getActivity2(CollectFragment2 collectFragment) {
        return collectFragment.activity;
    }

    public static RecyclerView getContentView(CollectFragment2 collectFragment) {
        return collectFragment.contentView;
    }

    public void showChannels() {
        // Returns quietly once the fragment is detached. Otherwise the work moves to the UI
        // thread, so callers on any thread can use it: the spinner is hidden, the grid shown and
        // the current channels list handed to the adapter.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getLoadingBar(CollectFragment2.this).setVisibility(View.GONE);
                getContentView(CollectFragment2.this).setVisibility(View.VISIBLE);
                try {
                    if (channels != null) {
                        getAdapter(CollectFragment2.this).setDatas(channels);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
    }

    /**
     * Static setters that store the value and also return it.
     */
    public static ProRegionEntity setRegion(CollectFragment2 collectFragment, ProRegionEntity data) {
        collectFragment.region = data;
        return data;
    }

    public static int setPendingRegion(CollectFragment2 collectFragment, int pos) {
        collectFragment.pendingRegion = pos;
        return pos;
    }

    /**
     * Called by MessageHandler when MSG_REFRESH_DATA arrives.
     */
    public static void refreshRegionChannels(CollectFragment2 collectFragment) {
        collectFragment.loadRegionChannels();
    }

    /**
     * Applies the focused region and does nothing if it is already shown. If the area has no
     * channels, the empty view is shown and no region counts as applied, so any focus reloads.
     */
    public final void loadRegionChannels() {
        if (appliedRegion == pendingRegion) {
            return;
        }

        // Reads the region chosen by the focus listener, not regions.get(0) as loadChannelList
        // does.
        ProRegionEntity currentRegionCity = region;
        String currCity = currentRegionCity == null ? "" : currentRegionCity.getCode();
        List<ChannelGroupOuterClass.Channel> tmpChList = ChannelGroupManager.getInstance().getLocalChannelsByArea(currCity);

        if (tmpChList == null || tmpChList.isEmpty()) {
            contentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            appliedRegion = -1;
            return;
        }

        channels = new ArrayList<>();
        StringBuilder chBuilder = new StringBuilder();

        // Uses the same ad filter and the same comma-joined id string as loadChannelList.
        for (int i = 0; i < tmpChList.size(); i++) {
            ChannelGroupOuterClass.Channel tmpch = tmpChList.get(i);
            if (!TextUtils.isEmpty(tmpch.getTagCode()) && !tmpch.getTagCode().contains("adChannel") || TextUtils.isEmpty(tmpch.getTagCode())) {
                chBuilder.append(tmpch.getId());
                if (i <= tmpChList.size() - 1) {
                    chBuilder.append(",");
                }
                channels.add(tmpch);
            }
        }

        if (channels == null || channels.size() == 0) {
            //页面为空
            contentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            if (ChannelDataLoader.getInstance().isLoaded(region.getGeoCode())) {
                showChannels();
            } else {
                ChannelDataLoader.getInstance().loadChannelData(this, chBuilder.toString(), region.getGeoCode());
            }
        }
        // Recorded even when every channel was filtered out, so focusing that row again does not
        // retry the load.
        appliedRegion = pendingRegion;
    }

    @SuppressLint("HandlerLeak")
    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_LOADING:
                    getLoadingBar(CollectFragment2.this).setVisibility(View.GONE);
                    break;
                case MSG_REFRESH_DATA:
                   refreshRegionChannels(CollectFragment2.this);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("CollectFragment", "setUserVisibleHint mCurrentTabPosition: " + tabPosition + " isVisibleToUser:" + isVisibleToUser);

        //离开页面后，再next到页面时，处理到第一个位置
        if (isVisibleToUser == false) {
            // Resetting when the tab is hidden means the list starts at its first item when the
            // tab is shown again.
            resetScroll();
        }
    }

    /**
     * 内容列表滚回第一个位置，并确保标题栏可见
     */
    public final void resetScroll() {
        // Does nothing until views exist, because contentView is null before initViews. activity
        // must already be set by onAttach.
        if (contentView != null) {
            contentView.scrollToPosition(0);
            if (activity.getTitleView() == null) {
                return;
            }
            if (activity.getTitleView().getVisibility() != View.VISIBLE) {
                activity.getTitleView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void refreshData() {
        showChannels();
    }
}
