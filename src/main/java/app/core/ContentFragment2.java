/*
 * Shows one home tab's custom channels as a four-column poster grid, starting LiveVideoActivity on
 * item click and deleting a channel on the adapter's item event. Views are inflated and wired once
 * in initViews. loadChannels then switches between the loading bar, the empty layout and the grid,
 * and filters out ad-tagged channels into the shared channels list. It then either fills the
 * adapter at once or asks ChannelDataLoader to load the tab and waits for refreshData. The
 * channels list and the adapter's data share indices, and both item handlers depend on that.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ralredor.newlive.NewHomeActivity;
import com.ralredor.newlive.entity.DeleteCustomChannel;
import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.newhome.view.TabVerticalGridView;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.tvcore.entity.ad.model.AdJump;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.List;

import app.core.BaseAdapter2.ItemHolder;

public class ContentFragment2 extends BaseFragment2 implements DataRefreshListener {

    private int position;//当前Fragment 是viewpager中的第几个
    /**
     * Channel group id read from the arguments; loadChannels looks the group up by it, and
     * ChannelDataLoader tracks its loaded state by it.
     */
    private int tabCode;

    private View rootView;
    private NewHomeActivity activity;
    private TabVerticalGridView channelGrid;
    private LinearLayout emptyLayout;
    private ProgressBar loadingBar;
    private ChannelPosterAdapter adapter;
    private boolean loading;

    private ContentTracker lifecycleHelper;
    private Handler handler;
    /**
     * Filtered channels backing the adapter; item positions index into it, so it must stay in step
     * with the adapter on every removal.
     */
    private List<ChannelGroupOuterClass.Channel> channels;


    /**
     * Stores position and tab code as arguments so onCreate can restore them if the system
     * recreates the fragment; these keys must match the ones read in onCreate.
     */
    public static ContentFragment2 newInstance(int position, int tabCode) {
        Log.e("ContentFragment pos:" + position, "new Instance status: "
                + position + " tab:" + tabCode);
        Log.d("devuser", "selfbuild");
        ContentFragment2 fragment = new ContentFragment2();

        Bundle args = new Bundle();
        args.putInt("bundleKeyPosition", position);
        args.putInt("bundleKeyTabCode", tabCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onShow() {

        // Re-reads the custom channel list on every call, so the tab reflects additions or
        // removals made since it was last shown.
        loadChannels();

    }

    private void initViews() {

        this.emptyLayout = rootView.findViewById(R.id.ll_empty);
        this.loadingBar = rootView.findViewById(R.id.pb_loading);
        this.channelGrid = rootView.findViewById(R.id.hg_content);
        // Four columns with a four-item first row; the margins are design sizes scaled to the
        // screen by ScreenAdapter.
        this.channelGrid.setFirstRowSize(4);
        this.channelGrid.setTabView(this.activity.getTitleGridView());
        this.channelGrid.setGroup(this.activity.getTitleView());
        this.channelGrid.setNumColumns(4);
        this.channelGrid.setHorizontalMargin(ScreenAdapter.getInstance().scale(20));
        this.channelGrid.setVerticalMargin(ScreenAdapter.getInstance().scale(30));
        this.adapter = new ChannelPosterAdapter();
        this.channelGrid.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position,
                                    ItemHolder holder, Object data) {
                // Adapter positions match indices in channels because setData receives that same
                // list.
                ChannelGroupOuterClass.Channel channel = channels.get(position);
                // No ad jump is passed, so the bundle carries only the host's extras plus this
                // channel id.
                Bundle bundle = createBundle(context
                                , channel.getId()
                                , null
                );
                Intent liveIntent = new Intent(context, LiveVideoActivity.class);
                if (bundle != null) {
                    liveIntent.putExtras(bundle);
                }
                context.startActivity(liveIntent);
            }

        });
        this.adapter.setItemEventListener(new ItemEventListener() {

            @Override
            public boolean onItemEvent(View itemView, int position, ItemHolder holder, Object data) {
                // Guards against an event for a position that is no longer in channels.
                if (position < channels.size()) {
                    ChannelGroupOuterClass.Channel channel = channels.get(position);
                    // Removes the channel from the stored list, the adapter and the local list in
                    // turn, then posts DeleteCustomChannel so other listeners can update.
                    CustomChannelManager.getInstance(itemView.getContext()).removeChannel(channel);
                    adapter.remove(data);
                    channels.remove(channel);
                    EventHub.getDefault().post(new DeleteCustomChannel());
                    // With nothing left, reloading shows the empty layout if the manager has no
                    // valid channels either.
                    if (channels.isEmpty()) {
                        loadChannels();
                    } else {
                        // Posted so it runs after the grid lays out the removal; for example,
                        // removing position 3 selects and focuses position 2, while removing
                        // position 0 leaves focus alone.
                        if (position > 0) {
                            // Move focus to the item before the removed one
                            channelGrid.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        channelGrid.setSelectedPosition(position - 1);
                                        View target = channelGrid.getLayoutManager().findViewByPosition(position - 1);
                                        if (target != null) {
                                            target.requestFocus();
                                        }
                                    } catch (Exception e) {
                                        e.getMessage();
                                    }
                                }
                            });

                        }
                    }
                }

                // Always reports the event as handled.
                return true;
            }
        });
    }


    public void loadChannels() {

        // loadingBar is set only by initViews, so calls before onCreateView do nothing.
        if (null == this.loadingBar) {
            return;
        }
        this.loadingBar.setVisibility(View.VISIBLE);
      
        this.channelGrid.setVisibility(View.INVISIBLE);
        // The group only gates loading; the channels shown come from CustomChannelManager, not
        // from the group.
        ChannelGroupOuterClass.ChannelGroup group = ChannelGroupManager.getInstance().findGroupById(tabCode);
        // A missing group returns here, showing the empty layout with the grid hidden.
        if (group == null) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.loadingBar.setVisibility(View.GONE);
            return;
        }
        List<ChannelGroupOuterClass.Channel> oriChannels = CustomChannelManager.getInstance(context).getValidVisibleChannels();
        if (oriChannels == null || oriChannels.size() == 0) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.loadingBar.setVisibility(View.GONE);
            return;
        }
        // Collects every channel id, ad channels included, as a comma-separated string for
        // ChannelDataLoader.
        StringBuilder builder = new StringBuilder();
        channels = new ArrayList<>();
        for (int i = 0; i < oriChannels.size(); i++) {
            ChannelGroupOuterClass.Channel ch = oriChannels.get(i);
            builder.append(ch.getId());
            if (i <= oriChannels.size() - 1) {
                builder.append(",");
            }
            // Ad channels are not shown
            if ((!TextUtils.isEmpty(ch.getTagCode()) && !ch.getTagCode().contains("adChannel")) || TextUtils.isEmpty(ch.getTagCode())) {
                // A channel is kept when its tag code is empty or lacks "adChannel"; a tag such as
                // "adChannel_x" is dropped.
                channels.add(ch);
            }
        }

        if (channels == null || channels.size() == 0) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.loadingBar.setVisibility(View.GONE);
            return;
        }

        this.channelGrid.setVisibility(View.VISIBLE);
        this.emptyLayout.setVisibility(View.GONE);
        this.loadingBar.setVisibility(View.GONE);

        // If the tab's data is already loaded, the adapter is filled now; otherwise this fragment
        // is passed as the listener and the adapter is filled later in refreshData.
        if (ChannelDataLoader.getInstance().isLoaded(tabCode)) {
            updateAdapterData();
        } else {
            ChannelDataLoader.getInstance().load(this, builder.toString(), tabCode);
        }

    }

    public void updateAdapterData() {
        adapter.setData(channels);
    }


    /**
     * Runs when the tab is hidden, so it reopens at the first row with the title view visible.
     */
    private void scrollToTop() {
        if (null != channelGrid) {
            channelGrid.scrollToPosition(0);
            if (null != activity.getTitleView() && activity.getTitleView().getVisibility() != View.VISIBLE) {
                activity.getTitleView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void refreshData() {
        if (getActivity() == null) {
            return;
        }
        // runOnUiThread keeps the adapter update on the main thread whatever thread calls this;
        // without an activity the callback is dropped.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading = false;
                updateAdapterData();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a NewHomeActivity, or this cast throws ClassCastException; initViews
        // relies on its title views.
        this.activity = (NewHomeActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("ContentFragment pos:", "onCreate: ");
        // Created before the argument check so that onDetach can release it even when there are no
        // arguments.
        lifecycleHelper = new ContentTracker();
        if (getArguments() == null) {
            return;
        }
        this.position = getArguments().getInt("bundleKeyPosition");
        tabCode = getArguments().getInt("bundleKeyTabCode");
        Log.e("ContentFragment pos:" + position, " tabCode: " + tabCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and wired once, and the same rootView is returned on later calls,
        // keeping the grid and adapter state across view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_content, container, false);
            ScreenAdapter.getInstance().scaleView(rootView);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.lifecycleHelper.release();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("ContentFragment", "setUserVisibleHint mCurrentTabPosition: " + position + " isVisibleToUser:" + isVisibleToUser);
        // userVisible lives in the base class; hiding the tab also resets its scroll.
        userVisible = isVisibleToUser;
        if (!isVisibleToUser) {
            scrollToTop();
        }
    }

    // Starts from the host push activity's extras and adds the ad channel id and ad jump when given
    public final Bundle createBundle(Context context, String channelId, AdJump adJump) {
        // Stays null when there are no host extras, no channel id and no ad jump, so callers must
        // check for null.
        Bundle bundle = null;
        try {
            // Only a BasePushActivity host contributes its launch extras; an exception while
            // reading them is printed and ignored.
            if (context instanceof BasePushActivity) {
                Intent intent = ((BasePushActivity) context).getIntent();
                if (intent != null) {
                    bundle = intent.getExtras();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(channelId)) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("ad_channel_id", channelId);
        }
        if (adJump != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putSerializable("adjump", adJump);
        }
        return bundle;
    }
}
