/*
 * Shows one tab's channels as a four-column grid that scrolls under a title bar owned by the host
 * activity. loadChannels finds the tab's group and filters its channels. It then either asks the
 * loader for data or, if the tab was loaded before, posts a refresh. That refresh reaches
 * ChannelHandler, which turns the channel list into grid rows with numbered headers and hands them
 * to the adapter. The host must implement OnFragmentInteractionListener and be a NewHomeActivity,
 * and it gets title show or hide requests as URIs while focus moves through the grid.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralredor.newlive.NewHomeActivity;
import com.ralredor.newlive.entity.ContentChannel;
import com.ralredor.newlive.newhome.view.ContentRecyclerView;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends BaseFragment2 implements DataRefreshListener {
    public int position;
    public int tabCode;
    public View rootView;
    public LinearLayout emptyView;
    public ProgressBar progressBar;
    public ContentRecyclerView recyclerView;
    public OnFragmentInteractionListener listener;
    public List<ChannelGroupOuterClass.Channel> channels;
    public ChannelListAdapter adapter;
    public ContentTracker dataHelper;
    /**
     * Counts the headers added during one build and supplies the number shown on each header.
     */
    public int channelCount = 0;
    public NewHomeActivity activity;

    /**
     * Created in onAttach. It carries message 100, which builds the grid, and message 101, which
     * only hides the spinner.
     */
    public Handler handler;

    @Override
    public void onPageSelected() {
        loadChannels();
    }

    /**
     * Runs once per view, from initViews, and needs rootView and activity to be set already.
     */
    public final void initRecycler() {
        recyclerView = rootView.findViewById(R.id.hg_content);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image requests are paused while the list moves and resumed once it settles, so
                // fast scrolling does not start loads for rows that are only passing by.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(context).resumeRequests();
                } else {
                    Glide.with(context).pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        ScreenAdapter.getInstance().adapt(recyclerView);
        recyclerView.setTabView(activity.getTitleGridView());
        recyclerView.setGroup(activity.getTitleView());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        // Of the four spans, a header (an item with no channel) fills the row, a large item takes
        // two and anything else takes one. So the two large items share the first row and four
        // small items fill the next.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position >= 0 && position < adapter.getItemCount()) {
                    Object data = adapter.getData(position);
                    if (data instanceof ContentChannel) {
                        ContentChannel channel = (ContentChannel) data;
                        if (channel.getChannel() == null) {
                            return 4;
                        } else {
                            return channel.isLarge() ? 2 : 1;
                        }
                    } else {
                        return 1;
                    }
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        if (adapter == null) {
            adapter = new ChannelListAdapter();
        }
        // When an item gains focus, the Integer stored under its tag_data tag decides the scroll
        // distance and whether the title bar should change.
        adapter.setItemSelectListener(new ChannelAdapter.ItemSelectListener() {
            @Override
            public void onSelected(View view) {
                Object tag = view.getTag(R.id.tag_data);
                if (tag instanceof Integer) {
                    int position = (int) tag;
                    if (position < 2) {
                        recyclerView.smoothScrollBy(0, 0);
                    } else {
                        // Scrolls so the item lands about one and a half item heights below the
                        // top. For example, an item at y 600 with height 200 scrolls by 300.
                        // Positions 0 and 1 scroll by zero.
                        int dHeight = (int) (view.getY() - view.getMeasuredHeight() * 1.5f);
                        recyclerView.smoothScrollBy(0, dHeight);
                    }
                    // Positions up to 1 send uriShowTitle and positions past 6 send uriHideTitle.
                    // Positions 2 to 6 leave the title bar alone.
                    if (recyclerView.canShowTitle() && position <= 1) {
                        listener.onFragmentInteraction(Uri.parse("uriShowTitle"));
                    } else if (recyclerView.canHideTitle() && position > 6) {
                        listener.onFragmentInteraction(Uri.parse("uriHideTitle"));
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public final void initViews() {
        emptyView = rootView.findViewById(R.id.ll_empty);
        progressBar = rootView.findViewById(R.id.pb_loading);
        initRecycler();
    }

    @SuppressLint("HandlerLeak")
    public class ChannelHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Inserts a header before indexes 6, 14, 22 and so on. The layout then runs 2
                // large items, 4 small items, a header, then 8 items per header. channelCount is
                // reset for each build, so header numbers start over on every refresh.
                case 100:
                    // A null or empty channel list skips the build entirely, so the spinner and
                    // the hidden grid stay as loadChannels left them.
                    if (channels != null && channels.size() != 0) {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        channelCount = 0;
                        List all = new ArrayList<>();
                        for (int i = 0; i < channels.size(); i++) {
                            if ((i - 6) % 8 == 0) {
                                channelCount++;
                                ContentChannel channel = new ContentChannel();
                                channel.setName(ChannelNameFormatter.format(channelCount));
                                all.add(channel);
                            }
                            ContentChannel channel = new ContentChannel();
                            channel.setChannel(channels.get(i));
                            // Only the first two channels become large two-span cards.
                            channel.setLarge(i < 2);
                            all.add(channel);
                        }
                        adapter.setDatas(all);
                        // The first item is focused only on the first build after launch. The
                        // static flag is cleared after any non-empty build, so later tabs keep the
                        // current focus.
                        if (NewHomeActivity.isFirstLaunch) {
                            focusFirstItem();
                        }
                        NewHomeActivity.isFirstLaunch = false;
                    }
                    break;
                case 101:
                    progressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取频道以及对应数据
     */
    public void loadChannels() {
        // progressBar is set in initViews, so a call made before the view exists returns without
        // loading anything.
        if (progressBar == null) {
            return;
        }
        if (adapter != null) {
            // Old items are cleared so the previous tab's grid does not show while new data is
            // prepared.
            adapter.clearChannels();
        }
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        // If the group is missing, the empty view is shown and the spinner is hidden.
        ChannelGroupOuterClass.ChannelGroup group = ChannelGroupManager.getInstance().findGroupById(tabCode);
        if (group == null) {
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            return;
        }
        List<ChannelGroupOuterClass.Channel> channelList = ChannelGroupManager.getInstance().getGroupValidChannels(group);
        if (channelList == null || channelList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            return;
        }
        // sb collects the id of every fetched channel, with commas, as the request string for the
        // loader. channels keeps only the channels that pass the tag filter.
        StringBuilder sb = new StringBuilder();
        channels = new ArrayList<>();
        for (int i = 0; i < channelList.size(); i++) {
            ChannelGroupOuterClass.Channel channel = channelList.get(i);
            sb.append(channel.getId());
            if (i <= channelList.size() - 1) {
                sb.append(",");
            }
            // Keeps a channel when its tag code is empty or does not contain adChannel.
            if (!TextUtils.isEmpty(channel.getTagCode()) && !channel.getTagCode().contains("adChannel") || TextUtils.isEmpty(channel.getTagCode())) {
                channels.add(channel);
            }
        }
        // Every channel may be filtered out, and that case also shows the empty view.
        if (channels == null || channels.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        // 判断当前tab是否已经加载过
        if (ChannelDataLoader.getInstance().isLoaded(tabCode)) {
            // A tab loaded before rebuilds its grid straight from the filtered list without asking
            // the loader again.
            sendRefresh();
        } else {
            ChannelDataLoader.getInstance().load(this, sb.toString(), tabCode);
        }
    }


    /**
     * Routes the build through the handler so it runs in handleMessage. The handler only exists
     * after onAttach.
     */
    public void sendRefresh() {
        Message msg = Message.obtain();
        msg.what = 100;
        handler.sendMessage(msg);
    }

    public final void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            // Scrolling to the top also brings back a hidden title bar, matching the state at
            // position 0.
            if (activity.getTitleView() != null && activity.getTitleView().getVisibility() != View.VISIBLE) {
                activity.getTitleView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void refreshData() {
        sendRefresh();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context without the listener interface fails at once with a RuntimeException. The cast
        // to NewHomeActivity that follows also fails for any other kind of activity.
        if (context instanceof ContentFragment.OnFragmentInteractionListener) {
            listener = (ContentFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        activity = (NewHomeActivity) context;
        handler = new ChannelHandler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("ContentFragment pos:", "onCreate: ");
        dataHelper = new ContentTracker();
        // With no arguments, position and tabCode stay 0.
        if (getArguments() == null) {
            return;
        }
        position = getArguments().getInt(BUNDLE_KEY_POSITION);
        tabCode = getArguments().getInt(BUNDLE_KEY_TAB_CODE);
        Log.e("ContentFragment pos:" + position, " tabCode: " + tabCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept when the view is recreated, so the layout is inflated and initViews
        // runs only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_channel, container, false);
            initViews();
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Pending build messages are dropped so none of them touches the views after the
            // fragment is destroyed.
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
        listener = null;
        // Relies on onCreate having created dataHelper.
        dataHelper.release();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("ContentFragment", "setUserVisibleHint mCurrentTabPosition: " + position + " isVisibleToUser:" + isVisibleToUser);
        userVisible = isVisibleToUser;
        // Leaving the page resets it to the top with the title bar shown.
        if (isVisibleToUser == false) {
            scrollToTop();
        }
    }

    /**
     * The position and tab code travel in the arguments bundle and are read back in onCreate.
     */
    public static ContentFragment newInstance(int position, int tabCode) {
        Log.e("ContentFragment pos:" + position, "new Instance status: " + position + " tab:" + tabCode);
        ContentFragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_POSITION, position);
        args.putInt(BUNDLE_KEY_TAB_CODE, tabCode);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String BUNDLE_KEY_POSITION = "bundleKeyPosition";
    private static final String BUNDLE_KEY_TAB_CODE = "bundleKeyTabCode";

    public void focusFirstItem() {
        if (recyclerView != null) {
            // Posting the focus request runs it after the pending layout of the new items. If no
            // child exists by then, nothing gets focus.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView.getChildCount() > 0 && recyclerView.getLayoutManager() != null) {
                        View child = recyclerView.getLayoutManager().getChildAt(0);
                        if (child != null) {
                            child.requestFocus();
                        }
                    }
                }
            });
        }
    }

    public static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * Every item gets the same right and bottom gap, scaled from 48 and 30, including items in
         * the last column and the last row.
         */
        public final int rightSpacing = ScreenAdapter.getInstance().scaleWidth(48);
        public final int bottomSpacing = ScreenAdapter.getInstance().scaleHeight(30);

        public ItemSpacingDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = rightSpacing;
            outRect.bottom = bottomSpacing;
        }
    }
}
