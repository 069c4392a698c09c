/*
 * Drives a TV live-channel menu. It builds the group, region, channel, programme, discovery,
 * sport, login, lock and event panels once per root view, then shows or hides them as its
 * presenters report selections. onEvent is the hub: group and region choices are debounced through
 * a main-looper Handler, while a channel choice runs the first matching branch of panel changes
 * for that channel's kind. handleKey moves focus between columns using pixel offsets computed in
 * bindViews. Static menuMode, targetChannel and targetGroup decide what the next refreshMenu opens
 * on, and refreshMenu then resets menuMode to 0.
 */
package app.core;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.home.menu.tvlive.discovery.DiscoveryView;
import com.ralredor.newlive.home.menu.widget.MenuLinearLayout;
import com.ralredor.newlive.menu.MenuCornerView;
import com.ralredor.tvcore.area.ProRegionEntity;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.gw.entity.GwRecommend;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

/**
 * Implements PlaybackController so the presenters and panels it creates in onCreateView, each
 * given this fragment as its owner, can query and drive it.
 */
public class ChannelMenuFragment extends BaseFragment2 implements PlaybackController
{
    /**
     * Static, so it outlives instances and can be set before the fragment is shown. refreshMenu
     * branches on 2, 3, 4, 6 and 7, and getCurrentChannel on 5. refreshMenu puts it back to 0 on
     * each run, so a mode applies to one opening only.
     */
    public static int menuMode;
    /**
     * Returned by getCurrentChannel only while menuMode is 5; a null value falls back to the
     * channel data's current channel.
     */
    public static ChannelGroupOuterClass.Channel targetChannel;
    /**
     * The group refreshMenu opens on when menuMode is 7; refreshMenu does not clear it after use.
     */
    public static ChannelGroupOuterClass.ChannelGroup targetGroup;
    /**
     * Created lazily in initHandler on the main looper, so the delayed group and region messages
     * sent from onEvent are handled on the UI thread.
     */
    public Handler handler;
    /**
     * Panels and their presenters are created together in onCreateView on the first inflate and
     * kept for the fragment's life; bindViews attaches each panel to its container.
     */
    public CategoryView categoryView;
    public ChannelGroupPresenter groupPresenter;
    public RegionListHolder regionHolder;
    public RegionPresenter regionPresenter;
    public ChannelManPanel channelPanel;
    public ChannelListController channelController;
    public HotPresenter hotPresenter;
    public ProgramPanel programPanel;
    public ProgramPlayManager programManager;
    public DiscoveryView discoveryView;
    public ChannelPresenter channelPresenter;
    public SportPanel sportPanel;
    public SportPresenter sportPresenter;
    public PlayerOverlay loginOverlay;
    public ChannelCardHolder eventHolder;
    public LockPanel lockPanel;
    /**
     * Created in bindViews for each new root view and registered with PlayerManager, which the
     * lifecycle methods below start, stop or resume.
     */
    public PlayerWindow livePlayer;
    /**
     * Pixel widths of the menu columns, set in bindViews by scaling dimension resources. handleKey
     * and refreshMenu add them up to tell a panel at which x offset to take focus.
     */
    public int regionWidth;
    public int categoryWidth;
    public int channelWidth;
    public int programWidth;
    public int regionChannelWidth;
    /**
     * Channel last passed with event 2. It is compared by reference so the discovery content
     * reloads only when the channel changes, and it is cleared when the menu is hidden.
     */
    public ChannelGroupOuterClass.Channel lastChannel;
    /**
     * Passed to requestListFocus when focus moves right into the discovery list; the constructor
     * sets it to true and nothing here changes it.
     */
    public boolean focusDiscoveryFirst;
    /**
     * Attached to the channel panel in onCreateView; a click opens the dialog through DialogHelper
     * under the tag "CustomDialogFragment".
     */
    public View.OnClickListener channelClickListener;
    public View.OnKeyListener channelKeyListener;
    /** The ad config's corner ad, beneath the menu in the menu's frame while the menu shows. */
    public MenuCornerView cornerView;

    public ChannelMenuFragment()
    {
        // Required empty public constructor
        this.focusDiscoveryFirst = true;
        // The listeners are built in the constructor, so they already exist when onCreateView
        // creates the channel panel and hands them to it.
        this.channelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                DialogHelper.getInstance().show(getFragmentManager(), "CustomDialogFragment");
            }
        };
        this.channelKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
                // Only key-down events are acted on. Key-up returns false so it passes on
                // unhandled.
                if (paramKeyEvent.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                // D-pad up and down are consumed here, so the view's own handling of them does not
                // run.
                if ((paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) || (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
                    return true;
                }
                // D-pad left becomes handleKey(0, 2). That moves focus from the channel list back
                // to the region column if it shows, otherwise to the group column, and closes the
                // panels on the right.
                if (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    handleKey(0, 2);
                    return true;
                }
                // D-pad right is consumed with no action. Every other key returns false.
                return paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT;
            }
        };
    }

    public static int getMenuMode()
    {
        return menuMode;
    }

    public static ChannelMenuFragment newInstance()
    {
        return new ChannelMenuFragment();
    }

    public static void setMenuMode(int paramInt)
    {
        menuMode = paramInt;
    }

    /**
     * The handler is created only once, so messages still queued survive a new onCreateView;
     * initViews calls this on every view creation.
     */
    public final void initHandler()
    {
        if (this.handler == null)
        {
            this.handler = new Handler(Looper.getMainLooper())
            {
                @Override
                public void handleMessage(Message paramAnonymousMessage)
                {
                    // Message 1 carries a ChannelGroup from event 1. A region group chosen while
                    // the group column has focus only re-selects the current region; any other
                    // group is loaded into the channel list alone.
                    if ((paramAnonymousMessage != null) && (paramAnonymousMessage.what == 1)) {
                        ChannelGroupOuterClass.ChannelGroup localChannelGroup = (ChannelGroupOuterClass.ChannelGroup)paramAnonymousMessage.obj;
                        if ((CategoryUtils.isRegion(localChannelGroup)) && (categoryView.getView().hasFocus())) {
                            regionPresenter.reselectRegion();
                            return;
                        }
                        channelController.selectGroupOnly(localChannelGroup);
                    } else if ((paramAnonymousMessage != null) && (paramAnonymousMessage.what == 2)) {
                        // Message 2 carries a ProRegionEntity from event 4. It is loaded with the
                        // player's current channel only if the group column is not showing when
                        // the message runs; otherwise it is dropped.
                        Object localRegion = paramAnonymousMessage.obj;
                        if (!categoryView.isShowing()) {
                            channelController.loadRegion((ProRegionEntity)localRegion, LivePlayer.getCurrentChannel());
                        }
                    }
                    super.handleMessage(paramAnonymousMessage);
                }
            };
        }
    }

    /**
     * Runs on every onCreateView, after bindViews has attached the containers. Panels get their
     * starting backgrounds here, then refreshPanelColors overrides the group, region, channel and
     * programme shades based on what is showing.
     */
    public final void initViews()
    {
        this.initHandler();
        this.categoryView.initView();
        this.regionHolder.initView();
        this.channelPanel.initView();
        this.programPanel.initProgramView();
        this.sportPanel.initSportView();
        this.regionHolder.setBackgroundRes(R.color.black_90);
        this.programPanel.setBackgroundRes(R.color.black_70);
        this.sportPanel.setBackgroundRes(R.color.black_70);
        this.discoveryView.setBackgroundRes(R.color.black_70);
        this.channelPanel.setBackgroundRes(R.color.black_80);
        this.categoryView.setBackgroundRes(R.color.black_90);
        this.loginOverlay.initView();
        this.eventHolder.reset();
        this.refreshPanelColors();
    }

    /**
     * Opens the menu on a group and channel taken, in order, from the launch arguments, then
     * menuMode, then the playing channel. It shows the column layout for that channel's kind,
     * closes the detail panels and posts a focus request.
     */
    public final void refreshMenu()
    {
        this.hotPresenter.showMenu();
        String[] arr = this.getLaunchArgs();
        ChannelGroupOuterClass.Channel localChannel = null;
        ChannelGroupOuterClass.ChannelGroup localChannelGroup;
        // A second launch argument equal to "chaMan" opens the "tvlive_favorite" group and takes
        // precedence over menuMode. fixedGroup then stays 0 and localChannel stays null; for
        // example, arguments {"x", "chaMan"} open the favourite group.
        if ((arr != null) && (arr.length > 1) && ("chaMan".equals(arr[1])))
        {
            localChannelGroup = ChannelGroupManager.getInstance().findGroupByType("tvlive_favorite");
        } else {
            localChannelGroup = null;
        }

        // 1 when the menu opens on a fixed group instead of the playing channel
        int fixedGroup;
        if (localChannelGroup == null)
        {
            // Modes 3, 2, 4 and 7 each open a fixed group with no channel: the
            // "tvlive_userdefined_identifier" group, the "gqty" group, the VIP group, or
            // targetGroup. A null lookup result is passed on as is.
            if (getMenuMode() == 3)
            {
                localChannelGroup = ChannelGroupManager.getInstance().findGroupByType("tvlive_userdefined_identifier");
                fixedGroup = 1;
            }
            else if (getMenuMode() == 2)
            {
                localChannelGroup = ChannelGroupManager.getInstance().findGroupByType("gqty");
                fixedGroup = 1;
            }
            else if (getMenuMode() == 4)
            {
                localChannelGroup = ChannelGroupManager.getInstance().getVipGroup();
                fixedGroup = 1;
            }
            else if (getMenuMode() == 7)
            {
                localChannelGroup = targetGroup;
                fixedGroup = 1;
            }
            else if (getMenuMode() != 6)
            {
                // Every mode not handled above except 6, including 0 and 5, opens on the current
                // channel; under mode 5 that is targetChannel. If the channel data does not
                // contain that channel, the group becomes the one that contains it instead of the
                // player's current group.
                localChannel = this.getCurrentChannel();
                localChannelGroup = LivePlayer.getCurrentGroup();
                if ((this.getChannelData() != null) && (!this.getChannelData().contains(localChannel))) {
                    localChannelGroup = ChannelGroupManager.getInstance().findGroupContaining(localChannel);
                }
                fixedGroup = 0;
            }
            else
            {
                // Mode 6 keeps the player's current group with no channel selected.
                localChannelGroup = LivePlayer.getCurrentGroup();
                fixedGroup = 1;
            }
        } else {
            fixedGroup = 0;
        }

        this.channelPanel.show(true);
        int leftOffset;
        int channelOffset;
        // The region layout needs a channel-led open whose group is a region while menuMode is
        // still 0, so mode 5 never takes this path. It shows the region column, selects the
        // channel's area and loads that region's channels, hiding the group column.
        if ((localChannel != null) && (localChannelGroup != null) && (CategoryUtils.isRegion(localChannelGroup)) && (menuMode == 0))
        {
            this.regionHolder.show(true);
            ProRegionEntity localRegion = RegionManager.getInstance().findRegionByCode(localChannel == null ? "" : localChannel.getArea());
            this.regionPresenter.selectRegion(localRegion);
            this.channelController.loadRegion(localRegion, localChannel);
            this.categoryView.hide(true);
            this.livePlayer.resetLayout();
            this.livePlayer.showPlayerWindow();
            this.discoveryView.hide(true);
            this.sportPanel.hide(true);
            leftOffset = this.regionWidth;
            channelOffset = this.regionChannelWidth;
        } else if (ChannelUtils.isAlbum(localChannel)) {
            this.discoveryView.show(true);
            this.sportPanel.hide(true);
            this.categoryView.hide(true);
            this.livePlayer.applyLayout();
            leftOffset = this.categoryWidth;
            channelOffset = this.channelWidth;
        } else if (ChannelUtils.isSport(localChannel)) {
            this.sportPanel.show(true);
            this.discoveryView.hide(true);
            this.categoryView.hide(true);
            this.livePlayer.applyLayout();
            leftOffset = this.categoryWidth;
            channelOffset = this.channelWidth;
        } else {
            this.regionHolder.hide(true);
            this.categoryView.show(true);
            this.discoveryView.hide(true);
            leftOffset = this.categoryWidth;
            channelOffset = this.channelWidth;
        }
        // The x offset at which the channel panel is asked to take focus. With the region layout
        // it is regionWidth + regionChannelWidth, otherwise categoryWidth + channelWidth; for
        // example, widths of 260 and 310 give 570.
        final int channelListOffset = leftOffset + channelOffset;
        this.programPanel.hide(true);
        this.loginOverlay.hide(true);
        this.eventHolder.hide(true);
        // Programme data follows the player's current channel, not localChannel, which may be
        // targetChannel or null.
        this.programManager.switchChannel(LivePlayer.getCurrentChannel(), true);
        // The reset comes only after getCurrentChannel and the menuMode test above have read the
        // mode.
        setMenuMode(0);
        this.categoryView.notifyGroupSelected(localChannelGroup);
        this.channelPanel.notifyChannelChosen(localChannelGroup, localChannel);
        // A channel-led open of a non-flow channel first tries to focus the channel list, but only
        // once group data is loaded. If the channel panel refuses focus, focus falls back to the
        // region column or the group grid; discovery is swapped for the group column first.
        // Fixed-group and flow-channel opens go straight to the group or region column.
        if ((fixedGroup == 0) && (!ChannelUtils.isFlow(localChannel))) {
            if (ChannelGroupManager.getInstance().isLoaded())
                this.rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!channelPanel.handleFocusRequest(channelListOffset)) {
                            if (regionHolder.isShowing()) {
                                regionHolder.restoreFocus(categoryWidth);
                            } else if (categoryView.isShowing()) {
                                categoryView.focusGrid(categoryWidth);
                            } else if (discoveryView.isShowing()) {
                                discoveryView.hide(true);
                                categoryView.show(true);
                                categoryView.focusGrid(categoryWidth);
                            }
                        }
                    }
                });
        } else {
            this.rootView.post(new Runnable() {
                @Override
                public void run() {
                    if (categoryView.isShowing()) {
                        categoryView.focusGrid(categoryWidth);
                    } else if (regionHolder.isShowing()) {
                        regionHolder.restoreFocus(categoryWidth);
                    }
                }
            });
        }
        this.refreshPanelColors();
    }

    /**
     * Runs only when a new root view was inflated. It attaches each panel to its layout container,
     * computes the column widths and creates the player window. The region channel column uses the
     * same p_260 dimension as the group column.
     */
    public final void bindViews()
    {
        this.categoryView.setContainer(this.findView(this.rootView, R.id.frame_category_container));
        this.regionHolder.setContainer(this.findView(this.rootView, R.id.frame_region_container));
        this.channelPanel.setContainer(this.findView(this.rootView, R.id.frame_channel_container));
        this.programPanel.setContainer(this.findView(this.rootView, R.id.frame_program_container));
        this.loginOverlay.setContainer(this.findView(this.rootView, R.id.frame_login_container));
        this.discoveryView.setContainer(this.findView(this.rootView, R.id.frame_dis_container));
        // The discovery view is initialised here rather than in initViews, so this runs once per
        // root view.
        this.discoveryView.initView();
        this.sportPanel.setContainer(this.findView(this.rootView, R.id.frame_sport_container));
        this.lockPanel.setContainer(this.findView(this.rootView, R.id.frame_channel_lock_container));
        this.eventHolder.setContainer(this.findView(this.rootView, R.id.frame_event_container));
        this.categoryWidth = ScreenAdapter.getInstance().scaleSize((int)this.getResources().getDimension(R.dimen.p_260));
        this.regionWidth = ScreenAdapter.getInstance().scaleSize((int)this.getResources().getDimension(R.dimen.p_140));
        this.channelWidth = ScreenAdapter.getInstance().scaleSize((int)this.getResources().getDimension(R.dimen.p_310));
        this.programWidth = ScreenAdapter.getInstance().scaleSize((int)this.getResources().getDimension(R.dimen.p_530));
        this.regionChannelWidth = ScreenAdapter.getInstance().scaleSize((int)this.getResources().getDimension(R.dimen.p_260));
        this.livePlayer = new PlayerWindow(this, this.findView(this.rootView, R.id.v_player_window));
        PlayerManager.getInstance().attach(this.livePlayer);
    }

    public boolean isPlayerShowing()
    {
        return this.livePlayer.isShowing();
    }

    /**
     * Takes effect only when the host activity is a LiveVideoActivity; otherwise nothing happens.
     */
    public void setOverlayVisible()
    {
        if ((this.getActivity() != null) && ((this.getActivity() instanceof LiveVideoActivity)))
        {
            ((LiveVideoActivity)this.getActivity()).setMenuVisible(true);
        }
    }

    /**
     * Shades adjacent columns differently: a list with another list column to its left gets
     * black_80, and the leftmost gets black_90. For example, with the group and channel columns
     * both visible the group column is black_90 and the channel column black_80. The programme
     * panel uses black_55 while the player window or group column shows, otherwise black_70.
     */
    public void refreshPanelColors()
    {
        if (this.categoryView != null) {
            this.categoryView.setBackgroundRes(R.color.black_90);
        }
        if (this.regionHolder != null)
        {
            if (this.categoryView.isShowing()) {
                this.regionHolder.setBackgroundRes(R.color.black_80);
            } else {
                this.regionHolder.setBackgroundRes(R.color.black_90);
            }
        }
        if (this.channelPanel != null)
        {
            if ((this.categoryView.isShowing()) || (this.regionHolder.isShowing())) {
                this.channelPanel.setBackgroundRes(R.color.black_80);
            } else {
                this.channelPanel.setBackgroundRes(R.color.black_90);
            }
        }
        if (this.isPlayingOrCategoryShown()) {
            this.programPanel.setBackgroundRes(R.color.black_55);
        } else {
            this.programPanel.setBackgroundRes(R.color.black_70);
        }
        this.programPanel.applyBackground();
    }

    /**
     * Marks the playing channel's group and channel in the group and channel views without leaving
     * the channel panel open. When the player window shows, it stops after the loaded check.
     */
    public final void syncCurrentChannel()
    {
        if (!ChannelGroupManager.getInstance().isLoaded()) {
            this.channelPanel.hide(true);
        }
        if (this.livePlayer.isShowing()) {
            return;
        }
        ChannelGroupOuterClass.Channel localChannel = this.getCurrentChannel();
        ChannelGroupOuterClass.ChannelGroup localChannelGroup = LivePlayer.getCurrentGroup();
        // Uses the same fallback as refreshMenu: a channel missing from the channel data resolves
        // to the group that contains it.
        if ((this.getChannelData() != null) && (!this.getChannelData().contains(localChannel))) {
            localChannelGroup = ChannelGroupManager.getInstance().findGroupContaining(localChannel);
        }
        this.categoryView.notifyGroupSelected(localChannelGroup);
        this.channelPanel.notifyChannelChosen(localChannelGroup, localChannel);
        this.channelPanel.hide(true);
    }

    /**
     * Focuses the group grid and reloads the channel list for the presenter's current group. It
     * then fills the right-hand window: the player picture when the channel list is not visible,
     * otherwise programme or discovery content through refreshProgramPanel.
     */
    @Override
    public void onMenuOpened()
    {
        this.categoryView.focusGrid(this.categoryWidth);
        this.channelController.selectGroupInternal(this.groupPresenter.getCurrentGroup(), null, true);
        this.categoryView.setBackgroundRes(R.color.black_90);
        this.channelPanel.setBackgroundRes(R.color.black_70);
        if (!this.channelPanel.isListVisible()) {
            refreshPlayerSwitch();
        } else {
            this.refreshProgramPanel();
        }
    }

    /**
     * True when any view inside the channel panel holds focus.
     */
    @Override
    public boolean isChildFocused()
    {
        return this.channelPanel.getView().findFocus() != null;
    }

    @Override
    public boolean isProgramShown()
    {
        return this.programPanel.isShowing();
    }

    @Override
    public void next()
    {
        this.livePlayer.next();
    }

    @Override
    public void previous()
    {
        this.livePlayer.previous();
    }

    @Override
    public void showDiscovery()
    {
        this.livePlayer.showDiscoveryWindow();
    }

    @Override
    public boolean isDiscoveryShown()
    {
        return this.discoveryView.isShowing();
    }

    /**
     * Inflates the layout once, with no parent, and keeps rootView across view re-creations.
     * Presenters and panels are built only while categoryView is null, all sharing the same
     * channel data. initViews runs on every call, so panel setup repeats even when the old root is
     * returned. The root's key and touch listener ignores both kinds of event.
     */
    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
    {
        if (this.rootView == null)
        {
            this.rootView = (ViewGroup)paramLayoutInflater.inflate(R.layout.channel_fragment, null);
            ((MenuLinearLayout)this.rootView).setIOperateListener(new MenuLinearLayout.OperateListener() {
                @Override
                public void onKeyEvent(KeyEvent paramAnonymousKeyEvent) { }
                @Override
                public void onTouchEvent(MotionEvent paramAnonymousMotionEvent) { }
            });
            if (this.categoryView == null) {
                this.groupPresenter = new ChannelGroupPresenter(this.getChannelData(), this);
                this.categoryView = new CategoryView(this, (ViewGroup) this.rootView, this.groupPresenter);
                this.regionPresenter = new RegionPresenter(this.appContext, this);
                this.regionHolder = new RegionListHolder(this, (ViewGroup) this.rootView, this.regionPresenter);
                this.channelController = new ChannelListController(this.getChannelData(), this);
                this.channelPanel = new ChannelManPanel(this, (ViewGroup) this.rootView, this.channelController);
                // The hot presenter drives the channel panel and is also its panel callback; the
                // constructor's click and key listeners are attached after it.
                this.hotPresenter = new HotPresenter(this.appContext, this.channelPanel);
                this.sportPresenter = new SportPresenter(this.appContext, this.getChannelData(), this);
                this.channelPanel.setPanelCallback(this.hotPresenter);
                this.channelPanel.setClickListener(this.channelClickListener);
                this.channelPanel.setKeyListener(this.channelKeyListener);
                this.programManager = new ProgramPlayManager(this.getContext(), this.getChannelData(), this);
                this.programPanel = new ProgramPanel(this, (ViewGroup) this.rootView, this.programManager);
                this.channelPresenter = new ChannelPresenter(this.getContext(), this.getChannelData(), this);
                this.discoveryView = new DiscoveryView(this, (ViewGroup) this.rootView, this.channelPresenter);
                this.sportPanel = new SportPanel(this, (ViewGroup) this.rootView, this.sportPresenter);
                this.loginOverlay = new PlayerOverlay(this, (ViewGroup) this.rootView);
                this.lockPanel = new LockPanel(this, (ViewGroup) this.rootView);
                this.eventHolder = new ChannelCardHolder(this, (ViewGroup) this.rootView);
            }
            this.bindViews();
        }
        this.initViews();
        return this.rootView;
    }

    @Override
    public void onDestroyView()
    {
        // Playback stops and the program and sport receivers are unregistered before the view is
        // torn down.
        PlayerManager.getInstance().stop();
        if (this.programManager != null) {
            this.programManager.unregisterReceiver();
        }
        if (this.sportPresenter != null) {
            this.sportPresenter.unregisterReceiver();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        // The discovery panel's receiver, registered once with the first view, goes with the menu.
        if (this.discoveryView != null && this.discoveryView.refreshReceiver != null) {
            LocalBroadcastHelper.getInstance(this.appContext).unregisterReceiver(this.discoveryView.refreshReceiver);
        }
        super.onDestroy();
    }

    /**
     * false means the menu is shown again, true means it is hidden. Showing runs the full
     * refreshMenu only if the player window shows, otherwise syncCurrentChannel, and then restarts
     * playback and the corner ad. Hiding clears focus, stops programme updates and playback, and
     * resets lastChannel so the next channel event reloads discovery.
     */
    @Override
    public void onHiddenChanged(boolean paramBoolean)
    {
        if (!paramBoolean)
        {
            if (this.livePlayer.isShowing())
            {
                this.refreshMenu();
            }
            else
            {
                this.syncCurrentChannel();
            }

            PlayerManager.getInstance().start();
            showCorner();
        }
        else
        {
            this.cornerView.reset();
            this.lastChannel = null;
            this.rootView.clearFocus();
            this.programPanel.stopUpdate();
            this.discoveryView.hide(true);
            this.loginOverlay.hide(true);
            this.lockPanel.hide(true);
            // The panels that covered the window are gone; the next open starts from the picture.
            this.livePlayer.showPlayerWindow();
            PlayerManager.getInstance().stop();
        }
        super.onHiddenChanged(paramBoolean);
    }

    /**
     * Resumes playback. With the player window showing it runs the full refreshMenu; otherwise it
     * opens on the group column alone, with every other panel hidden and the player's current
     * group selected. Programme data here follows the channel list controller's channel, not the
     * player's.
     */
    @Override
    public void onResume()
    {
        PlayerManager.getInstance().resume();
        if (this.livePlayer.isShowing())
        {
            this.refreshMenu();
        }
        else
        {
            this.hotPresenter.showMenu();
            ChannelGroupOuterClass.ChannelGroup group = LivePlayer.getCurrentGroup();
            ChannelGroupOuterClass.Channel localChannel = LivePlayer.getCurrentChannel();
            if ((getChannelData() != null) && (!getChannelData().contains(localChannel))) {
                group = ChannelGroupManager.getInstance().findGroupContaining(localChannel);
            }
            this.programManager.switchChannel(this.channelController.getCurrentChannel(), true);
            setMenuMode(0);
            this.categoryView.notifyGroupSelected(group);
            this.channelPanel.hide(true);
            this.regionHolder.hide(true);
            this.programPanel.hide(true);
            this.discoveryView.hide(true);
            this.loginOverlay.hide(true);
            this.eventHolder.hide(true);
            this.categoryView.show(true);
            this.refreshProgramPanel();
            this.refreshPanelColors();
        }
        super.onResume();
    }

    /**
     * The corner ad is shown only while the menu is visible; a hidden menu gets it later from
     * onHiddenChanged(false).
     */
    @Override
    public void onStart()
    {
        super.onStart();
        if (!isHidden()) {
            showCorner();
        }
    }

    /** Shows the first corner ad of the ad config; it stays transparent until its picture has loaded. */
    public void showCorner()
    {
        if (this.cornerView == null) {
            this.cornerView = new MenuCornerView(getContext());
        }
        // The corner view goes into the root view's parent, not the root, so it sits outside the
        // menu's own layout. It is given AdDataManager's right-corner list.
        this.cornerView.show((ViewGroup) this.rootView.getParent(), AdDataManager.getInstance().getRightCorners());
    }

    /**
     * Undoes onStart and the visible state: resets the corner ad, stops playback, closes the login
     * and lock panels and stops programme updates.
     */
    @Override
    public void onStop()
    {
        if (this.cornerView != null) {
            this.cornerView.reset();
        }
        PlayerManager.getInstance().stop();
        this.loginOverlay.hide(true);
        this.lockPanel.hide(true);
        this.programPanel.stopUpdate();
        super.onStop();
    }

    @Override
    public boolean isEventShown()
    {
        return this.eventHolder.isShowing();
    }

    @Override
    public boolean isRegionShown()
    {
        return this.regionHolder.isShowing();
    }

    @Override
    public boolean isChannelShown()
    {
        return this.channelPanel.isShowing();
    }

    @Override
    public void refreshPlayerSwitch()
    {
        this.livePlayer.showPlayerWindow();
    }

    /**
     * Under menuMode 5 with a non-null targetChannel, returns targetChannel. In every other case,
     * including mode 5 with targetChannel null, it returns the channel data's current channel.
     */
    @Override
    public ChannelGroupOuterClass.Channel getCurrentChannel()
    {
        ChannelGroupOuterClass.Channel localObject = null;
        if (getMenuMode() == 5) {
            localObject = targetChannel;
        }
        return localObject == null ? getChannelData().getCurrentChannel() : localObject;
    }

    @Override
    public boolean isLockShown()
    {
        return this.lockPanel.isShowing();
    }

    @Override
    public boolean isChannelListScrolling()
    {
        return this.channelPanel.isScrolling();
    }

    /**
     * True when the player window shows, otherwise whether the group column shows. onEvent uses it
     * to decide whether detail panels open beside the list or the player window switches instead.
     */
    @Override
    public boolean isPlayingOrCategoryShown()
    {
        if (this.livePlayer.isShowing()) {
            return true;
        }
        return this.categoryView.isShowing();
    }

    /**
     * The find category shows discovery content in the player area; every other group, including
     * none, shows the programme window.
     */
    @Override
    public void refreshProgramPanel()
    {
        ChannelGroupOuterClass.ChannelGroup localChannelGroup = this.groupPresenter.getCurrentGroup();
        if ((localChannelGroup != null) && (CategoryUtils.isFindCategory(localChannelGroup)))
        {
            this.showDiscovery();
        }
        else
        {
            this.livePlayer.showProgramWindow();
        }
    }

    @Override
    public boolean isLoginShown()
    {
        return this.loginOverlay.isShowing();
    }

    /**
     * Clears the overlay's URL, then plays the "moreChannel" entry, passing the flag through to
     * playUrl.
     */
    public final void showLogin(ChannelGroupOuterClass.ChannelGroup paramChannelGroup, boolean paramBoolean)
    {
        this.loginOverlay.clearUrl("");
        this.loginOverlay.playUrl("moreChannel", paramBoolean);
    }

    public void setProgramLoading(boolean paramBoolean)
    {
        this.livePlayer.setProgramLoading(paramBoolean);
    }

    @Override
    public void stop()
    {
        if (this.loginOverlay != null) {
            this.loginOverlay.onShow();
        }
    }

    @Override
    public boolean isPlaying()
    {
        return this.sportPanel.isShowing();
    }

    /**
     * Only type 1 is acted on, scrolling the group column to the position in paramInt2; other
     * types are ignored.
     */
    @Override
    public void onSeek(int paramInt1, int paramInt2)
    {
        if (paramInt1 == 1) {
            this.categoryView.scrollToPosition(paramInt2);
        }
    }

    /**
     * Event 1 carries a group, 2 a channel and 4 a region; 5 and 7 carry nothing that is read.
     * Events 1 and 4 only change visibility now and defer the loading to the handler. Other event
     * values are ignored.
     */
    @Override
    public void onEvent(Object data, int extra, int event)
    {
        // A region group chosen while the group column has focus opens the region column in place
        // of the channel panel. Other groups show the channel panel, but only while the menu holds
        // focus; otherwise nothing changes and nothing is queued.
        if (event == 1)
        {
            if ((CategoryUtils.isRegion((ChannelGroupOuterClass.ChannelGroup)data)) && (this.categoryView.getView().hasFocus()))
            {
                this.eventHolder.hide(true);
                this.loginOverlay.hide(true);
                this.channelPanel.hide(true);
                this.regionHolder.show(true);
                this.lockPanel.hide(true);
            }
            else
            {
                if (!this.rootView.hasFocus()) {
                    return;
                }
                this.eventHolder.hide(true);
                this.loginOverlay.hide(true);
                this.channelPanel.show(true);
                this.regionHolder.hide(true);
                this.lockPanel.hide(true);
            }
            // Group selection is applied after a short delay so fast scrolling only loads the last group
            this.handler.removeMessages(1);
            // arg1 and arg2 carry the event and extra, though handleMessage reads only what and
            // obj.
            Message localMessage = this.handler.obtainMessage();
            localMessage.what = 1;
            localMessage.obj = data;
            localMessage.arg1 = event;
            localMessage.arg2 = extra;
            // For example, with three group events 30 ms apart, each removes the pending message,
            // so only the last group loads, 80 ms after its event.
            this.handler.sendMessageDelayed(localMessage, 80L);
        }
        else if (event == 2)
        {
            // The branches below are tried in order, so a channel of several kinds takes the first
            // that matches. The order is event card, discovery, sport discovery, login, favourite
            // toggle entry, recommendation, lock, then the plain programme view. Several branches
            // act only while the channel panel has focus.
            ChannelGroupOuterClass.Channel obj = (ChannelGroupOuterClass.Channel)data;
            GwRecommend recommend = null;
            // A recommendation is looked up only for channels the manager flags. The offline
            // programme's recommendation is looked up only when no recommendation was found.
            if ((obj != null) && (ChannelGroupManager.getInstance().hasRecommend(obj))) {
                recommend = RecommendManager.getInstance().getMatchedRecommend();
            }
            if (recommend == null) {
                OfflineProgramManager.getInstance().getRecommend(obj, this.appContext);
            }
            boolean needsLogin = ChannelGroupManager.getInstance().needsLogin(obj);
            // A channel counts as locked only when the manager marks it locked and ChannelUtils
            // also reports it as a lock channel.
            boolean locked = (ChannelGroupManager.getInstance().isLocked(obj)) && (ChannelUtils.isLock(obj));

            // Event channels show the event card. The player window hides only when the group or
            // region column sits beside the channel list.
            if ((obj != null) && (ChannelUtils.isEventChannel(obj)))
            {
                if (this.channelPanel.getView().hasFocus())
                {
                    this.programPanel.hide(true);
                    this.discoveryView.hide(true);
                    this.sportPanel.hide(true);
                    this.loginOverlay.hide(true);
                    this.lockPanel.hide(true);
                    this.eventHolder.setBackgroundRes(R.color.black_55);
                    if ((this.categoryView.isShowing()) || (this.regionHolder.isShowing())) {
                        this.livePlayer.hidePlayerWindow();
                    }
                    this.lockPanel.hide(true);
                    this.eventHolder.show(false);
                    this.refreshPlayerSwitch();
                }
            }
            else if ((obj != null) && (ChannelUtils.isDiscovery(obj)) && (!ChannelUtils.isSport(obj)))
            {
                // AlbumManager's current channel is updated on every discovery selection, even
                // when the channel panel lacks focus.
                AlbumManager.setCurrentChannel(obj);
                // Compared by reference, so selecting the same channel again does not reload the
                // discovery content.
                if (this.lastChannel != obj) {
                    this.channelPresenter.onChannelChanged(obj, true);
                    this.discoveryView.setChannel(obj);
                }
                this.programPanel.hide(true);
                if (this.channelPanel.getView().hasFocus())
                {
                    // With neither the player window nor the group column showing, the discovery
                    // panel opens beside the list, unless AlbumManager.isDgtChannel accepts the
                    // channel, and the window shows the picture. Otherwise the panel stays closed
                    // and the window shows discovery content, or the picture for such a channel.
                    if (!this.isPlayingOrCategoryShown()) {
                        if (AlbumManager.isDgtChannel(obj)) {
                            this.discoveryView.hide(true);
                        } else {
                            this.discoveryView.show(true);
                        }
                        this.refreshPlayerSwitch();
                    } else {
                        this.discoveryView.hide(true);
                        if (AlbumManager.isDgtChannel(obj)) {
                            this.refreshPlayerSwitch();
                        } else {
                            this.showDiscovery();
                        }
                    }
                    this.loginOverlay.hide(true);
                    this.lockPanel.hide(true);
                    this.sportPanel.hide(true);
                    this.eventHolder.setBackgroundRes(R.color.black_55);
                    this.lockPanel.hide(true);
                    this.eventHolder.hide(true);
                    // An album channel with no albums loaded stops playback.
                    if ((AlbumManager.isAlbumChannel(obj)) && (AlbumManager.getInstance().getAlbums().isEmpty()))
                    {
                        PlayerManager.getInstance().stop();
                    }
                }
            }
            else if ((obj != null) && (ChannelUtils.isDiscovery(obj)) && (ChannelUtils.isSport(obj)))
            {
                if (this.channelPanel.getView().hasFocus())
                {
                    // The sport panel opens beside the list only when neither the player window
                    // nor the group column shows; the sport data is refreshed either way.
                    if (!this.isPlayingOrCategoryShown()) {
                        this.sportPanel.show(true);
                    } else {
                        this.sportPanel.hide(true);
                    }
                    this.discoveryView.hide(true);
                    this.programPanel.hide(true);
                    this.loginOverlay.hide(true);
                    this.lockPanel.hide(true);
                    this.eventHolder.setBackgroundRes(R.color.black_55);
                    this.lockPanel.hide(true);
                    this.eventHolder.hide(true);
                    this.sportPresenter.refresh();
                }
            }
            else if ((obj != null) && ((ChannelUtils.isLoginChannel(obj)) || (needsLogin)))
            {
                // Channels that ChannelUtils marks as login channels, without the manager's login
                // requirement, open the login overlay through showLogin. The player window is
                // hidden either way.
                if (this.channelPanel.getView().hasFocus())
                {
                    this.programPanel.hide(true);
                    this.sportPanel.hide(true);
                    this.discoveryView.hide(true);
                    this.eventHolder.hide(true);
                    this.lockPanel.hide(true);
                    this.loginOverlay.setBackgroundRes(R.color.black_55);
                    this.livePlayer.hidePlayerWindow();
                    this.lockPanel.hide(true);
                    if (needsLogin) {
                        onChannelChanged(obj, false);
                    } else {
                        showLogin(this.groupPresenter.getCurrentGroup(), false);
                    }
                    this.refreshPlayerSwitch();
                }
            }
            else if ((obj != null) && (obj.getNum() == FavoriteChannels.NUM_TOGGLE))
            {
                // The entry whose number equals FavoriteChannels.NUM_TOGGLE closes the lock,
                // programme, sport and discovery panels and loads programme data for it, whatever
                // has focus.
                this.lockPanel.hide(false);
                this.programPanel.hide(false);
                this.sportPanel.hide(true);
                this.discoveryView.hide(false);
                this.refreshPlayerSwitch();
                this.programManager.switchChannel(obj, true);
            }
            else if (recommend != null)
            {
                // A matched recommendation hides the player window and binds the recommendation to
                // this channel in the programme manager.
                this.lockPanel.hide(false);
                this.loginOverlay.hide(false);
                this.eventHolder.hide(false);
                this.livePlayer.hidePlayerWindow();
                this.programManager.bindChannel(obj, recommend);
                this.refreshPlayerSwitch();
            }
            else if ((obj != null) && (locked))
            {
                // A locked channel hides the player window, loads its programme data and shows the
                // lock panel for it.
                if (this.channelPanel.getView().hasFocus())
                {
                    this.loginOverlay.hide(true);
                    this.eventHolder.hide(true);
                    this.programPanel.hide(true);
                    this.sportPanel.hide(true);
                    this.discoveryView.hide(true);
                    this.livePlayer.hidePlayerWindow();
                    this.programManager.switchChannel(obj, true);
                    this.lockPanel.showLock(obj, "", false);
                    this.refreshPlayerSwitch();
                }
            }
            else
            {
                // With the region column hidden, the player window shows a preview of a plain
                // channel and programme data switches to it. With the region column showing, every
                // detail panel closes, and the window switches to the picture only if the channel
                // panel shows.
                if (!this.regionHolder.isShowing())
                {
                    this.loginOverlay.hide(false);
                    this.eventHolder.hide(false);
                    this.discoveryView.hide(true);
                    this.sportPanel.hide(true);
                    this.livePlayer.showChannelPreview();
                    if (this.isPlayingOrCategoryShown())
                    {
                        this.refreshProgramPanel();
                        this.programPanel.hide(true);
                        if (this.programPanel.isShowing()) {
                            this.programManager.switchChannel(obj, true);
                        } else {
                            this.programManager.playChannel(obj);
                        }
                    }
                    else
                    {
                        this.refreshPlayerSwitch();
                        if (!this.programPanel.isShowing()) {
                            this.programManager.switchChannel(obj, true);
                        } else {
                            this.programManager.playChannel(obj);
                        }
                    }
                }
                else
                {
                    this.loginOverlay.hide(true);
                    this.eventHolder.hide(true);
                    this.programPanel.hide(true);
                    this.discoveryView.hide(true);
                    this.sportPanel.hide(true);
                    if (this.channelPanel.isShowing()) {
                        this.refreshPlayerSwitch();
                    }
                }
                this.lockPanel.hide(true);
            }

            // Recorded for every event 2, including a null channel, so the next channel event
            // compares against it.
            this.lastChannel = obj;
        }
        else if (event == 4)
        {
            // Regions are debounced like groups, but over 40 ms; the handler then loads the region
            // only if the group column is closed.
            this.handler.removeMessages(2);
            Message localMessage = this.handler.obtainMessage();
            localMessage.what = 2;
            localMessage.obj = data;
            localMessage.arg1 = event;
            localMessage.arg2 = extra;
            this.handler.sendMessageDelayed(localMessage, 40L);
        }
        else if (event == 5)
        {
            // Closes the programme, discovery, lock and sport panels, leaving the list columns as
            // they are.
            this.programPanel.hide(true);
            this.discoveryView.hide(true);
            this.lockPanel.hide(true);
            this.sportPanel.hide(true);
        }
        else if (event == 7)
        {
            // Switches to the discovery layout: the discovery panel and player window show, while
            // the group column and every other detail panel hide.
            this.discoveryView.show(true);
            this.livePlayer.showPlayerWindow();
            this.sportPanel.hide(true);
            this.categoryView.hide(true);
            this.programPanel.hide(true);
            this.eventHolder.hide(true);
            this.loginOverlay.hide(true);
            this.lockPanel.hide(true);
            this.livePlayer.applyLayout();
        }
    }

    /**
     * codeTwo selects the case and codeOne the variant. Only codeOne 0 and 2 are acted on, and
     * unknown codes return false so the caller keeps the key. The key listener sends (0, 2) for
     * D-pad left, and onFocusChanged sends (2, 1) and (2, 2). The result tells whether the key was
     * taken.
     */
    @Override
    public boolean handleKey(int codeOne, int codeTwo)
    {
        boolean handled = true;

        switch (codeTwo) {
            case 1:
                // (0, 1) moves focus to the parent and closes the channel, login, event and region
                // panels, leaving the group column as it is.
                if (codeOne == 0)
                {
                    this.focusParent();
                    this.channelPanel.hide(false);
                    this.loginOverlay.hide(false);
                    this.eventHolder.hide(false);
                    this.regionHolder.hide(false);
                }
                else if (codeOne == 2)
                {
                    // (2, 1): the login overlay takes the key if it shows, and an open event card
                    // leaves the key unhandled. Otherwise focus goes to the region column when it
                    // shows, or to the channel list at categoryWidth + channelWidth.
                    if (this.loginOverlay.isShowing())
                    {
                        handled = this.loginOverlay.handleRightKey();
                    }
                    else if (!this.eventHolder.isShowing())
                    {
                        if (this.regionHolder.isShowing())
                        {
                            this.livePlayer.showPlayerWindow();
                            this.channelPanel.show(false);
                            this.categoryView.hide(false);
                            this.livePlayer.applyLayout();
                            handled = this.regionHolder.restoreFocus(this.regionWidth);
                        }
                        else
                        {
                            this.channelPanel.show(false);
                            handled = this.channelPanel.handleBackFocus(this.categoryWidth + this.channelWidth);
                        }
                    }
                    else
                    {
                        handled = false;
                    }
                }
                else
                {
                    handled = false;
                }
                this.refreshPanelColors();
                return handled;
            case 2:
                // (0, 2) goes back to the region column if it shows. Otherwise it closes the
                // panels on the right, shows the group column and focuses its grid. The window
                // content is refreshed only when the region column is not showing.
                if (codeOne == 0)
                {
                    if (this.regionHolder.isShowing())
                    {
                        this.loginOverlay.hide(false);
                        this.eventHolder.hide(false);
                        this.regionHolder.restoreFocus(this.regionWidth);
                    }
                    else
                    {
                        this.eventHolder.hide(false);
                        this.loginOverlay.hide(false);
                        this.programPanel.hide(false);
                        this.discoveryView.hide(false);
                        this.sportPanel.hide(false);
                        this.categoryView.show(false);
                        this.livePlayer.onCategoryFocused();
                        this.categoryView.focusGrid(this.categoryWidth);
                    }
                    if (!this.regionHolder.isShowing()) {
                        this.refreshProgramPanel();
                    }
                }
                else if (codeOne == 2)
                {
                    // (2, 2): the login overlay and lock panel take the key first. The region
                    // column, the event card and the favourite toggle entry leave it unhandled.
                    // These early returns skip refreshPanelColors.
                    if (this.loginOverlay.isShowing()) {
                        return this.loginOverlay.handleRightKey();
                    }
                    if (this.lockPanel.isShowing()) {
                        return this.lockPanel.handleRightKey();
                    }
                    if ((this.regionHolder.isShowing()) || (this.eventHolder.isShowing())) {
                        return false;
                    }
                    if ((this.channelController.getCurrentChannel() != null) && (this.channelController.getCurrentChannel().getNum() == FavoriteChannels.NUM_TOGGLE)) {
                        return false;
                    }
                    // Whether the group column was showing, read before this branch hides it at
                    // the end.
                    boolean itemcheck = this.categoryView.isShowing();
                    ChannelGroupOuterClass.ChannelGroup localChannelGroup = this.groupPresenter.getCurrentGroup();
                    // In the find category, a song-station channel leaves the key unhandled and a
                    // sport channel focuses the sport panel. Other channels open the discovery
                    // list and report false.
                    if ((localChannelGroup != null) && (CategoryUtils.isFindCategory(localChannelGroup)))
                    {
                        if (ChannelUtils.isSongSation(this.channelController.getCurrentChannel())) {
                            return false;
                        }
                        if (ChannelUtils.isSport(this.channelController.getCurrentChannel()))
                        {
                            this.programPanel.hide(true);
                            this.discoveryView.hide(true);
                            this.sportPanel.show(false);
                            // Offset regionWidth + programWidth; if the sport panel refuses focus,
                            // the channel list takes it back at regionWidth.
                            handled = this.sportPanel.requestFocusAt(this.regionWidth + this.programWidth);
                            if (!handled) {
                                this.channelPanel.handleBackFocus(this.regionWidth);
                            }
                        }
                        else
                        {
                            this.programPanel.hide(true);
                            this.sportPanel.hide(true);
                            this.discoveryView.show(false);
                            this.discoveryView.requestListFocus(0, this.focusDiscoveryFirst);
                            handled = false;
                        }
                    }
                    else
                    {
                        // Reports "main_menu_date_focused" on each move into the programme guide.
                        UmengEventTracker.reportEvent(getContext(), "main_menu_date_focused");
                        boolean focus = this.programPanel.isShowing();
                        this.sportPanel.hide(true);
                        this.programPanel.show(false);
                        this.discoveryView.hide(true);
                        boolean focuser = this.programPanel.requestFocusAt(this.regionWidth + this.programWidth);
                        if (!focuser) {
                            this.channelPanel.handleBackFocus(this.regionWidth);
                        }
                        // The programme panel's focus result is returned only if the panel was
                        // already open or the group column was hidden. For example, with the group
                        // column showing and the guide closed, the key counts as handled whatever
                        // requestFocusAt returned.
                        if ((focus) || (!itemcheck)) {
                            handled = focuser;
                        }
                    }
                    // Whatever opened on the right, the group column hides and the player window
                    // re-applies its layout.
                    this.livePlayer.showPlayerWindow();
                    this.categoryView.hide(false);
                    this.livePlayer.applyLayout();
                }
                else
                {
                    handled = false;
                }
                this.refreshPanelColors();
                return handled;
            // Codes 3 and 6 act alike: with codeOne 0, focus returns to the channel list at
            // regionWidth.
            case 3:
            case 6:
                if (codeOne == 0)
                {
                    this.channelPanel.handleBackFocus(this.regionWidth);
                    this.refreshPanelColors();
                }
                else
                {
                    handled = false;
                }
                return handled;
            case 4:
                // (0, 4) is much like (0, 2) without the region case, as it always shows and
                // focuses the group column.
                if (codeOne == 0)
                {
                    this.refreshProgramPanel();
                    this.eventHolder.hide(false);
                    this.loginOverlay.hide(false);
                    this.programPanel.hide(false);
                    this.discoveryView.hide(false);
                    this.categoryView.show(false);
                    this.livePlayer.onCategoryFocused();
                    this.categoryView.focusGrid(this.categoryWidth);
                }
                else if (codeOne == 2)
                {
                    // (2, 4) focuses the channel list at regionWidth + regionChannelWidth, the
                    // offset used beside the region column.
                    this.channelPanel.handleBackFocus(this.regionWidth + this.regionChannelWidth);
                }
                else
                {
                    handled = false;
                }
                this.refreshPanelColors();
                return handled;
            default:
                return false;
        }
    }

    /**
     * Realigns the columns after a focus change. With the region column showing it acts as (2, 1),
     * and if the channel panel is closed it only opens it. Otherwise it acts as (2, 2), opening
     * the programme, discovery or sport panel for the current channel.
     */
    @Override
    public void onFocusChanged(View paramView)
    {
        super.onFocusChanged(paramView);
        if (this.regionHolder.isShowing())
        {
            this.handleKey(2, 1);
        }
        else
        {
            if (!this.channelPanel.isShowing())
            {
                this.channelPanel.show(false);
                return;
            }
            if (this.channelPanel.isShowing())
            {
                this.handleKey(2, 2);
            }
        }
    }

    public final void onChannelChanged(ChannelGroupOuterClass.Channel currentChannel, boolean fromKey)
    {
    }

    /**
     * Closes the menu after a channel or programme was chosen: the main menu holding this page
     * closes as on BACK; shown on its own, the player screen hides it.
     */
    public void closeMenu()
    {
        if (this.menuFragment != null) {
            this.menuFragment.onBackPressed();
        } else if (this.getActivity() instanceof LiveVideoActivity) {
            ((LiveVideoActivity) this.getActivity()).onMenuClosed();
        }
    }

    /** Drops the channel selection, clearing the panels beside the list. */
    public void clearSelection()
    {
        this.channelController.clearSelection();
    }

    // What the presenters ask and set (PlaybackController).

    @Override
    public boolean isFocusOnChannels()
    {
        return this.isChildFocused();
    }

    @Override
    public boolean isGroupListHidden()
    {
        return !this.categoryView.isShowing();
    }

    /** VIP and favourite groups, and login-only channels, ask for a login first. */
    @Override
    public boolean isRestricted()
    {
        // The answer comes from the login session alone: true while SessionInfo reports no login.
        return this.needsLogin();
    }

    @Override
    public boolean needsLogin()
    {
        return !SessionInfo.getInstance(this.appContext).isLoggedIn();
    }

    @Override
    public boolean isLoggedIn()
    {
        return SessionInfo.getInstance(this.appContext).isLoggedIn();
    }

    /** Whether the menu is on screen. */
    @Override
    public boolean isShowing()
    {
        // A menu that is paused or hidden through a fragment transaction counts as not showing.
        return this.isResumed() && !this.isHidden();
    }

    // With nothing to list the window shows the picture; a group's channels show their programmes
    // there, the find category its albums.
    @Override
    public void showEmptyView()
    {
        this.refreshPlayerSwitch();
    }

    @Override
    public void showGroupList()
    {
        this.refreshProgramPanel();
    }

    @Override
    public void showChannelList()
    {
        this.refreshProgramPanel();
    }

    @Override
    public void showFindList()
    {
        this.showDiscovery();
    }

    @Override
    public void onRegionsAvailable()
    {
        this.refreshProgramPanel();
    }

    @Override
    public void onRegionsEmpty()
    {
        this.refreshPlayerSwitch();
    }

    @Override
    public boolean isChannelListShown()
    {
        return this.channelPanel.isListVisible();
    }

    @Override
    public boolean isFindListShown()
    {
        return this.discoveryView.isShowing();
    }

    @Override
    public boolean isEmptyViewShown()
    {
        // Reads the channel panel's no-data layout directly; only VISIBLE counts, so INVISIBLE and
        // GONE both answer false.
        return this.channelPanel.noDataLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showLogin()
    {
        // Passes true to playUrl, where the channel-event path passes false.
        this.showLogin(this.groupPresenter.getCurrentGroup(), true);
    }

    /** An event channel's card, open beside the list, takes its click. */
    @Override
    public boolean openEventChannel()
    {
        return this.eventHolder.isShowing();
    }

    /** Whether the channel chosen in the menu can be played back. */
    @Override
    public boolean canReplay()
    {
        ChannelGroupOuterClass.Channel channel = this.getCurrentChannel();
        // Reads the time-shift flag of getCurrentChannel, so under menuMode 5 it is
        // targetChannel's flag.
        return channel != null && channel.getIsTimeShift();
    }

    @Override
    public boolean isRebroadcastable()
    {
        return this.canReplay();
    }

    // The player behind the menu.
    @Override
    public boolean isPlayingContent()
    {
        // A missing player host counts as not playing.
        MenuCallback host = this.getPlayerHost();
        return host != null && host.isPlaying();
    }

    @Override
    public boolean isPlayable()
    {
        return this.isPlayingContent();
    }

    @Override
    public boolean isPaused()
    {
        MenuCallback host = this.getPlayerHost();
        // A missing player host counts as neither playing nor paused.
        return host != null && !host.isPlaying();
    }

    /** Live, not shifted back in time. */
    @Override
    public boolean isLive()
    {
        MenuCallback host = this.getPlayerHost();
        // With no host the menu reports live; otherwise any positive time-shift position means
        // playback is behind live. For example, a position of 0 is live and 30 is not.
        return host == null || host.getTimeShiftPosition() <= 0;
    }

    /** Playing what was recorded: a look-back or a shift in time. */
    @Override
    public boolean isRecording()
    {
        return !this.isLive();
    }

    @Override
    public boolean isMuted()
    {
        // Reads the mute state of the music stream only.
        AudioManager audio = (AudioManager) this.appContext.getSystemService(Context.AUDIO_SERVICE);
        return audio.isStreamMute(AudioManager.STREAM_MUSIC);
    }

    /** The programme guide keeps its day while it is open. */
    @Override
    public boolean isSwitchable()
    {
        return this.programPanel.isShowing();
    }

    /** The hot list ("rebo") is the chosen group. */
    @Override
    public boolean isRecommendMode()
    {
        return CategoryUtils.isRebo(this.groupPresenter.getCurrentGroup());
    }

    @Override
    public boolean isSportEnabled()
    {
        return this.sportPanel.isShowing();
    }

    @Override
    public boolean isVipOnly()
    {
        ChannelGroupOuterClass.Channel channel = this.getCurrentChannel();
        // Uses the VIP flag of getCurrentChannel, so under menuMode 5 it follows targetChannel.
        return channel != null && channel.getIsVip();
    }

    /** An exclusive channel plays as a trial. */
    @Override
    public boolean isTrial()
    {
        // Passes getCurrentChannel straight to the manager, which may therefore receive null.
        return ChannelGroupManager.getInstance().isExcludedChannel(this.getCurrentChannel());
    }
}
