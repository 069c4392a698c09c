/*
 * Runs the TV home screen: a horizontal strip of title tabs drives a ViewPager with one page per
 * channel group, and the two are kept in step through currentPosition, titleHighlighted and
 * selectedTitle. onCreate builds the views, then posts loadChannelGroups to the handler. That
 * method fetches the sorted groups and hands them back as MSG_REFRESH_GROUPS after 200 ms, and the
 * handler rebuilds the tab and page adapters and preselects the second group. The same start-up
 * path launches playback of a chosen, favourite, last or history channel. It also registers
 * broadcast receivers and event subscriptions that reload the groups or show custom-channel
 * dialogs. On resume it schedules a daily upgrade check at 21:00 server time through the same
 * handler.
 */
package com.ralredor.newlive;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.fragment.app.FragmentManager;

import com.ralredor.newlive.entity.DeleteCustomChannel;
import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.newhome.activity.EditTypeActivity;
import com.ralredor.newlive.newhome.view.TabHorizontalGridView;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.upgrade.UpgradeFragment;
import com.ralredor.tvcore.entity.ExitBannerResponseEntity;
import com.ralredor.tvcore.entity.RefreshHomeData;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ugc.UsbReceiver;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.xiaojing.tv.R;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.core.MediaPlayerHolder;
import app.core.EventConsumer;
import app.core.SwitchConfig;
import app.core.DecodePicker;
import app.core.ContentFragment;
import app.core.TeaEvents;
import app.core.BannerExitDialog;
import app.core.ChannelPlayTracker;
import app.core.AppExitHelper;
import app.core.ExitDialogFragment;
import app.core.CustomChannelDialogs;
import app.core.ToastUtils;
import app.core.CustomChannelFragment2;
import app.core.ChannelGroupPagerAdapter;
import app.core.ScreenAdapter;
import app.core.UiSchedulers;
import app.core.CustomChannelManager;
import app.core.BuglyInitializer;
import app.core.TitleTabAdapter;
import app.core.UpdateCallback;
import app.core.DeletedChannelManager;
import app.core.UpgradeDialogListener;
import app.core.PluginManager;
import app.core.StringCache;
import app.core.DebugEntry;
import app.core.ChannelHistory;
import app.core.UpdateChecker;
import app.core.EventHub;
import app.core.PrefStore;
import app.core.ChannelFileHelper;
import app.core.AppConfig;
import app.core.AppConfig2;
import app.core.ExitBannerManager;
import app.core.LivePlayer;
import app.core.LocalBroadcastHelper;
import app.core.ChannelGroupManager;

public class NewHomeActivity extends BasePushActivity implements ContentFragment.OnFragmentInteractionListener {

    /**
     * Message code for the daily upgrade check: MessageHandler runs checkUpgrade and then
     * reschedules the next one through scheduleDailyUpdate(true).
     */
    private static final int MSG_AUTO_UPDATE = 36;

    /**
     * Message code whose obj carries the group list fetched by loadChannelGroups; MessageHandler
     * uses it to rebuild the tabs and pages.
     */
    private static final int MSG_REFRESH_GROUPS = 100;

    public HorizontalGridView titleGrid;

    public View emptyView;

    public View tipView;

    public FrameLayout fragmentContainer;

    public ViewPager contentPager;

    public TitleTabAdapter tabAdapter;

    /**
     * Index of the page last shown. scrollListener, selectPage and onPageSelected compare against
     * it to skip changes to the page that is already current.
     */
    public int currentPosition = 0;

    /**
     * Group of the selected page, assigned in onPageSelected; until the first page selection it is
     * null, and isUserDefinedCategory then returns false.
     */
    public ChannelGroupOuterClass.ChannelGroup currentGroup;

    /**
     * Set by onPageSelected (except on the first call) so that the grid selection it triggers
     * restyles the old and new titles; cleared after every grid selection and on tab focus gain.
     */
    public boolean titleHighlighted = false;

    /**
     * Set in onStop and not cleared in this class, so once the activity has stopped, later
     * onResume calls skip the delayed title recolouring.
     */
    public boolean stopped = false;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * creating the activity; it carries both message codes and the tip slide-back task, and
     * onDestroy clears all of them.
     */
    public final Handler handler = new MessageHandler();

    public ChannelGroupPagerAdapter pagerAdapter;

    /**
     * Created lazily by the first loadChannelGroups call and then kept for the life of the
     * activity.
     */
    public PrefStore channelLoader = null;

    /**
     * Consumed by the first onPageSelected call, so the initial programmatic page selection does
     * not set titleHighlighted; nothing here sets it back to true.
     */
    public boolean autoSelectPending = true;

    /**
     * List from the latest MSG_REFRESH_GROUPS; onPageSelected indexes it by page position, so it
     * must be the same list handed to pagerAdapter in setupTabs.
     */
    public List<ChannelGroupOuterClass.ChannelGroup> groups;

    /**
     * Running slide animation of tipView, or null; cancelTipAnimation cancels it and nulls it
     * before a new one is built.
     */
    public ObjectAnimator tipAnimator = null;

    /**
     * Pending slide-back of tipView posted on handler; updateTipAnimation removes it first so an
     * old slide-back cannot run after the group changes.
     */
    public Runnable hideTipTask = null;

    public UsbReceiver usbReceiver;

    public AddModeReceiver addModeReceiver;

    public ExitDialogFragment exitDialog;

    /**
     * Title text of the tab last marked as selected; scrollListener resets it to white and
     * non-bold before styling the newly selected tab.
     */
    public TextView selectedTitle;

    /**
     * Static, so it outlives this activity instance; onDestroy sets it back to true.
     */
    public static boolean isFirstLaunch = true;

    /**
     * Runs whenever the title grid's selection changes, whether from D-pad movement or from
     * setSelectedPosition calls in onPageSelected and MessageHandler.
     */
    public final OnChildViewHolderSelectedListener scrollListener = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int adapterPosition) {
            super.onChildViewHolderSelected(parent, child, position, adapterPosition);
            // The non-short-circuit & still evaluates both sides, which is harmless because the
            // right side only compares ints; a null child gives false, so child.itemView is never
            // read on null.
            boolean isScrollChange = child != null & position != currentPosition;
            if (isScrollChange) {
                View titleView = child.itemView;
                TextView textView = titleView.findViewById(R.id.tv_main_title);
                // Restyles only when the change came from the pager; then the previous title goes
                // back to white and plain and the new one becomes blue and fake-bold, with
                // invalidate redrawing after the paint change.
                if (titleHighlighted) {
                    if (selectedTitle != null) {
                        selectedTitle.setTextColor(getResources().getColor(R.color.white));
                        Paint textPaint = selectedTitle.getPaint();
                        if (textPaint != null) {
                            textPaint.setFakeBoldText(false);
                            selectedTitle.invalidate();
                        }
                    }
                    textView.setTextColor(getResources().getColor(R.color.colorBlue));
                    Paint textPaint = textView.getPaint();
                    if (textPaint != null) {
                        textPaint.setFakeBoldText(true);
                        textView.invalidate();
                    }
                }

                // Tracked even when nothing was restyled, so the next highlighted change knows
                // which title to reset.
                selectedTitle = textView;
            }
            titleHighlighted = false;
            Log.e("MainActivity", "onChildViewHolderSelected mViewPager != null: " + (contentPager != null) + " position:" + position);
            // selectPage ignores a position equal to currentPosition, so re-selecting the current
            // tab does not move the pager.
            selectPage(position);
        }
    };

    /**
     * Request code 1025 is matched in onActivityResult, where a returned "change" extra of true
     * reloads the groups.
     */
    public void startEditType() {
        Intent intent = new Intent();
        intent.setClass(this, EditTypeActivity.class);
        startActivityForResult(intent, 1025);
    }

    public View getTitleView() {
        return this.titleGrid;
    }

    public HorizontalGridView getTitleGridView() {
        return this.titleGrid;
    }

    /**
     * Picks the first source that applies: channel extras on the launch intent, then the favourite
     * start channel, then the cached last channel, then the first history entry if continuing the
     * last channel is enabled. Called last in onCreate, so the player opens over the home screen.
     */
    public final void playDefaultChannel() {
        // A launch that names a channel plays it (LivePlayer.playFromIntent reads the extras).
        Intent launch = getIntent();
        if (launch.hasExtra("channel_id") || launch.hasExtra("channel_num") || launch.hasExtra("channel_name")) {
            // putExtras copies every extra of the launch intent, not only the three channel keys
            // tested above.
            startActivity(new Intent(this, LiveVideoActivity.class).putExtras(launch));
            return;
        }
        ChannelGroupOuterClass.Channel channel = LivePlayer.getFavoriteStartChannel();
        if (channel != null) {
            startLiveVideo(channel, false);
            return;
        }

        // Returns true only when a matching channel was found and started, so the history fallback
        // is skipped in that case.
        if (playLastChannel()) return;

        if (!AppConfig2.getInstance().isContinueLastChannel()) return;

        List<ChannelGroupOuterClass.Channel> channelList = ChannelHistory.getInstance().getHistoryChannels();
        // A null or empty history starts nothing; otherwise the first entry of the list is played
        // and marked as coming from history.
        if (channelList != null && !channelList.isEmpty()) {
            startLiveVideo(channelList.get(0), true);
        }
    }

    /**
     * Linear scan over every group and every channel for an id equal to the cached string; the
     * first match wins, so a channel listed in several groups starts from the first group
     * iterated. An empty or null cached id, no match, or any thrown error returns false.
     */
    public final boolean playLastChannel() {
        String lastChannelId = StringCache.getInstance().getValue();
        if (!TextUtils.isEmpty(lastChannelId)) {
            try {

                List<ChannelGroupOuterClass.ChannelGroup> allGroup = ChannelGroupManager.getInstance().getAllGroups();
                Iterator<ChannelGroupOuterClass.ChannelGroup> itGroup = allGroup.iterator();
                while (itGroup.hasNext()) {
                    ChannelGroupOuterClass.ChannelGroup group = itGroup.next();
                    Iterator<ChannelGroupOuterClass.Channel> itChannel = group.getChannelsList().iterator();
                    while (itChannel.hasNext()) {

                        ChannelGroupOuterClass.Channel channel = itChannel.next();

                        if (TextUtils.equals(lastChannelId, channel.getId())) {
                            startLiveVideo(channel, false);
                            return true;
                        }
                    }
                }
            } catch (Throwable th) {
            }
        }
        return false;
    }

    /**
     * Each registration sits in its own try, so a failure in one leaves the others to run.
     */
    public final void registerReceivers() {
        try {
            usbReceiver = new UsbReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
            // Media-mounted broadcasts carry a file: data URI, and a filter without a data scheme
            // would not match them.
            filter.addDataScheme("file");
            registerReceiver(usbReceiver, filter);
        } catch (Throwable th) {
        }
        try {
            IntentFilter localFilter = new IntentFilter();
            localFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        } catch (Throwable th) {
        }
        try {
            // Both local receivers are kept in fields so onDestroy can unregister the same
            // instances.
            addModeReceiver = new AddModeReceiver();
            LocalBroadcastHelper.getInstance(getApplicationContext()).registerReceiver(addModeReceiver, new IntentFilter("com.ralredor.base.action.SHOW_ADD_MODE_SELECT"));
            customChannelReceiver = new CustomChannelReceiver();
            LocalBroadcastHelper.getInstance(getApplicationContext()).registerReceiver(customChannelReceiver, new IntentFilter("com.ralredor.base.action.CUSTOM_CHANNEL_SUCCESS"));
        } catch (Throwable th) {
        }
    }

    /**
     * Posting defers the load to the handler's thread until after the current message, such as
     * onCreate, has finished; failures are logged instead of propagated.
     */
    public void loadChannelsAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    loadChannelGroups();
                } catch (Exception e) {
                    Log.e("MainActivity", "loadChannelGroups failed", e);
                }
            }
        });
    }

    /**
     * Must run before any other start-up step, since they all read the view fields assigned here;
     * the offscreen limit keeps two pages on each side of the current one alive.
     */
    public final void initViews() {
        emptyView = (View) findViewById(R.id.view);
        emptyView.setVisibility(View.GONE);
        titleGrid = (HorizontalGridView) this.findViewById(R.id.hg_title);
        tipLayout = findViewById(R.id.tip_layout);
        fragmentContainer = findViewById(R.id.home_fragmentlayout);
        contentPager = (ViewPager) findViewById(R.id.vp_content);
        tipView = findViewById(R.id.newhome_sbtip);
        contentPager.setOffscreenPageLimit(2);
        titleGrid.setVisibility(View.VISIBLE);

        tabAdapter = new TitleTabAdapter(this);
        titleGrid.setAdapter(tabAdapter);
        titleGrid.addOnChildViewHolderSelectedListener(scrollListener);

        // Gaining focus marks the tab as selected and focused and moves the pager; losing focus
        // keeps the selected style only if the tab is still the grid's selected position.
        tabAdapter.setOnTabFocusListener(new TitleTabAdapter.OnTabFocusListener() {
            @Override
            public void onTabFocusChanged(TitleTabAdapter.TabHolder held, int position, boolean selected, View view) {
                if (selected) {
                    tabAdapter.updateTabState(held, true, true);
                    titleHighlighted = false;
                    selectPage(position);
                } else {
                    tabAdapter.updateTabState(held, position == titleGrid.getSelectedPosition(), false);
                }
            }
        });
    }

    /**
     * Both subscriptions observe on the main thread because their handlers change views and reload
     * the tabs.
     */
    public final void subscribeEvents() {
        addDisposable(
                EventHub.getDefault().toObservable(RefreshHomeData.class)
                        .observeOn(UiSchedulers.mainThread()).subscribe((EventConsumer<RefreshHomeData>) refreshHome -> {

                    loadChannelGroups();
                })
        );

        addDisposable(
                EventHub.getDefault().toObservable(DeleteCustomChannel.class)
                        .observeOn(UiSchedulers.mainThread()).subscribe((EventConsumer<DeleteCustomChannel>) deleteEvent -> {
                    // Only when no valid visible custom channels remain (null or empty) is the
                    // empty view shown and focused and the group list reloaded.
                    if (CustomChannelManager.getInstance(this).getValidVisibleChannels() == null || CustomChannelManager.getInstance(this).getValidVisibleChannels().isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.requestFocus();

                        loadChannelGroups();
                    }
                })
        );
    }

    /**
     * Closes any views in the fragment container, fetches the sorted groups and hands them to
     * MessageHandler 200 ms later. A null or empty result posts nothing, so the previous tabs
     * stay. Calls are not coalesced: each one posts its own message and rebuilds the adapters
     * again.
     */
    public void loadChannelGroups() {
        if (channelLoader == null) {
            channelLoader = new PrefStore(this);
        }

        if (fragmentContainer != null) {
            fragmentContainer.removeAllViews();
        }
        // Runs on the main thread: the container's views are the UI's.
        List<ChannelGroupOuterClass.ChannelGroup> groups = ChannelGroupManager.getInstance().getSortedGroups(this);

        if (groups != null && !groups.isEmpty()) {
            Message msg = Message.obtain();
            msg.what = MSG_REFRESH_GROUPS;
            msg.obj = groups;
            this.handler.sendMessageDelayed(msg, 200);
        }
    }

    /**
     * Same reload, run from the title grid's queue after 500 ms, with any exception dropped.
     */
    public void loadChannelsDelayed() {
        titleGrid.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    loadChannelGroups();
                } catch (Exception e) {
                }
            }
        }, 500);
    }

    public View tipLayout;

    /**
     * Shows the tip layout for 4 seconds; every call posts its own hide, so after repeated calls
     * the earliest hide still fires 4 seconds after the first one.
     */
    public void showTipLayout() {
        if (tipLayout == null) return;
        tipLayout.setVisibility(View.VISIBLE);
        tipLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tipLayout == null) {
                    return;
                }
                tipLayout.setVisibility(View.GONE);
            }
        }, 4000);
    }

    /**
     * Replaces whatever is in the fragment container with the custom-channel fragment; the back
     * key later empties the container's views rather than popping the fragment.
     */
    public void showUserDefinedFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(fragmentContainer.getId(), CustomChannelFragment2.newInstance(), "自建");
        ft.commit();
    }

    /**
     * A banner that loads shows the banner exit dialog, reusing an existing fragment found by tag;
     * a failed load shows the plain exit dialog instead, kept in exitDialog and reused, whose
     * confirm button exits the whole app.
     */
    public void showExitDialog() {
        ExitBannerManager.getInstance().loadBanner(new ExitBannerManager.BannerCallback() {
            @Override
            public void onSuccess(ExitBannerResponseEntity.ExitBanner exitBanner) {
                FragmentManager fm = getSupportFragmentManager();
                Fragment dialog = fm.findFragmentByTag("ExitDialog");
                if (dialog instanceof BannerExitDialog) {
                    BannerExitDialog bannerDialog = (BannerExitDialog) dialog;
                    bannerDialog.setBanner(exitBanner);
                    bannerDialog.show(fm, "ExitDialog");
                } else {
                    BannerExitDialog.newInstance(exitBanner).show(fm, "ExitDialog");
                }
            }

            @Override
            public void onError(Throwable th) {
                if (exitDialog == null) {
                    exitDialog = ExitDialogFragment.newInstance();
                }
                exitDialog.show(getSupportFragmentManager(), "ExitDialog");
                exitDialog.setExitListener(new ExitDialogFragment.ExitListener() {
                    @Override
                    public void onExitConfirmed() {
                        exitDialog.dismiss();
                        AppExitHelper.getInstance().exitApp();
                    }
                });
            }
        });
    }

    /**
     * For a user-defined group, shows tipView and slides it left by the scaled size over 500 ms,
     * then slides it back 2.5 s after the slide ends; other groups get the tip hidden. If
     * scaleSize(65) returns 65, translationX goes 0 to -65 and later -65 to 0.
     */
    public final void updateTipAnimation() {
        if (this.hideTipTask != null) {
            this.handler.removeCallbacks(this.hideTipTask);
        }
        // The early returns come after the pending slide-back is removed, so a null group or view
        // still stops the old slide-back.
        if (currentGroup == null) return;
        if (tipView == null) return;
        boolean isUserDefined = isUserDefinedCategory();
        cancelTipAnimation();
        if (!isUserDefined) {
            if (tipView.isShown()) {
                tipView.setVisibility(View.GONE);
            }
            return;
        }
        tipView.setVisibility(View.VISIBLE);
        final float width = -ScreenAdapter.getInstance().scaleSize(65);
        tipAnimator = ObjectAnimator.ofFloat(tipView, "translationX", 0f, width);
        tipAnimator.setDuration(500L);
        tipAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Rechecked when the slide ends, because the page may have changed to another
                // group during the 500 ms animation.
                if (isUserDefinedCategory()) {
                    if (tipView.isShown()) {
                        // slide the tip back in after a short pause
                        hideTipTask = new Runnable() {
                            @Override
                            public void run() {
                                float f = ScreenAdapter.getInstance().scaleSize(65);
                                tipAnimator = ObjectAnimator.ofFloat(tipView, "translationX", -f, 0);
                                tipAnimator.setDuration(500L);
                                tipAnimator.start();
                            }
                        };
                        handler.removeCallbacks(hideTipTask);
                        handler.postDelayed(hideTipTask, 2500L);
                    }
                    return;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        tipAnimator.start();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public CustomChannelReceiver customChannelReceiver;

    /**
     * Only request 1025 is handled; a null result intent means no change, and only a "change"
     * extra of true reloads the groups.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1025) {
            try {
                if (data == null) {
                    return;
                }
                if (data.hasExtra("change") && data.getBooleanExtra("change", false)) {
                    loadChannelGroups();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

    }

    /**
     * initViews comes first because every later step uses the views; group loading is posted, so
     * the tabs are built only after onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home);
        initViews();

        loadChannelsAsync();
        initPreferences();
        registerReceivers();
        subscribeEvents();
        playDefaultChannel();
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending refresh, upgrade message and tip task
     * so none runs against the destroyed activity; the three unregistrations share one try, so an
     * exception on the first skips the other two.
     */
    @Override
    public void onDestroy() {
        AppConfig.setTrialMode(false);
        PluginManager.shutDown();
        MediaPlayerHolder.getInstance(this).release();
        handler.removeCallbacksAndMessages(null);
        titleGrid.removeOnChildViewHolderSelectedListener(scrollListener);
        super.onDestroy();
        DecodePicker.getInstance().release();
        try {
            unregisterReceiver(usbReceiver);
            LocalBroadcastHelper.getInstance(getApplicationContext()).unregisterReceiver(addModeReceiver);
            LocalBroadcastHelper.getInstance(getApplicationContext()).unregisterReceiver(customChannelReceiver);
        } catch (Exception e) {
        }
        NewHomeActivity.isFirstLaunch = true;
    }

    /**
     * Back first empties a non-empty fragment container; otherwise it opens the exit dialog when
     * the title strip has focus or the current group is a favourite or region group, and in all
     * other cases it falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragmentContainer != null && fragmentContainer.getChildCount() > 0) {
                fragmentContainer.removeAllViews();
                return true;
            }
            if (titleGrid.hasFocus() || CategoryUtils.isFavoriteCategory(this.currentGroup) || CategoryUtils.isRegion(this.currentGroup)) {
                showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing false lets a time still ahead today be used; the call also replaces any
        // MSG_AUTO_UPDATE already pending.
        scheduleDailyUpdate(false);
        checkUpgrade();
        if (this.stopped) {
            return;
        }
        titleGrid.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Colours the second laid-out title child blue 500 ms later, matching the second
                // group that MessageHandler preselects; with fewer than two children nothing
                // changes.
                if (titleGrid.getChildCount() > 1) {
                    View child = titleGrid.getChildAt(1);
                    if (child != null) {
                        try {
                            TextView textView = child.findViewById(R.id.tv_main_title);
                            textView.setTextColor(getResources().getColor(R.color.colorBlue));
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }, 500);
    }

    @Override
    public void onStart() {
        super.onStart();
        UpdateChecker.init(getApplicationContext());
        // Trial mode is on from onStart and is switched off again only in onDestroy.
        AppConfig.setTrialMode(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.stopped = true;
    }

    /**
     * Runs only when the timing switch is on and the last check is more than a day old in uptime;
     * a last check time of zero or less never counts as stale here. A found update shows
     * UpgradeFragment, and dismissing it finishes this activity.
     */
    public void checkUpgrade() {
        if (getApplicationContext() == null || !SwitchConfig.getInstance(getApplicationContext()).isAppUpdateTimingEnabled() || !isStaleSince(UpdateChecker.getLastCheckTime())) {
            return;
        }
        // Reports the uptime elapsed since the last check together with whether the group manager
        // has a context.
        TeaEvents.reportAppUpdateCheck(SystemClock.uptimeMillis() - UpdateChecker.getLastCheckTime(), ChannelGroupManager.getInstance().hasContext());
        UpdateChecker.checkUpdate(this, new UpdateCallback() {
            @Override
            public void onUpdateInfo(AppUpdateInfo appUpdateInfo) {
                BuglyInitializer.setEnabled(false);
                UpgradeFragment upgradeFragment = UpgradeFragment.newInstance();
                upgradeFragment.setCallback(new UpgradeDialogListener() {
                    @Override
                    public void onConfirm(String hashKey) {
                    }

                    @Override
                    public void onDismiss(String hashKey) {
                        NewHomeActivity.this.finish();
                    }
                });
                upgradeFragment.setUpdateInfo(appUpdateInfo);
                upgradeFragment.show(NewHomeActivity.this.getSupportFragmentManager(), "UpgradeFragment");
            }

            @Override
            public void onUpdateError(String res) {
            }
        });
    }

    /**
     * Resets the checked flag that AddModeReceiver sets for scene type 2.
     */
    public final void initPreferences() {
        ChannelFileHelper.setChecked(false);
        ChannelFileHelper.promptCustomAdd(getApplicationContext());
    }

    /**
     * Cancelling a running ObjectAnimator also calls onAnimationEnd on its listeners, so the
     * listener added in updateTipAnimation can queue its slide-back during this call.
     */
    public final void cancelTipAnimation() {
        if (tipAnimator != null) {
            tipView.clearAnimation();
            tipAnimator.cancel();
            tipAnimator = null;
        }
    }

    /**
     * False for a null group; otherwise compares the group type with the user-defined identifier.
     */
    public final boolean isUserDefinedCategory() {
        return currentGroup != null && TextUtils.equals(currentGroup.getType(), "tvlive_userdefined_identifier");
    }

    /**
     * Targets 21:00:00 on the server-time date in the device's default time zone; the millisecond
     * field is left from the server time. At 15:30 the delay is 5.5 h (19,800,000 ms); at 22:00
     * the target is already past, so one day is added and the delay is 23 h.
     */
    public void scheduleDailyUpdate(boolean anotherDay) {
        if (getApplicationContext() == null || !SwitchConfig.getInstance(getApplicationContext()).isAppUpdateTimingEnabled()) {
            return;
        }
        if (handler == null) {
            return;
        }
        try {
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(AppConfig2.getInstance().getServerTime());
            instance.set(Calendar.HOUR_OF_DAY, 21);
            instance.set(Calendar.MINUTE, 0);
            instance.set(Calendar.SECOND, 0);
            long timeInMillis = instance.getTimeInMillis();
            // The two conditions share a single addition, so at most one day is added even when
            // both hold.
            if (timeInMillis < AppConfig2.getInstance().getServerTime() || anotherDay) {
                timeInMillis += 86400000;
            }
            // Removing first keeps at most one upgrade message pending.
            handler.removeMessages(MSG_AUTO_UPDATE);
            handler.sendEmptyMessageDelayed(MSG_AUTO_UPDATE, timeInMillis - AppConfig2.getInstance().getServerTime());
        } catch (Throwable unused) {
        }
    }

    /**
     * A position equal to currentPosition is ignored, which stops the grid and pager listeners
     * from re-selecting each other in a loop.
     */
    public final void selectPage(int position) {
        if (contentPager != null && position != currentPosition) {
            currentPosition = position;
            contentPager.setCurrentItem(position);
        }
    }

    /**
     * Remembers the index of the first region group, or -1 if there is none, for the new adapter.
     * Each call builds a fresh adapter and clears earlier page listeners so only one listener
     * reacts to page changes.
     */
    public final void setupTabs(List<ChannelGroupOuterClass.ChannelGroup> groups) {
        int initialIndex = -1;
        for (int index = 0; index < groups.size(); index++) {
            ChannelGroupOuterClass.ChannelGroup group = groups.get(index);
            if (CategoryUtils.isRegion(group)) {
                initialIndex = index;
                break;
            }
        }
        pagerAdapter = new ChannelGroupPagerAdapter(getSupportFragmentManager(), this);
        pagerAdapter.setSelectedIndex(initialIndex);
        pagerAdapter.setChannelGroups(groups);
        contentPager.setAdapter(pagerAdapter);
        contentPager.clearOnPageChangeListeners();
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int newPosition) {
                // Indexes the groups field, which MessageHandler assigns before calling setupTabs
                // with the same list.
                currentGroup = NewHomeActivity.this.groups.get(newPosition);
                ChannelGroupManager.getInstance().setCurrentGroup(currentGroup);
                if (autoSelectPending) {
                    autoSelectPending = false;
                } else {
                    titleHighlighted = true;
                }

                // When the pager moves while the title strip lacks focus, recolours the tab views
                // directly through the holder map keyed by group name; a missing holder throws,
                // and that throw is dropped. The grid is then moved to match.
                if (newPosition != currentPosition) {
                    if (!titleGrid.hasFocus()) {
                        try {
                            Map<String, TitleTabAdapter.TabHolder> holderMaps = tabAdapter.getHolderMap();
                            TitleTabAdapter.TabHolder newHolder = holderMaps.get(NewHomeActivity.this.groups.get(newPosition).getName());
                            newHolder.titleView.setTextColor(getResources().getColor(R.color.colorBlue));
                            TitleTabAdapter.TabHolder oldHolder = holderMaps.get(NewHomeActivity.this.groups.get(currentPosition).getName());
                            oldHolder.titleView.setTextColor(getResources().getColor(R.color.white));
                        } catch (Exception e) {
                        }
                    }
                    titleGrid.setSelectedPosition(newPosition);
                }
                // Assigned only after the grid has been moved, so the comparisons above use the
                // previous position.
                currentPosition = newPosition;
                try {
                    updateTipAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int newState) {
            }
        });
    }

    /**
     * Measured in uptime, which resets on reboot; for example a check at uptime 1,000 ms becomes
     * stale at 86,401,001 ms, when the difference exceeds one day (86,400,000 ms).
     */
    public final boolean isStaleSince(long sinceTime) {
        long uptimeMillis = SystemClock.uptimeMillis() - sinceTime;
        return sinceTime > 0 && uptimeMillis > 86400000;
    }

    /**
     * A null channel starts nothing; fromHistory is only logged. The channel id extra is added
     * only when non-empty, and the group type only when a group containing the channel is found.
     */
    public final void startLiveVideo(ChannelGroupOuterClass.Channel channel, boolean fromHistory) {

        if (channel == null) return;
        Log.v("xj_tag", "start play history: " + fromHistory);
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(channel.getId())) {
            args.putString("ad_channel_id", channel.getId());
        }
        Intent intent = new Intent(this, LiveVideoActivity.class);
        ChannelGroupOuterClass.ChannelGroup group = ChannelGroupManager.getInstance().findGroupWithChannel(channel);
        if (group != null) {
            intent.putExtra("KEY_AUTO_GROUP_TYPE", group.getType());
        }
        // A favourite start keeps its mode: the player's launch mode reads it from the identifier.
        if (LivePlayer.isFavoriteMode) {
            intent.putExtra("BUNDLE_KEY_IDENTIFIER", "tvlive_favorite");
        }
        intent.putExtras(args);
        startActivity(intent);
    }

    /**
     * Counts back-key releases for countBackPress; a non-release resets it, and only the tenth
     * consecutive release opens the debug entry, so later releases do not reopen it.
     */
    public int backPressCount = 0;

    public void countBackPress(boolean onBackRelease) {
        if (!onBackRelease) {
            backPressCount = 0;
            return;
        }

        backPressCount++;
        if (backPressCount == 10) {

            DebugEntry.open(this);
        }
    }

    /**
     * Only the two exact URI strings hide or show the title strip; any other URI is only logged.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
        Log.e("MainActivity", "onFragmentInteraction: " + uri);
        switch (uri.toString()) {
            case "uriHideTitle":
                setTitleVisible(false);
                break;
            case "uriShowTitle":
                setTitleVisible(true);
                break;
        }
    }

    public final void setTitleVisible(boolean isVisible) {
        if (isVisible) {
            if (titleGrid.getVisibility() != View.VISIBLE) {
                titleGrid.setVisibility(View.VISIBLE);
            }
        } else {

            if (titleGrid.getVisibility() != View.GONE) {
                titleGrid.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inner class, so each pending message keeps a reference to this activity until onDestroy
     * clears the queue.
     */
    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_REFRESH_GROUPS:
                    // The obj is set only by loadChannelGroups, which always stores a non-empty
                    // group list.
                    groups = (List<ChannelGroupOuterClass.ChannelGroup>) message.obj;
                    HorizontalGridView titleGrid = getTitleGridView();
                    if (tabAdapter != null) {
                        tabAdapter.setGroups(groups);
                        setupTabs(groups);
                        emptyView.setVisibility(View.GONE);
                        // With groups [A, B, C], B is preselected in both grid and pager and
                        // marked as the feature position; a single group selects index 0 instead.
                        // selectedTitle comes from the second laid-out child view.
                        if (groups.size() > 1) {
                            if (titleGrid != null) {
                                titleGrid.setSelectedPositionSmooth(1);
                                if(contentPager != null) {
                                    contentPager.setCurrentItem(1);
                                }
                                View itemView = titleGrid.getChildAt(1);
                                if (itemView != null) {
                                    selectedTitle = itemView.findViewById(R.id.tv_main_title);
                                }
                            }
                            if (titleGrid instanceof TabHorizontalGridView) {
                                TabHorizontalGridView realHorizontalGridView = (TabHorizontalGridView) titleGrid;
                                realHorizontalGridView.setFeaturePosition(1);
                            }
                        } else if (groups.size() > 0 && getTitleGridView() != null) {
                            titleGrid.setSelectedPositionSmooth(0);
                            View itemView = titleGrid.getChildAt(0);
                            if (itemView != null) {
                                selectedTitle = itemView.findViewById(R.id.tv_main_title);
                            }
                        }
                    }
                    break;
                // Runs the check first, then schedules the next one with anotherDay set, so firing
                // at 21:00 moves the next target to the following day.
                case MSG_AUTO_UPDATE:
                    checkUpgrade();
                    scheduleDailyUpdate(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Result 0 shows the cancelled dialog unless the scene type is 3. Results 1 and 2 reload the
     * groups when the manager reports a change, close the container's views, and show the result
     * dialog for scene types other than -1 and 3. Any result, including unknown ones, clears the
     * share code at the end.
     */
    public class CustomChannelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Both extras default to -1, so a broadcast missing the result extra matches no case
            // and only clears the share code.
            int result = intent.getIntExtra("com.ralredor.base.action.EXTRA_CUSTOM_RESULT", -1);
            int sceneType = intent.getIntExtra("com.ralredor.base.action.EXTRA_CUSTOM_TYPE", -1);
            switch (result) {
                case 0:
                    if (sceneType != 3) {
                        CustomChannelDialogs.showCancelled(getSupportFragmentManager());
                    }
                    break;
                case 1:
                case 2:
                    // 刷新频道列表
                    if (ChannelGroupManager.getInstance().updateCurrentGroups()) {
                        try {
                            loadChannelGroups();
                        } catch (Exception e) {
                        }
                    }
                    if (fragmentContainer != null && fragmentContainer.getChildCount() > 0)
                        fragmentContainer.removeAllViews();
                    if (sceneType != -1 && sceneType != 3) {
                        CustomChannelManager.Callback callback = new CustomChannelManager.Callback() {
                            @Override
                            public void onComplete() {
                                // Posted to the handler so the play tracking and toast run on the
                                // handler's thread, whatever thread onComplete arrives on.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ChannelPlayTracker.startChannelPlay("自建刷新");
                                        if (DeletedChannelManager.getInstance(getApplicationContext()).isGroupDeleted("tvlive_userdefined_identifier")) {
                                            ToastUtils.showTextToast(context, "自建分类已删除，如需使用，请先恢复", 0, 0f);
                                        }
                                    }
                                });

                            }
                        };
                        CustomChannelDialogs.showResult(sceneType, result, getSupportFragmentManager(), callback);
                    }
                    break;
            }
            CustomChannelManager.getInstance(getApplicationContext()).clearShareCode();
        }
    }

    /**
     * Needs at least one custom category among all groups; for the first one found it reads the
     * extras once and shows the add-mode dialog, and with none it shows a toast instead.
     */
    public class AddModeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            List<ChannelGroupOuterClass.ChannelGroup> allGroup = ChannelGroupManager.getInstance().getAllGroups();
            // With no groups at all it returns silently, without the toast.
            if (allGroup == null || allGroup.isEmpty()) {

                return;
            }
            boolean isUserChannel = false;
            for (ChannelGroupOuterClass.ChannelGroup group : allGroup) {
                if (!CategoryUtils.isCustomCategory(group)) {
                    continue;
                }
                int sceneType = intent.getIntExtra("com.ralredor.base.action.EXTRA_CUSTOM_TYPE", -1);
                String from = intent.getStringExtra("com.ralredor.base.action.EXTRA_CUSTOM_FROM");
                // Scene type 2 sets the checked flag that initPreferences cleared, before the
                // dialog opens.
                if (sceneType == 2) {
                    ChannelFileHelper.setChecked(true);
                }

                CustomChannelDialogs.showAddMode(from, sceneType, getSupportFragmentManager());
                isUserChannel = true;
                break;
            }
            if (!isUserChannel) {
                ToastUtils.showResToast(NewHomeActivity.this, R.string.user_custom_channel_null);
            }
        }
    }
}
