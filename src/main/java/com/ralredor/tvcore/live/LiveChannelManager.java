/*
 * Keeps the live-TV channel catalogue: a current channel source that the queries read, and a
 * pending source being loaded that replaces it once it reports a non-empty valid group list. Data
 * observers on the sources drive a refresh sequence covering favorites, local area channels, the
 * channel push to AppService, the first-play channel and a data-changed broadcast. User login,
 * logout and account changes either reload the pending source or start a source switch. Queries
 * send the special categories (local setting, custom, favorite, recommended, find) to their own
 * managers and every other group to the current source, using per-group id-to-index maps when the
 * source offers them. init must run first, because it sets the context and the first pending
 * source that everything else depends on.
 */
package com.ralredor.tvcore.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralredor.tvcore.ad.model.FlowInfo;
import com.ralredor.tvcore.area.ProRegionEntity;
import com.ralredor.tvcore.epg.BaseLiveChannelSource;
import com.ralredor.tvcore.epg.CategoryChasInfo;
import com.ralredor.tvcore.epg.IDataSource;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.iflytek.xiri.AppService;
import com.iflytek.xiri.video.channel.ChannelItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import common.AccountDataManager;
import common.ChannelEditManager;
import common.ChannelExtra;
import common.ChannelSourceFactory;
import common.CompactMap;
import common.CustomChannelManager;
import common.DeviceUtils;
import common.FavoriteManager;
import common.FindChannelManager;
import common.FirstPlayChannelResolver;
import common.FirstPlayConfig;
import common.FirstPlayRecorder;
import common.LocalBroadcaster;
import app.core.Logger2;
import common.ReboChannelManager;
import common.RecommendChannelManager;
import common.RegionManager;
import common.ReportManager;
import app.core.SafeAsyncTask;
import app.core.StringUtils;
import common.UserChannelSync;
import common.UserInfo;
import common.UserInfoCallback;
import common.UserManager;
import common.VipManager;

/**
 * Used as a process-wide singleton through INSTANCE. Every non-trivial method first offers its
 * call to PatchProxy. When the returned result reports isSupported, the method returns that result
 * and skips its own body, so a body below runs only when no patch claims the call.
 */
public class LiveChannelManager {
    /**
     * Patch redirect read by PatchProxy.proxy in this class's methods; each anonymous class
     * declares its own field of the same name, so patches are resolved per class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads and holds no context until init runs. Before that,
     * queries that guard on currentSource return null, false or -1.
     */
    public static LiveChannelManager INSTANCE = new LiveChannelManager();
    /**
     * Set only by init. ensurePendingSource refuses to create a source while it is null, and the
     * receiver, the managers and the broadcasts all receive it.
     */
    public Context context;
    /**
     * Source read by the queries. In this class it is replaced only when a pending source with a
     * non-empty valid group list is promoted, either by promotePendingSource or by the official
     * observer.
     */
    public BaseLiveChannelSource currentSource;
    /**
     * Source whose data is still loading; set by init or ensurePendingSource and set back to null
     * at promotion, so a non-null value means a replacement is in flight.
     */
    public BaseLiveChannelSource pendingSource;
    /**
     * Set by promotePendingSource or setNeedRefresh and cleared once a promotion task finishes.
     * While it is true, a data-ready event on the refresh observer retries the promotion.
     */
    public boolean needRefresh = false;
    /**
     * True from startSourceSwitch until the promotion task ends. While it is true, the official
     * observer uses currentSource, loadActiveSource targets the pending source, and
     * updateLocalChannels skips updateLocalOfficialCategory.
     */
    public boolean switchingSource = false;
    /**
     * Observer for normal loads, in which event 2 means data is ready. Outside a switch, an
     * existing pending source is checked and promoted; otherwise currentSource is used. Nothing
     * happens when the chosen source has no valid groups.
     */
    public IDataSource.DataObserver officialDataObserver = new IDataSource.DataObserver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChange(int i) {
            if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5908, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            Logger2.d("LiveChannelManager", "official data:" + i);
            // Event 1 needs no work, and any code other than 1 or 2 falls through both checks
            // without effect.
            if (i == 1) {
                return;
            }
            if (i == 2) {
                BaseLiveChannelSource baseLiveChannelSource = LiveChannelManager.this.currentSource;
                // During a switch the refresh observer owns promotion, so the pending source is
                // picked up here only outside a switch.
                if (!LiveChannelManager.this.switchingSource && LiveChannelManager.this.pendingSource != null) {
                    baseLiveChannelSource = LiveChannelManager.this.pendingSource;
                }
                // A source without valid groups is never promoted here, so an empty load does not
                // replace usable data.
                if (baseLiveChannelSource == null || baseLiveChannelSource.getValidGroupList() == null || baseLiveChannelSource.getValidGroupList().isEmpty()) {
                    return;
                }
                // Promotion clears pendingSource, so a later event 2 falls back to the now-current
                // source.
                if (baseLiveChannelSource == LiveChannelManager.this.pendingSource) {
                    LiveChannelManager.this.currentSource = baseLiveChannelSource;
                    LiveChannelManager.this.pendingSource = null;
                }
                // Off the main thread the refresh sequence runs inline; on the main thread it
                // moves into a SafeAsyncTask. Both paths run the same steps in the same order.
                if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                    // Favorites are sent events 1 and 2 before local channels, the channel push
                    // and the first-play channel are computed against the new source.
                    FavoriteManager.getInstance().getDataObserver().onChange(1);
                    FavoriteManager.getInstance().getDataObserver().onChange(2);
                    // updateLocalChannels must come before scheduleChannelRefresh, because the
                    // push reads the local-setting group through getGroupChannels, which returns
                    // localChannels.
                    LiveChannelManager.this.updateLocalChannels();
                    LiveChannelManager.this.scheduleChannelRefresh();
                    LiveChannelManager.this.loadFirstPlayChannel();
                    ReboChannelManager.refresh();
                    // Broadcast last, so listeners read state that has already been rebuilt.
                    LiveChannelManager.notifyChannelDataChanged(LiveChannelManager.this.context);
                    return;
                }
                new SafeAsyncTask<Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Void doInBackgroundSafely() {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5909, new Class[0], Void.class);
                        if (proxy.isSupported) {
                            return (Void) proxy.result;
                        }
                        FavoriteManager.getInstance().getDataObserver().onChange(1);
                        FavoriteManager.getInstance().getDataObserver().onChange(2);
                        LiveChannelManager.this.updateLocalChannels();
                        LiveChannelManager.this.scheduleChannelRefresh();
                        LiveChannelManager.this.loadFirstPlayChannel();
                        ReboChannelManager.refresh();
                        LiveChannelManager.notifyChannelDataChanged(LiveChannelManager.this.context);
                        return null;
                    }
                }.execute(new Void[0]);
            }
        }
    };
    /**
     * Observer bound to the pending source during a switch. It promotes only on event 2 while
     * needRefresh is set; data that is ready earlier waits until promotePendingSource is called.
     */
    public IDataSource.DataObserver refreshDataObserver = new IDataSource.DataObserver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChange(int i) {
            if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5910, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            Logger2.d("LiveChannelManager", "refresh data:" + i);
            if (i == 1) {
                return;
            }
            if (i == 2 && LiveChannelManager.this.needRefresh) {
                LiveChannelManager.this.promotePendingSource();
            }
        }
    };
    /**
     * Display name of the local channel group, rebuilt from the region on each
     * updateLocalChannels; null until that first runs.
     */
    public String localChannelName;
    /**
     * All channels of the current area and city in getChannelsByArea order, including those
     * removed under the local-setting identifier; getChannelsForGroup returns it.
     */
    public List<ChannelGroupOuterClass.Channel> areaChannels;
    /**
     * areaChannels without the channels removed in ChannelEditManager; getGroupChannels and
     * getGroupMenuChannels return it for the local-setting group.
     */
    public List<ChannelGroupOuterClass.Channel> localChannels;
    /**
     * Non-null only while registered, so registerUpdateReceiver registers at most one instance.
     */
    public UpdateLocalReceiver updateReceiver;
    /**
     * Becomes true after the first successful push, and this class never clears it. From then on,
     * scheduleChannelRefresh accepts at most one call per 5 s, and each task waits 12 s before
     * pushing.
     */
    public boolean waitingForRefresh = false;
    /**
     * SystemClock.uptimeMillis of the last accepted scheduleChannelRefresh call; -1 before the
     * first.
     */
    public long lastUpdateTime = -1;
    public boolean firstPlayEnabled = true;
    /**
     * Id last saved by saveFirstPlayChannel. While it is empty, the next resolved channel is
     * always saved.
     */
    public String firstPlayChannelId = "";
    /**
     * Ids added by addVerifiedChannel; created on the first add, so null means none were added.
     */
    public Set<String> verifiedChannelIds;
    /**
     * Ids added by addUnlockedChannel; null until the first add, and isUnlockedChannel then treats
     * no channel as listed.
     */
    public Set<String> unlockedChannelIds;
    /**
     * Extras keyed by Channel.getId; created on the first put.
     */
    public Map<String, List<ChannelExtra>> channelExtraMap;
    /**
     * Integers keyed by Channel.getId, stored by putChannelIndex; created on the first put.
     */
    public Map<String, Integer> channelIndexMap;
    /**
     * Ids read by isVisibleAdChannel; this class only reads the set and never fills it.
     */
    public Set<String> hiddenChannelIds;

    /**
     * Reacts to the IP-info-synced broadcast by asking RegionManager to resync the region; it
     * reads nothing from the intent.
     */
    public static class UpdateLocalReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 5925, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            RegionManager.getInstance().syncRegion();
        }
    }

    /**
     * Used on login and logout. It drops cached favorites and channel edits, then reloads through
     * loadPendingData, so the next official event 2 rebuilds everything for the new account.
     */
    public final void reloadAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5828, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FavoriteManager.getInstance().reset();
        ChannelEditManager.getInstance(this.context).clear();
        loadPendingData();
    }

    /**
     * Refreshes deleted-channel data on the source being prepared: the pending one during a
     * switch, the current one otherwise. Called when channel edits finish loading and when the
     * pending source reports it is finished.
     */
    public final void loadActiveSource() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5831, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Pending is preferred only during a switch; outside one, a leftover pending source is
        // ignored here.
        if (this.switchingSource && this.pendingSource != null) {
            updateDeletedChannels(this.pendingSource);
        } else {
            updateDeletedChannels(this.currentSource);
        }
    }

    /**
     * Starts a source switch. switchingSource is set first so the official observer stops
     * promoting. Channel edits then reload asynchronously, favorites enter switch mode, and the
     * pending source (created if needed) is bound to the refresh observer and loaded. The switch
     * ends only when promotePendingSource swaps the source and calls endSourceSwitch.
     */
    public final void startSourceSwitch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5830, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.switchingSource = true;
        ChannelEditManager.getInstance(this.context).load(new ChannelEditManager.OnFinishListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5920, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LiveChannelManager.this.loadActiveSource();
            }
        });
        FavoriteManager.getInstance().beginSourceSwitch();
        ensurePendingSource();
        // Without a context or a factory there is no pending source; nothing loads and
        // switchingSource stays true.
        if (this.pendingSource != null) {
            bindRefreshObserver(this.pendingSource);
            this.pendingSource.loadData(true);
        }
    }

    /**
     * Swaps the source's data observers for refreshDataObserver, so the official observer no
     * longer fires for it. It also adds a finish observer that refreshes deleted channels through
     * loadActiveSource.
     */
    public final void bindRefreshObserver(IDataSource iDataSource) {
        if (PatchProxy.proxy(new Object[]{iDataSource}, this, changeQuickRedirect, false, 5876, new Class[]{IDataSource.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removing all data observers first keeps the official and refresh observers from both
        // firing for one source.
        iDataSource.removeAllDataObserver();
        iDataSource.registerDataObserver(this.refreshDataObserver);
        iDataSource.registerFinishObserver(new IDataSource.FinishObserver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5922, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LiveChannelManager.this.loadActiveSource();
            }
        });
    }

    /**
     * Swaps the source's data observers for officialDataObserver. It is used on the first load, on
     * reloads and after promotion, so a promoted source reports later updates through the official
     * path.
     */
    public final void bindOfficialObserver(IDataSource iDataSource) {
        if (PatchProxy.proxy(new Object[]{iDataSource}, this, changeQuickRedirect, false, 5877, new Class[]{IDataSource.class}, Void.TYPE).isSupported) {
            return;
        }
        iDataSource.removeAllDataObserver();
        iDataSource.registerDataObserver(this.officialDataObserver);
    }

    /**
     * Swaps the pending source in as current if it has valid groups. needRefresh is set first, so
     * if the pending data is not ready yet, the refresh observer retries on its next event 2.
     * After the swap, a background task reruns the refresh sequence and requests playback. It then
     * clears the flags, ends the favorites switch and rebinds the new source to the official
     * observer.
     */
    public void promotePendingSource() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5833, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.needRefresh = true;
        if (this.pendingSource == null || this.pendingSource.getValidGroupList() == null || this.pendingSource.getValidGroupList().isEmpty()) {
            return;
        }
        // The swap happens on the calling thread before the task starts, so queries see the new
        // source while its derived data is still being rebuilt.
        this.currentSource = this.pendingSource;
        this.pendingSource = null;
        new SafeAsyncTask<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Void doInBackgroundSafely() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5921, new Class[0], Void.class);
                if (proxy.isSupported) {
                    return (Void) proxy.result;
                }
                // Favorites get only event 1 here, whereas the official path sends 1 and then 2.
                FavoriteManager.getInstance().getDataObserver().onChange(1);
                LiveChannelManager.this.updateLocalChannels();
                LiveChannelManager.this.scheduleChannelRefresh();
                LiveChannelManager.this.loadFirstPlayChannel();
                ReboChannelManager.refresh();
                LiveChannelManager.notifyPlayChannel(LiveChannelManager.this.context, 1);
                // The flags are cleared only after the rebuild, so updateLocalChannels above still
                // sees switchingSource true and skips updateLocalOfficialCategory.
                LiveChannelManager.this.needRefresh = false;
                LiveChannelManager.this.switchingSource = false;
                FavoriteManager.getInstance().endSourceSwitch();
                IDataSource iDataSource = LiveChannelManager.this.currentSource;
                // Rebinding to the official observer ends the refresh observer's role for this
                // source.
                LiveChannelManager.this.bindOfficialObserver(iDataSource);
                return null;
            }
        }.execute(new Void[0]);
    }

    /**
     * Creates a pending source from ChannelSourceFactory only when none exists and init has set
     * the context. An existing pending source is reused, so repeated calls do not restart it.
     */
    public final void ensurePendingSource() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5832, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.pendingSource == null && isContextReady() && ChannelSourceFactory.getInstance() != null) {
            this.pendingSource = ChannelSourceFactory.getInstance().createSource(this.context);
        }
    }

    /**
     * Registers the receiver for the IP-info-synced action once. Later calls, or calls before a
     * context exists, do nothing, and any exception from registration is ignored.
     */
    public final void registerUpdateReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5901, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (this.updateReceiver == null && this.context != null) {
                this.updateReceiver = new UpdateLocalReceiver();
                IntentFilter intentFilter = new IntentFilter("com.ralredor.action.IP_INFO_SYNCED");
                this.context.registerReceiver(this.updateReceiver, intentFilter);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets updateReceiver back to null only after a successful unregister, so
     * registerUpdateReceiver can register again. An exception leaves the field set and is ignored.
     */
    public void unregisterUpdateReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5902, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (this.updateReceiver != null && this.context != null) {
                this.context.unregisterReceiver(this.updateReceiver);
                this.updateReceiver = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Refreshes deleted-channel data of the current source in the background;
     * updateDeletedChannels ignores a null source.
     */
    public void reloadCurrent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5896, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        updateDeletedChannels(this.currentSource);
    }

    /**
     * Rebuilds the local-area lists from RegionManager's current area and city. It returns false
     * only when there is no current source, and true otherwise whether or not anything changed.
     * Outside a switch it reports to the source whether any local channel remains, and broadcasts
     * a data change when that call returns true.
     */
    public boolean updateLocalChannels() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5846, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.currentSource == null) {
            return false;
        }
        String area = RegionManager.getInstance().getArea();
        this.areaChannels = getChannelsByArea(area, RegionManager.getInstance().getCity());
        ArrayList arrayList = new ArrayList();
        if (this.areaChannels != null && !this.areaChannels.isEmpty()) {
            for (ChannelGroupOuterClass.Channel channel : this.areaChannels) {
                // Channels removed under the local-setting identifier are left out of
                // localChannels but kept in areaChannels.
                if (channel != null && !ChannelEditManager.getInstance(this.context).isRemoved(channel.getId(), "tvlive_setting_local_channel_identifier")) {
                    arrayList.add(channel);
                }
            }
        }
        setLocalChannels(arrayList);
        updateLocalChannelName(area);
        // true ^ isEmpty() is true exactly when at least one local channel remains; for example, 3
        // channels give true ^ false = true.
        if (!this.switchingSource && this.currentSource.updateLocalOfficialCategory(true ^ arrayList.isEmpty())) {
            notifyChannelDataChanged(this.context);
            return true;
        }
        return true;
    }

    /**
     * Delegates to the current source and does nothing without one.
     */
    public void updateFilterCategory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5827, new Class[0], Void.TYPE).isSupported || this.currentSource == null) {
            return;
        }
        this.currentSource.updateFilterOfficialCategory();
    }

    public void refreshFlowChannel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5824, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.currentSource.updateFlowChannel();
    }

    public void refreshConsole() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5834, new Class[0], Void.TYPE).isSupported || this.currentSource == null) {
            return;
        }
        this.currentSource.consoleRefresh();
    }

    /**
     * Updates favorites' user-defined data only when a valid group of the user-defined type
     * exists; hasGroupOfType matches the type ignoring case.
     */
    public void refreshUserDefined() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5843, new Class[0], Void.TYPE).isSupported || !hasGroupOfType("tvlive_userdefined_identifier")) {
            return;
        }
        FavoriteManager.getInstance().updateUserDefined();
    }

    /**
     * Stores the context, makes the given source the pending one bound to the official observer,
     * and starts its load. It then subscribes to user-state changes and registers the region
     * receiver. The source becomes current only when its event 2 arrives with valid groups.
     * Anything that needs the context must run after this.
     */
    public void init(Context context, BaseLiveChannelSource baseLiveChannelSource) {
        if (PatchProxy.proxy(new Object[]{context, baseLiveChannelSource}, this, changeQuickRedirect, false, 5825, new Class[]{Context.class, BaseLiveChannelSource.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        this.pendingSource = baseLiveChannelSource;
        bindOfficialObserver(baseLiveChannelSource);
        SystemClock.uptimeMillis();
        this.pendingSource.load();
        RegionManager.getInstance().getArea();
        // On login and logout everything is reloaded for the new account. onRefresh promotes a
        // waiting pending source. onUserChanged reloads the user's channels and starts a source
        // switch whatever the outcome of the user-info refresh.
        UserManager.getInstance().addStateListener(new UserManager.StateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLogin() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5912, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LiveChannelManager.this.reloadAll();
                // Custom channels are reloaded only after the user's channels finish syncing.
                UserChannelSync.getInstance(LiveChannelManager.this.context).load(new UserChannelSync.Callback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLoaded() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5915, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        CustomChannelManager.getInstance(LiveChannelManager.this.context).reload();
                    }
                });
                AccountDataManager.getInstance().sync();
            }

            @Override
            public void onRefresh() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5914, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LiveChannelManager.this.promotePendingSource();
            }

            @Override
            public void onUserChanged() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5913, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                UserChannelSync.getInstance(LiveChannelManager.this.context).load(new UserChannelSync.Callback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLoaded() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5916, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        CustomChannelManager.getInstance(LiveChannelManager.this.context).reload();
                    }
                });
                UserManager.getInstance().refreshUserInfo(new UserInfoCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 5917, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // On success it also resyncs account data, saves the user state, updates
                        // the report identifiers and refreshes VIP. onError and onFailure only
                        // start the switch, so a switch begins in all three outcomes.
                        LiveChannelManager.this.startSourceSwitch();
                        AccountDataManager.getInstance().sync();
                        UserManager.getInstance().saveUserState();
                        ReportManager.getInstance().setDeviceId(DeviceUtils.getDeviceId(LiveChannelManager.this.context));
                        ReportManager.getInstance().setUserId(UserManager.getInstance().getUserId());
                        VipManager.getInstance(LiveChannelManager.this.context).refresh();
                    }

                    @Override
                    public void onError(int i) {
                        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5919, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        LiveChannelManager.this.startSourceSwitch();
                    }

                    @Override
                    public void onFailure() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5918, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        LiveChannelManager.this.startSourceSwitch();
                    }
                });
            }

            @Override
            public void onLogout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5911, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LiveChannelManager.this.reloadAll();
                // Logout syncs user channels with an empty callback, so unlike login it does not
                // reload custom channels here.
                UserChannelSync.getInstance(LiveChannelManager.this.context).load(new UserChannelSync.Callback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLoaded() {
                    }
                });
                AccountDataManager.getInstance().sync();
            }
        });
        registerUpdateReceiver();
    }

    /**
     * Returns the size of the favorites' valid list, of the recommended list, or of
     * getGroupChannels for other groups. A null group or a null list gives 0.
     */
    public int getGroupChannelCount(ChannelGroupOuterClass.ChannelGroup channelGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{channelGroup}, this, changeQuickRedirect, false, 5860, new Class[]{ChannelGroupOuterClass.ChannelGroup.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (channelGroup == null) {
            return 0;
        }
        List<ChannelGroupOuterClass.Channel> channels = CategoryUtils.isFavoriteCategory(channelGroup) ? FavoriteManager.getInstance().getValidChannels() : CategoryUtils.isGoodCategory(channelGroup) ? RecommendChannelManager.getInstance().getChannels() : CategoryUtils.isGoodCategory(channelGroup) ? FindChannelManager.getInstance().getValidChannels() : getInstance().getGroupChannels(channelGroup);
        return channels != null ? channels.size() : 0;
    }

    public List<ChannelGroupOuterClass.ChannelGroup> getAllGroups() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5894, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        if (this.currentSource == null) {
            return null;
        }
        return this.currentSource.getAllGroupList();
    }

    /**
     * Prefers the source's menu list. Only when that is null or empty does it fall back to
     * localChannels for the local-setting group, or to valid custom channels for the custom
     * category. Other groups get the source's null or empty result unchanged, and a null group
     * gives null.
     */
    public List<ChannelGroupOuterClass.Channel> getGroupMenuChannels(ChannelGroupOuterClass.ChannelGroup channelGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{channelGroup}, this, changeQuickRedirect, false, 5841, new Class[]{ChannelGroupOuterClass.ChannelGroup.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        if (channelGroup == null) {
            return null;
        }
        List<ChannelGroupOuterClass.Channel> groupMenuChannelList = this.currentSource.getGroupMenuChannelList(channelGroup);
        if (groupMenuChannelList == null || groupMenuChannelList.isEmpty()) {
            if (CategoryUtils.isLocalSetting(channelGroup)) {
                return this.localChannels;
            }
            if (CategoryUtils.isCustomCategory(channelGroup)) {
                return CustomChannelManager.getInstance(this.context).getValidChannels();
            }
        }
        return groupMenuChannelList;
    }

    /**
     * Concatenates the source's full channel list for every group in getAllGroups, not only valid
     * groups, without removing duplicates. It returns null without a source or when no group
     * yields a list, and an empty list when every yielded list is empty.
     */
    public List<ChannelGroupOuterClass.Channel> getAllChannels() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5900, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        if (this.currentSource == null) {
            return null;
        }
        List<ChannelGroupOuterClass.ChannelGroup> allGroups = getInstance().getAllGroups();
        ArrayList arrayList = null;
        if (allGroups != null && allGroups.size() > 0) {
            for (ChannelGroupOuterClass.ChannelGroup channelGroup : allGroups) {
                if (channelGroup != null) {
                    List<ChannelGroupOuterClass.Channel> groupAllChannelList = this.currentSource.getGroupAllChannelList(channelGroup);
                    if (groupAllChannelList != null) {
                        if (arrayList == null) {
                            arrayList = new ArrayList();
                        }
                        arrayList.addAll(groupAllChannelList);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Flattens the valid groups in order and appends favorites and then recommended channels at
     * the end. A channel that is both in a regular group and in favorites appears twice, regular
     * copy first, and findChannelByNum and findChannelByName return that copy. Returns null with
     * no valid groups and an empty list when none contribute.
     */
    public List<ChannelGroupOuterClass.Channel> getAllChannelsFlat() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5898, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<ChannelGroupOuterClass.ChannelGroup> validGroups = getValidGroups();
        if (validGroups != null && validGroups.size() > 0) {
            ArrayList arrayList2 = new ArrayList();
            List<ChannelGroupOuterClass.Channel> list = null;
            List<ChannelGroupOuterClass.Channel> list2 = null;
            for (ChannelGroupOuterClass.ChannelGroup channelGroup : validGroups) {
                if (channelGroup != null) {
                    // Favorite and recommended lists are only remembered here, so they land after
                    // all regular groups. If several groups match, the list fetched for the last
                    // of them is used.
                    if (CategoryUtils.isFavoriteCategory(channelGroup)) {
                        list = FavoriteManager.getInstance().getValidChannels();
                    } else if (CategoryUtils.isGoodCategory(channelGroup)) {
                        list2 = RecommendChannelManager.getInstance().getChannels();
                    } else {
                        List<ChannelGroupOuterClass.Channel> groupChannels = getGroupChannels(channelGroup);
                        if (groupChannels != null) {
                            arrayList2.addAll(groupChannels);
                        }
                    }
                }
            }
            if (list != null && !list.isEmpty()) {
                arrayList2.addAll(list);
            }
            if (list2 != null && !list2.isEmpty()) {
                arrayList2.addAll(list2);
            }
            return arrayList2;
        }
        return null;
    }

    /**
     * Works like getAllChannelsFlat but skips the custom category and defers only favorites:
     * recommended groups go through getGroupChannels in place. Returns null when no valid group
     * contributes and favorites are empty.
     */
    public List<ChannelGroupOuterClass.Channel> getNonCustomChannels() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5899, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<ChannelGroupOuterClass.ChannelGroup> validGroups = getValidGroups();
        ArrayList arrayList = null;
        if (validGroups != null && validGroups.size() > 0) {
            List<ChannelGroupOuterClass.Channel> list = null;
            for (ChannelGroupOuterClass.ChannelGroup channelGroup : validGroups) {
                if (channelGroup != null && !CategoryUtils.isCustomCategory(channelGroup)) {
                    if (CategoryUtils.isFavoriteCategory(channelGroup)) {
                        list = FavoriteManager.getInstance().getValidChannels();
                    } else {
                        List<ChannelGroupOuterClass.Channel> groupChannels = getGroupChannels(channelGroup);
                        if (groupChannels != null) {
                            if (arrayList == null) {
                                arrayList = new ArrayList();
                            }
                            arrayList.addAll(groupChannels);
                        }
                    }
                }
            }
            if (arrayList == null) {
                if (list != null && !list.isEmpty()) {
                    arrayList = new ArrayList();
                    arrayList.addAll(list);
                }
            } else if (list != null && !list.isEmpty()) {
                arrayList.addAll(list);
            }
        }
        return arrayList;
    }

    /**
     * Returns the full lists, including channels left out of the valid views: areaChannels rather
     * than localChannels for the local setting, and the all-channel lists of favorites, custom,
     * find and the source. Recommended groups get the same list here as in getGroupChannels. The
     * tests run in this order, so a group matching two of them is handled by the first.
     */
    public List<ChannelGroupOuterClass.Channel> getChannelsForGroup(ChannelGroupOuterClass.ChannelGroup channelGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{channelGroup}, this, changeQuickRedirect, false, 5895, new Class[]{ChannelGroupOuterClass.ChannelGroup.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        if (CategoryUtils.isLocalSetting(channelGroup)) {
            return this.areaChannels;
        }
        if (CategoryUtils.isFavoriteCategory(channelGroup)) {
            return FavoriteManager.getInstance().getAllChannels();
        }
        if (CategoryUtils.isCustomCategory(channelGroup)) {
            return CustomChannelManager.getInstance(this.context).getAllChannels();
        }
        if (CategoryUtils.isGoodCategory(channelGroup)) {
            return RecommendChannelManager.getInstance().getChannels();
        }
        if (CategoryUtils.isFindCategory(channelGroup)) {
            return FindChannelManager.getInstance().getAllChannels();
        }
        return this.currentSource.getGroupAllChannelList(channelGroup);
    }

    /**
     * Returns false for every channel, including null.
     */
    public boolean isHiddenChannel(ChannelGroupOuterClass.Channel channel) {
        return false;
    }

    /**
     * Returns true for a locked or viewing-hall channel whose id has not been passed to
     * addUnlockedChannel; other channels, and null, give false. Example: a locked channel gives
     * true before any add, because the set is still null, and false once its id is added.
     */
    public boolean isUnlockedChannel(ChannelGroupOuterClass.Channel channel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 5888, new Class[]{ChannelGroupOuterClass.Channel.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (channel == null) {
            return false;
        }
        if (!ChannelUtils.isLock(channel) && !ChannelUtils.isViewingHall(channel)) {
            return false;
        }
        if (this.unlockedChannelIds == null) {
            return true;
        }
        return !this.unlockedChannelIds.contains(channel.getId());
    }

    /**
     * True only for an ad channel that getGroupOfChannel places in a group not matching isGw. Ad
     * channels found in no valid group give false.
     */
    public boolean isVerifiedChannel(ChannelGroupOuterClass.Channel channel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 5872, new Class[]{ChannelGroupOuterClass.Channel.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (channel == null) {
            return false;
        }
        if (ChannelUtils.isAdChannel(channel)) {
            ChannelGroupOuterClass.ChannelGroup groupOfChannel = getGroupOfChannel(channel);
            return (groupOfChannel == null || CategoryUtils.isGw(groupOfChannel)) ? false : true;
        }
        return false;
    }

    /**
     * True only for a locked channel whose id was recorded by addVerifiedChannel.
     */
    public boolean isNotSelectable(ChannelGroupOuterClass.Channel channel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 5890, new Class[]{ChannelGroupOuterClass.Channel.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (channel == null) {
            return false;
        }
        return ChannelUtils.isLock(channel) && this.verifiedChannelIds != null && this.verifiedChannelIds.contains(channel.getId());
    }

    /**
     * Finds the valid group holding the channel. Regular groups are checked in order with
     * getChannelIndexInGroup, and a hit returns at once. Favorite and recommended groups are
     * checked afterwards by equals, favorites first, so a channel that is also a favorite maps to
     * its regular group. Returns null when nothing matches.
     */
    public ChannelGroupOuterClass.ChannelGroup getGroupOfChannel(ChannelGroupOuterClass.Channel channel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 5874, new Class[]{ChannelGroupOuterClass.Channel.class}, ChannelGroupOuterClass.ChannelGroup.class);
        if (proxy.isSupported) {
            return (ChannelGroupOuterClass.ChannelGroup) proxy.result;
        }
        if (channel == null || this.currentSource == null) {
            return null;
        }
        List<ChannelGroupOuterClass.ChannelGroup> validGroups = getValidGroups();
        if (validGroups == null || validGroups.isEmpty()) {
            return null;
        }
        ChannelGroupOuterClass.ChannelGroup channelGroup = null;
        ChannelGroupOuterClass.ChannelGroup channelGroup2 = null;
        List<ChannelGroupOuterClass.Channel> list = null;
        List<ChannelGroupOuterClass.Channel> list2 = null;
        for (ChannelGroupOuterClass.ChannelGroup channelGroup3 : validGroups) {
            if (channelGroup3 != null) {
                if (CategoryUtils.isFavoriteCategory(channelGroup3)) {
                    list = FavoriteManager.getInstance().getValidChannels();
                    channelGroup = channelGroup3;
                } else if (CategoryUtils.isGoodCategory(channelGroup3)) {
                    list2 = RecommendChannelManager.getInstance().getChannels();
                    channelGroup2 = channelGroup3;
                } else if (getChannelIndexInGroup(channelGroup3, channel) >= 0) {
                    return channelGroup3;
                }
            }
        }
        if (list != null && !list.isEmpty()) {
            for (ChannelGroupOuterClass.Channel channel2 : list) {
                if (channel2 != null && channel.equals(channel2)) {
                    return channelGroup;
                }
            }
        }
        if (list2 != null && !list2.isEmpty()) {
            for (ChannelGroupOuterClass.Channel channel3 : list2) {
                if (channel3 != null && channel.equals(channel3)) {
                    return channelGroup2;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Looks up the channel in all groups, including deleted channels; custom channels map to the custom category.
     */
    public ChannelGroupOuterClass.ChannelGroup findGroupInAllGroups(ChannelGroupOuterClass.Channel channel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 5875, new Class[]{ChannelGroupOuterClass.Channel.class}, ChannelGroupOuterClass.ChannelGroup.class);
        if (proxy.isSupported) {
            return (ChannelGroupOuterClass.ChannelGroup) proxy.result;
        }
        if (channel != null && this.currentSource != null) {
            // A custom channel is matched by category alone: the first custom category in
            // getAllGroups is returned without checking that the channel is in it.
            boolean customChannel = ChannelUtils.isCustomChannel(channel);
            List<ChannelGroupOuterClass.ChannelGroup> allGroups = getAllGroups();
            if (allGroups != null && !allGroups.isEmpty()) {
                for (ChannelGroupOuterClass.ChannelGroup channelGroup : allGroups) {
                    if (channelGroup == null) {
                        continue;
                    }
                    if (customChannel) {
                        if (CategoryUtils.isCustomCategory(channelGroup)) {
                            return channelGroup;
                        }
                        continue;
                    }
                    // For a custom category this check scans all custom channels by equals; for
                    // other groups it uses the deleted-channel index.
                    if (indexOfDeletedChannel(channelGroup, channel) >= 0) {
                        return channelGroup;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Valid custom channels from CustomChannelManager; getChannelsForGroup returns the full custom
     * list instead.
     */
    public List<ChannelGroupOuterClass.Channel> getCustomChannels() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5842, new Class[0], List.class);
        return proxy.isSupported ? (List) proxy.result : CustomChannelManager.getInstance(this.context).getValidChannels();
    }

    public boolean isCustomChannelsEmpty() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5844, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        List<ChannelGroupOuterClass.Channel> customChannels = getCustomChannels();
        // A null list counts as empty.
        return customChannels == null || customChannels.size() <= 0;
    }

    /**
     * True only when hiddenChannelIds contains the channel's id; a null channel or a null set
     * gives false.
     */
    public boolean isVisibleAdChannel(ChannelGroupOuterClass.Channel channel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 5892, new Class[]{ChannelGroupOuterClass.Channel.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (channel == null || this.hiddenChannelIds == null) {
            return false;
        }
        return this.hiddenChannelIds.contains(channel.getId());
    }

    /**
     * Returns the first valid group whose type equals the argument ignoring case; null for an
     * empty argument or no match.
     */
    public ChannelGroupOuterClass.ChannelGroup getGroupByType(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 5870, new Class[]{String.class}, ChannelGroupOuterClass.ChannelGroup.class);
        if (proxy.isSupported) {
            return (ChannelGroupOuterClass.ChannelGroup) proxy.result;
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        List<ChannelGroupOuterClass.ChannelGroup> validGroups = getValidGroups();
        if (validGroups != null && !validGroups.isEmpty()) {
            for (ChannelGroupOuterClass.ChannelGroup channelGroup : validGroups) {
                if (channelGroup != null && str.equalsIgnoreCase(channelGroup.getType())) {
                    return channelGroup;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the first valid group flagged VIP that also has at least one valid channel, so empty
     * VIP groups are skipped.
     */
    public ChannelGroupOuterClass.ChannelGroup getFirstVipGroup() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5869, new Class[0], ChannelGroupOuterClass.ChannelGroup.class);
        if (proxy.isSupported) {
            return (ChannelGroupOuterClass.ChannelGroup) proxy.result;
        }
        List<ChannelGroupOuterClass.ChannelGroup> validGroups = getValidGroups();
        if (validGroups != null && !validGroups.isEmpty()) {
            for (ChannelGroupOuterClass.ChannelGroup channelGroup : validGroups) {
                if (channelGroup != null && channelGroup.getIsVip()) {
                    List<ChannelGroupOuterClass.Channel> groupChannels = getGroupChannels(channelGroup);
                    if (groupChannels != null && !groupChannels.isEmpty()) {
                        return channelGroup;
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Picks a starting channel: the first non-null channel of the first regular valid group that
     * has channels. Only when no such group exists does it try the first favorite, then the first
     * displayed find channel. Favorite and find groups are deferred wherever they sit in the list;
     * returns null when everything is empty.
     */
    public ChannelGroupOuterClass.Channel getFirstAvailableChannel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5854, new Class[0], ChannelGroupOuterClass.Channel.class);
        if (proxy.isSupported) {
            return (ChannelGroupOuterClass.Channel) proxy.result;
        }
        List<ChannelGroupOuterClass.ChannelGroup> validGroups = getValidGroups();
        if (validGroups != null && validGroups.size() > 0) {
            Iterator<ChannelGroupOuterClass.ChannelGroup> it = validGroups.iterator();
            boolean hasFindGroup = false;
            boolean hasFavoriteGroup = false;
            while (it.hasNext()) {
                ChannelGroupOuterClass.ChannelGroup next = it.next();
                if (next != null) {
                    if (CategoryUtils.isFavoriteCategory(next)) {
                        hasFavoriteGroup = true;
                    } else if (CategoryUtils.isFindCategory(next)) {
                        hasFindGroup = true;
                    } else {
                        List<ChannelGroupOuterClass.Channel> groupChannels = getGroupChannels(next);
                        if (groupChannels != null && !groupChannels.isEmpty()) {
                            for (ChannelGroupOuterClass.Channel channel : groupChannels) {
                                if (channel != null) {
                                    return channel;
                                }
                            }
                            continue;
                        }
                    }
                }
            }
            if (hasFavoriteGroup) {
                List<ChannelGroupOuterClass.Channel> favoriteChannels = FavoriteManager.getInstance().getValidChannels();
                if (favoriteChannels != null && !favoriteChannels.isEmpty()) {
                    for (ChannelGroupOuterClass.Channel channel2 : favoriteChannels) {
                        if (channel2 != null) {
                            return channel2;
                        }
                    }
                }
            }
            if (hasFindGroup) {
                List<ChannelGroupOuterClass.Channel> findChannels = FindChannelManager.getInstance().getDisplayChannels();
                if (findChannels != null && !findChannels.isEmpty()) {
                    for (ChannelGroupOuterClass.Channel channel3 : findChannels) {
                        if (channel3 != null) {
                            return channel3;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds a valid channel by id. Ids starting with custom_ are looked up only in the valid
     * custom channels, once the custom category is reached among the valid groups. Other ids use
     * each group's id-to-index map when the source provides one; groups without that info are
     * pooled and scanned linearly after the loop. Any throwable is printed and yields null.
     */
    public ChannelGroupOuterClass.Channel findChannelById(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 5867, new Class[]{String.class}, ChannelGroupOuterClass.Channel.class);
        if (proxy.isSupported) {
            return (ChannelGroupOuterClass.Channel) proxy.result;
        }
        if (!TextUtils.isEmpty(str) && this.currentSource != null) {
            List<ChannelGroupOuterClass.ChannelGroup> validGroups = getValidGroups();
            if (validGroups != null && validGroups.size() > 0) {
                boolean startsWith = str.startsWith("custom_");
                try {
                    List<ChannelGroupOuterClass.Channel> list2 = null;
                    for (ChannelGroupOuterClass.ChannelGroup channelGroup : validGroups) {
                        if (channelGroup != null) {
                            if (startsWith) {
                                if (CategoryUtils.isCustomCategory(channelGroup)) {
                                    List<ChannelGroupOuterClass.Channel> customChannels = CustomChannelManager.getInstance(this.context).getValidChannels();
                                    if (customChannels == null || customChannels.isEmpty()) {
                                        return null;
                                    }
                                    for (ChannelGroupOuterClass.Channel channel : customChannels) {
                                        if (channel != null && str.equals(channel.getId())) {
                                            return channel;
                                        }
                                    }
                                    return null;
                                }
                            } else {
                                // Groups with index info return on a hit; a group whose map lacks
                                // the id is skipped without a linear scan.
                                CategoryChasInfo channelsInfo = this.currentSource.getChannelsInfo(channelGroup);
                                if (channelsInfo == null) {
                                    List<ChannelGroupOuterClass.Channel> groupChannels = getGroupChannels(channelGroup);
                                    if (groupChannels != null && !groupChannels.isEmpty()) {
                                        if (list2 == null) {
                                            list2 = new ArrayList<>();
                                        }
                                        list2.addAll(groupChannels);
                                    }
                                } else if (channelsInfo.getValidIdIndexMap() != null && !channelsInfo.getValidIdIndexMap().isEmpty()) {
                                    Integer num = (Integer) channelsInfo.getValidIdIndexMap().get(str);
                                    // Example: with 10 valid channels, a stored index of 12
                                    // triggers resetValidIdIndexMap; get(12) then throws inside
                                    // the try below and the loop continues with the next group.
                                    if (num != null && channelsInfo.getValidChannels() != null && (num.intValue() < 0 || num.intValue() >= channelsInfo.getValidChannels().size())) {
                                        channelsInfo.resetValidIdIndexMap();
                                    }
                                    if (num != null) {
                                        try {
                                            return (ChannelGroupOuterClass.Channel) channelsInfo.getValidChannels().get(num.intValue());
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached when no indexed group held the id, or when no custom category was
                    // found for a custom_ id; only groups without index info are in list2.
                    if (list2 == null || list2.isEmpty()) {
                        return null;
                    }
                    for (ChannelGroupOuterClass.Channel channel2 : list2) {
                        if (channel2 != null && str.equals(channel2.getId())) {
                            return channel2;
                        }
                    }
                    return null;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns the extras stored by putChannelExtra for the channel's id, or null when there are
     * none.
     */
    public List<ChannelExtra> getChannelExtra(ChannelGroupOuterClass.Channel channel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 5884, new Class[]{ChannelGroupOuterClass.Channel.class}, List.class);
        if (!proxy.isSupported) {
            if (channel != null && this.channelExtraMap != null && this.channelExtraMap.containsKey(channel.getId())) {
                return this.channelExtraMap.get(channel.getId());
            }
            return null;
        }
        return (List) proxy.result;
    }

    /**
     * Returns the stored value for the channel's id, or 0 when there is none, so a stored 0 and a
     * missing entry look the same.
     */
    public int getChannelIndex(ChannelGroupOuterClass.Channel channel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 5887, new Class[]{ChannelGroupOuterClass.Channel.class}, Integer.TYPE);
        if (!proxy.isSupported) {
            if (channel != null && this.channelIndexMap != null && this.channelIndexMap.containsKey(channel.getId())) {
                return this.channelIndexMap.get(channel.getId()).intValue();
            }
            return 0;
        }
        return ((Integer) proxy.result).intValue();
    }

    /**
     * Linear search of getAllChannelsFlat for the first channel with this number; returns null
     * when none has it. With duplicates, such as a favorite that is also in a regular group, the
     * regular group's copy is found first.
     */
    public ChannelGroupOuterClass.Channel findChannelByNum(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5855, new Class[]{Integer.TYPE}, ChannelGroupOuterClass.Channel.class);
        if (proxy.isSupported) {
            return (ChannelGroupOuterClass.Channel) proxy.result;
        }
        List<ChannelGroupOuterClass.Channel> allChannelsFlat = getAllChannelsFlat();
        ChannelGroupOuterClass.Channel channel = null;
        if (allChannelsFlat != null && allChannelsFlat.size() > 0) {
            Iterator<ChannelGroupOuterClass.Channel> it = allChannelsFlat.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ChannelGroupOuterClass.Channel next = it.next();
                if (next != null && next.getNum() == i) {
                    channel = next;
                    break;
                }
            }
        }
        return channel;
    }

    /**
     * Returns the first channel in getAllChannelsFlat whose name equals the argument exactly,
     * case-sensitive; null for an empty name or no match.
     */
    public ChannelGroupOuterClass.Channel findChannelByName(String str) {
        ChannelGroupOuterClass.Channel channel;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 5856, new Class[]{String.class}, ChannelGroupOuterClass.Channel.class);
        if (proxy.isSupported) {
            return (ChannelGroupOuterClass.Channel) proxy.result;
        }
        List<ChannelGroupOuterClass.Channel> allChannelsFlat = getAllChannelsFlat();
        if (allChannelsFlat == null || allChannelsFlat.isEmpty() || TextUtils.isEmpty(str)) {
            return null;
        }
        Iterator<ChannelGroupOuterClass.Channel> it = allChannelsFlat.iterator();
        while (true) {
            if (!it.hasNext()) {
                channel = null;
                break;
            }
            channel = it.next();
            if (channel != null && str.equals(channel.getName())) {
                break;
            }
        }
        return channel;
    }

    /**
     * Position of the channel within the group, computed by indexOfChannel without a preset list;
     * -1 when it is absent.
     */
    public int getChannelIndexInGroup(ChannelGroupOuterClass.ChannelGroup channelGroup, ChannelGroupOuterClass.Channel channel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{channelGroup, channel}, this, changeQuickRedirect, false, 5863, new Class[]{ChannelGroupOuterClass.ChannelGroup.class, ChannelGroupOuterClass.Channel.class}, Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : indexOfChannel(channelGroup, channel, null);
    }

    /**
     * Position in the valid group list by equals; -1 for a null group, no groups, or no match.
     */
    public int indexOfGroup(ChannelGroupOuterClass.ChannelGroup channelGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{channelGroup}, this, changeQuickRedirect, false, 5851, new Class[]{ChannelGroupOuterClass.ChannelGroup.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (channelGroup == null) {
            return -1;
        }
        List<ChannelGroupOuterClass.ChannelGroup> validGroups = getValidGroups();
        if (validGroups != null && validGroups.size() > 0) {
            return validGroups.indexOf(channelGroup);
        }
        return -1;
    }

    /**
     * Returns the first valid group with this numeric id, or null.
     */
    public ChannelGroupOuterClass.ChannelGroup getGroupById(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5871, new Class[]{Integer.TYPE}, ChannelGroupOuterClass.ChannelGroup.class);
        if (proxy.isSupported) {
            return (ChannelGroupOuterClass.ChannelGroup) proxy.result;
        }
        List<ChannelGroupOuterClass.ChannelGroup> validGroups = getValidGroups();
        if (validGroups != null && !validGroups.isEmpty()) {
            for (ChannelGroupOuterClass.ChannelGroup channelGroup : validGroups) {
                if (channelGroup != null && i == channelGroup.getId()) {
                    return channelGroup;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Resolves an id among the deleted channels of all groups first, then among all custom
     * channels; the source's valid channels are not searched here. Returns null without a source
     * or for an empty id.
     */
    public ChannelGroupOuterClass.Channel findChannelByIdOrLocal(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 5866, new Class[]{String.class}, ChannelGroupOuterClass.Channel.class);
        if (proxy.isSupported) {
            return (ChannelGroupOuterClass.Channel) proxy.result;
        }
        if (this.currentSource == null || StringUtils.isEmpty(str)) {
            return null;
        }
        ChannelGroupOuterClass.Channel findDeletedChannel = findDeletedChannel(str);
        if (findDeletedChannel == null) {
            List<ChannelGroupOuterClass.Channel> customChannels = CustomChannelManager.getInstance(this.context).getAllChannels();
            if (customChannels == null || customChannels.isEmpty()) {
                return null;
            }
            for (ChannelGroupOuterClass.Channel channel : customChannels) {
                if (channel != null && str.equals(channel.getId())) {
                    return channel;
                }
            }
            return null;
        }
        return findDeletedChannel;
    }

    /**
     * Looks the id up in each group's deleted-channel index in getAllGroups order and returns the
     * first hit. An index that fails on get is ignored, and the next group is tried.
     */
    public ChannelGroupOuterClass.Channel findDeletedChannel(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 5865, new Class[]{String.class}, ChannelGroupOuterClass.Channel.class);
        if (proxy.isSupported) {
            return (ChannelGroupOuterClass.Channel) proxy.result;
        }
        if (this.currentSource == null || StringUtils.isEmpty(str)) {
            return null;
        }
        List<ChannelGroupOuterClass.ChannelGroup> allGroups = getAllGroups();
        if (allGroups != null && allGroups.size() > 0) {
            for (ChannelGroupOuterClass.ChannelGroup channelGroup : allGroups) {
                if (channelGroup != null) {
                    CategoryChasInfo channelsInfo = this.currentSource.getChannelsInfo(channelGroup);
                    if (channelsInfo != null && channelsInfo.getDelIdIndexMap() != null && !channelsInfo.getDelIdIndexMap().isEmpty()) {
                        Integer num = (Integer) channelsInfo.getDelIdIndexMap().get(str);
                        if (num != null) {
                            try {
                                return (ChannelGroupOuterClass.Channel) channelsInfo.getDelChannels().get(num.intValue());
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the channel's position in the group's valid list, or -1. Without source index info
     * it scans the given list, ReboChannelManager's list for groups matching isRebo, or
     * getGroupChannels, comparing by equals. With index info it looks the id up and then confirms
     * by object identity.
     */
    public int indexOfChannel(ChannelGroupOuterClass.ChannelGroup channelGroup, ChannelGroupOuterClass.Channel channel, List<ChannelGroupOuterClass.Channel> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{channelGroup, channel, list}, this, changeQuickRedirect, false, 5862, new Class[]{ChannelGroupOuterClass.ChannelGroup.class, ChannelGroupOuterClass.Channel.class, List.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (channelGroup == null || channel == null || this.currentSource == null) {
            return -1;
        }
        CategoryChasInfo channelsInfo = this.currentSource.getChannelsInfo(channelGroup);
        if (channelsInfo == null) {
            if (list == null) {
                list = CategoryUtils.isRebo(channelGroup) ? ReboChannelManager.getChannels() : getGroupChannels(channelGroup);
            }
            if (list == null || list.isEmpty()) {
                return -1;
            }
            for (int i = 0; i < list.size(); i++) {
                ChannelGroupOuterClass.Channel channel2 = list.get(i);
                if (channel2 != null && channel2.equals(channel)) {
                    return i;
                }
            }
            return -1;
        }
        CompactMap<String, Integer> validIdIndexMap = channelsInfo.getValidIdIndexMap();
        if (validIdIndexMap == null || validIdIndexMap.isEmpty()) {
            return -1;
        }
        // Example: the map puts the id at 3 in a list of 8. If slot 3 holds another instance and
        // slot 5 holds this one, 5 is returned; if no slot from 3 to 7 holds it, 3 is returned
        // anyway.
        Integer num = validIdIndexMap.get(channel.getId());
        if (num != null) {
            // When the stored index is at or past the list size, the forward scan below does not
            // run and the stored index is returned.
            if (num.intValue() < channelsInfo.getValidChannels().size() && channel == channelsInfo.getValidChannels().get(num.intValue())) {
                return num.intValue();
            }
            for (int intValue = num.intValue(); intValue < channelsInfo.getValidChannels().size(); intValue++) {
                ChannelGroupOuterClass.Channel channel3 = (ChannelGroupOuterClass.Channel) channelsInfo.getValidChannels().get(intValue);
                if (channel3 != null && channel3 == channel) {
                    return intValue;
                }
            }
            return num.intValue();
        }
        return -1;
    }

    /**
     * Counterpart of indexOfChannel for deleted channels. Custom categories scan all custom
     * channels by equals; other groups use the deleted-id index with the same identity check and
     * forward scan. Returns -1 when the group has no index info or the id is not indexed.
     */
    public int indexOfDeletedChannel(ChannelGroupOuterClass.ChannelGroup channelGroup, ChannelGroupOuterClass.Channel channel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{channelGroup, channel}, this, changeQuickRedirect, false, 5864, new Class[]{ChannelGroupOuterClass.ChannelGroup.class, ChannelGroupOuterClass.Channel.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (channelGroup == null || channel == null || this.currentSource == null) {
            return -1;
        }
        if (CategoryUtils.isCustomCategory(channelGroup)) {
            List<ChannelGroupOuterClass.Channel> customChannels = CustomChannelManager.getInstance(this.context).getAllChannels();
            if (customChannels != null && !customChannels.isEmpty()) {
                for (int i = 0; i < customChannels.size(); i++) {
                    ChannelGroupOuterClass.Channel channel2 = customChannels.get(i);
                    if (channel2 != null && channel2.equals(channel)) {
                        return i;
                    }
                }
                return -1;
            }
            return -1;
        }
        CategoryChasInfo channelsInfo = this.currentSource.getChannelsInfo(channelGroup);
        if (channelsInfo == null) {
            return -1;
        }
        CompactMap<String, Integer> delIdIndexMap = channelsInfo.getDelIdIndexMap();
        if (delIdIndexMap == null || delIdIndexMap.isEmpty()) {
            return -1;
        }
        Integer num = delIdIndexMap.get(channel.getId());
        if (num != null) {
            if (num.intValue() < channelsInfo.getDelChannels().size() && channel == channelsInfo.getDelChannels().get(num.intValue())) {
                return num.intValue();
            }
            for (int intValue = num.intValue(); intValue < channelsInfo.getDelChannels().size(); intValue++) {
                ChannelGroupOuterClass.Channel channel3 = (ChannelGroupOuterClass.Channel) channelsInfo.getDelChannels().get(intValue);
                if (channel3 != null && channel3 == channel) {
                    return intValue;
                }
            }
            return num.intValue();
        }
        return -1;
    }

    /**
     * Delegates the number to the current source's getUndirFlowChannel; null without a source.
     */
    public ChannelGroupOuterClass.Channel findUndirFlowChannel(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5907, new Class[]{Integer.TYPE}, ChannelGroupOuterClass.Channel.class);
        if (proxy.isSupported) {
            return (ChannelGroupOuterClass.Channel) proxy.result;
        }
        if (this.currentSource != null) {
            return this.currentSource.getUndirFlowChannel(i);
        }
        return null;
    }

    /**
     * Channels shown for a group. Special categories come from their managers: localChannels for
     * the local setting, and the valid lists of custom, favorites, recommended and find. Other
     * groups use the current source's valid list. The tests run in this order, so a group matching
     * two of them gets the first.
     */
    public List<ChannelGroupOuterClass.Channel> getGroupChannels(ChannelGroupOuterClass.ChannelGroup channelGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{channelGroup}, this, changeQuickRedirect, false, 5840, new Class[]{ChannelGroupOuterClass.ChannelGroup.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        if (channelGroup == null) {
            return null;
        }
        if (CategoryUtils.isLocalSetting(channelGroup)) {
            return this.localChannels;
        }
        if (CategoryUtils.isCustomCategory(channelGroup)) {
            return CustomChannelManager.getInstance(this.context).getValidChannels();
        }
        if (CategoryUtils.isFavoriteCategory(channelGroup)) {
            return FavoriteManager.getInstance().getValidChannels();
        }
        if (CategoryUtils.isGoodCategory(channelGroup)) {
            return RecommendChannelManager.getInstance().getChannels();
        }
        if (CategoryUtils.isFindCategory(channelGroup)) {
            return FindChannelManager.getInstance().getValidChannels();
        }
        return this.currentSource != null ? this.currentSource.getGroupValidChannelList(channelGroup) : null;
    }

    /**
     * Keeps the valid channels of the group typed tvlive_local_channel_identifier whose area
     * equals the argument. Returns null for an empty argument, a missing group or no match.
     */
    public List<ChannelGroupOuterClass.Channel> getLocalChannelsByArea(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 5839, new Class[]{String.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        ChannelGroupOuterClass.ChannelGroup groupByType = getGroupByType("tvlive_local_channel_identifier");
        if (groupByType == null) {
            return null;
        }
        List<ChannelGroupOuterClass.Channel> groupChannels = getGroupChannels(groupByType);
        if (groupChannels == null || groupChannels.isEmpty()) {
            return null;
        }
        ArrayList arrayList = null;
        for (ChannelGroupOuterClass.Channel channel : groupChannels) {
            if (channel != null && str.equals(channel.getArea())) {
                if (arrayList == null) {
                    arrayList = new ArrayList();
                }
                arrayList.add(channel);
            }
        }
        return arrayList;
    }

    /**
     * Collects the channels of the area: area-wide ones first, then those of the given city, then those of other cities.
     */
    public final List<ChannelGroupOuterClass.Channel> getChannelsByArea(String area, String city) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{area, city}, this, changeQuickRedirect, false, 5849, new Class[]{String.class, String.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // An empty area gives null. A non-empty area also gives null when getAllChannels has
        // nothing, but an empty list when channels exist and none are in the area.
        if (TextUtils.isEmpty(area)) {
            return null;
        }
        List<ChannelGroupOuterClass.Channel> result = null;
        List<ChannelGroupOuterClass.Channel> allChannels = getAllChannels();
        if (allChannels != null && !allChannels.isEmpty()) {
            result = new ArrayList<>();
            List<ChannelGroupOuterClass.Channel> otherCityChannels = new ArrayList<>();
            List<ChannelGroupOuterClass.Channel> cityChannels = new ArrayList<>();
            for (ChannelGroupOuterClass.Channel channel : allChannels) {
                if (channel == null || !area.equals(channel.getArea())) {
                    continue;
                }
                // Area-wide channels (no city) go into result. Each bucket is kept sorted by
                // number with insertChannelSorted, and only a bucket's first entry is added
                // directly as a copy.
                if (StringUtils.isEmpty(channel.getCity())) {
                    if (result.isEmpty()) {
                        result.add(channel.toBuilder().build());
                        continue;
                    }
                    result = insertChannelSorted(channel, result);
                    continue;
                }
                if (city.equals(channel.getCity())) {
                    if (cityChannels.isEmpty()) {
                        cityChannels.add(channel.toBuilder().build());
                        continue;
                    }
                    cityChannels = insertChannelSorted(channel, cityChannels);
                    continue;
                }
                if (otherCityChannels.isEmpty()) {
                    otherCityChannels.add(channel.toBuilder().build());
                    continue;
                }
                otherCityChannels = insertChannelSorted(channel, otherCityChannels);
            }
            // Example: an area-wide #5, a same-city #2 and an other-city #1 give [#5, #2, #1].
            // Buckets are concatenated, not merged, so numbers are sorted only within each bucket.
            if (cityChannels != null && !cityChannels.isEmpty()) {
                result.addAll(cityChannels);
            }
            if (otherCityChannels != null && !otherCityChannels.isEmpty()) {
                result.addAll(otherCityChannels);
            }
        }
        return result;
    }

    /**
     * Inserts a copy of the channel ordered by channel number; an entry with the same id and a lower number is replaced.
     */
    public final List<ChannelGroupOuterClass.Channel> insertChannelSorted(ChannelGroupOuterClass.Channel channel, List<ChannelGroupOuterClass.Channel> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{channel, list}, this, changeQuickRedirect, false, 5850, new Class[]{ChannelGroupOuterClass.Channel.class, List.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Walks from the end to the front. position ends at the lowest index whose number exceeds
        // the new one, or at the size, so the copy goes after entries with an equal number.
        // Example: numbers [1,3,5] plus 4 with a new id: only index 2 exceeds, so the insert is at
        // 2, giving [1,3,4,5].
        int position = list.size();
        int index = list.size() - 1;
        int insertIndex = -1;
        int removeIndex = -1;
        while (true) {
            if (index < 0) {
                insertIndex = position;
                break;
            }
            ChannelGroupOuterClass.Channel current = list.get(index);
            if (current != null) {
                if (!TextUtils.isEmpty(channel.getId()) && channel.getId().equals(current.getId())) {
                    // A same-id entry whose number is not smaller stops the walk with insertIndex
                    // still -1, so nothing is inserted. Example: an existing same id at 3 and an
                    // incoming 2 leave the list as it was.
                    if (channel.getNum() <= current.getNum()) {
                        break;
                    }
                    removeIndex = index;
                }
                if (channel.getNum() < current.getNum()) {
                    position = index;
                }
            }
            index--;
        }
        if (removeIndex == insertIndex && removeIndex >= 0 && removeIndex < list.size()) {
            list.set(insertIndex, channel.toBuilder().build());
        }
        if (removeIndex >= 0 && removeIndex < list.size()) {
            list.remove(removeIndex);
        }
        if (insertIndex >= 0) {
            // Example: [1(a),3(b),5(c)] plus b at 4 gives removeIndex 1 and insertIndex 2.
            // Removing index 1 shifts later slots down, so insertIndex drops to 1 and the result
            // is [1(a),4(b),5(c)].
            if (removeIndex >= 0 && removeIndex < insertIndex) {
                insertIndex--;
            }
            // The position is clamped to the current size so it stays within bounds after the
            // removal.
            list.add(insertIndex > list.size() ? list.size() : insertIndex, channel.toBuilder().build());
        }
        return list;
    }

    /**
     * Valid group list of the current source, or null without one; most lookups here iterate this
     * list.
     */
    public List<ChannelGroupOuterClass.ChannelGroup> getValidGroups() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5838, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        if (this.currentSource != null) {
            return this.currentSource.getValidGroupList();
        }
        return null;
    }

    /**
     * Checks the valid groups for a type equal to the argument ignoring case; false for an empty
     * argument or no source.
     */
    public boolean hasGroupOfType(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 5845, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (TextUtils.isEmpty(str) || this.currentSource == null) {
            return false;
        }
        List<ChannelGroupOuterClass.ChannelGroup> validGroups = getValidGroups();
        if (validGroups != null && validGroups.size() > 0) {
            for (ChannelGroupOuterClass.ChannelGroup channelGroup : validGroups) {
                if (channelGroup != null && str.equalsIgnoreCase(channelGroup.getType())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public boolean hasGroups() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5837, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        List<ChannelGroupOuterClass.ChannelGroup> validGroups = getValidGroups();
        return validGroups != null && validGroups.size() > 0;
    }

    /**
     * True once any valid group has a channel through getGroupChannels; loadFirstPlayChannel
     * requires this before resolving.
     */
    public boolean hasChannelsInValidGroups() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5836, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.currentSource == null) {
            return false;
        }
        List<ChannelGroupOuterClass.ChannelGroup> validGroups = this.currentSource.getValidGroupList();
        if (validGroups != null && !validGroups.isEmpty()) {
            for (ChannelGroupOuterClass.ChannelGroup channelGroup : validGroups) {
                List<ChannelGroupOuterClass.Channel> groupChannels = getGroupChannels(channelGroup);
                if (groupChannels != null && !groupChannels.isEmpty()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Works like hasChannelsInValidGroups but over getAllGroupList and the full lists from
     * getChannelsForGroup, so channels left out of the valid views count too.
     */
    public boolean hasChannelsInAllGroups() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5835, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.currentSource == null) {
            return false;
        }
        List<ChannelGroupOuterClass.ChannelGroup> allGroups = this.currentSource.getAllGroupList();
        if (allGroups != null && !allGroups.isEmpty()) {
            for (ChannelGroupOuterClass.ChannelGroup channelGroup : allGroups) {
                List<ChannelGroupOuterClass.Channel> channelsForGroup = getChannelsForGroup(channelGroup);
                if (channelsForGroup != null && !channelsForGroup.isEmpty()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Walks forward from the given group, wrapping from the last to the first, to the first group
     * with channels that is neither favorite nor recommended. Returns null when the group is not
     * valid or none qualifies; the start group is never returned. Example: 4 groups starting at
     * index 3 check 0, 1 and 2, then stop at 3.
     */
    public ChannelGroupOuterClass.ChannelGroup getNextGroup(ChannelGroupOuterClass.ChannelGroup channelGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{channelGroup}, this, changeQuickRedirect, false, 5853, new Class[]{ChannelGroupOuterClass.ChannelGroup.class}, ChannelGroupOuterClass.ChannelGroup.class);
        if (proxy.isSupported) {
            return (ChannelGroupOuterClass.ChannelGroup) proxy.result;
        }
        if (channelGroup == null) {
            return null;
        }
        List<ChannelGroupOuterClass.ChannelGroup> validGroups = getValidGroups();
        if (validGroups != null && validGroups.size() > 0) {
            int indexOf = validGroups.indexOf(channelGroup);
            if (indexOf < 0) {
                return null;
            }
            int i = indexOf != validGroups.size() - 1 ? indexOf + 1 : 0;
            while (i != indexOf) {
                List<ChannelGroupOuterClass.Channel> groupChannels = getGroupChannels(validGroups.get(i));
                if (validGroups.get(i) != null && !CategoryUtils.isFavoriteCategory(validGroups.get(i)) && !CategoryUtils.isGoodCategory(validGroups.get(i)) && groupChannels != null && groupChannels.size() > 0) {
                    return validGroups.get(i);
                }
                i++;
                if (i >= validGroups.size()) {
                    i = 0;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Same walk as getNextGroup but backwards, wrapping from the first to the last. Find groups
     * use their availability test instead of the favorite, recommended and non-empty test, so a
     * find group with no available channel is skipped.
     */
    public ChannelGroupOuterClass.ChannelGroup getPreviousGroup(ChannelGroupOuterClass.ChannelGroup channelGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{channelGroup}, this, changeQuickRedirect, false, 5852, new Class[]{ChannelGroupOuterClass.ChannelGroup.class}, ChannelGroupOuterClass.ChannelGroup.class);
        if (proxy.isSupported) {
            return (ChannelGroupOuterClass.ChannelGroup) proxy.result;
        }
        if (channelGroup == null) {
            return null;
        }
        List<ChannelGroupOuterClass.ChannelGroup> validGroups = getValidGroups();
        if (validGroups != null && validGroups.size() > 0) {
            int indexOf = validGroups.indexOf(channelGroup);
            if (indexOf < 0) {
                return null;
            }
            int index = indexOf == 0 ? validGroups.size() - 1 : indexOf - 1;
            while (index != indexOf) {
                List<ChannelGroupOuterClass.Channel> groupChannels = getGroupChannels(validGroups.get(index));
                if (validGroups.get(index) != null && groupChannels != null && CategoryUtils.isFindCategory(validGroups.get(index))) {
                    // The find category counts only if one of its channels is available
                    boolean available = false;
                    // The loop runs on after a hit; only whether any channel passed matters.
                    for (ChannelGroupOuterClass.Channel channel : groupChannels) {
                        if (FindChannelManager.isAvailable(channel)) {
                            available = true;
                        }
                    }
                    if (available) {
                        return validGroups.get(index);
                    }
                } else if (validGroups.get(index) != null && !CategoryUtils.isFavoriteCategory(validGroups.get(index)) && !CategoryUtils.isGoodCategory(validGroups.get(index)) && groupChannels != null && groupChannels.size() > 0) {
                    return validGroups.get(index);
                }
                index--;
                if (index < 0) {
                    index = validGroups.size() - 1;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Delegates to CategoryUtils.canDeleteCategory.
     */
    public boolean canDeleteCategory(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 5905, new Class[]{String.class}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : CategoryUtils.canDeleteCategory(str);
    }

    /**
     * Replaces the list wholesale; updateLocalChannels passes a freshly built list each time.
     */
    public void setLocalChannels(List<ChannelGroupOuterClass.Channel> list) {
        this.localChannels = list;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public String getLocalChannelName() {
        return this.localChannelName;
    }

    /**
     * Rebuilds localChannelName from the region entity RegionManager returns for the area.
     */
    public final void updateLocalChannelName(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 5847, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.localChannelName = buildLocalChannelName(RegionManager.getInstance().getRegion(str));
    }

    /**
     * Joins the region's name, or a fixed fallback when the region is null, with a fixed suffix;
     * the result is never null.
     */
    public final String buildLocalChannelName(ProRegionEntity proRegionEntity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{proRegionEntity}, this, changeQuickRedirect, false, 5848, new Class[]{ProRegionEntity.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return (proRegionEntity == null ? "\u672c\u5730" : proRegionEntity.getName()) + "\u9891\u9053";
    }

    /**
     * Delegates to the current source and does nothing without one.
     */
    public void updateGwState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5857, new Class[0], Void.TYPE).isSupported || this.currentSource == null) {
            return;
        }
        this.currentSource.gwStateUpdate();
    }

    /**
     * Pushes channel names and numbers to the voice assistant; after a successful push, calls within 5 seconds are skipped.
     */
    public final void scheduleChannelRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5903, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Throttling applies only once waitingForRefresh is true. Example: a push at 0 ms sets it;
        // a call at 3000 ms returns here; a call at 6000 ms passes, records 6000, and its task
        // sleeps 12 s before pushing.
        if (this.waitingForRefresh && SystemClock.uptimeMillis() - this.lastUpdateTime < 5000) {
            return;
        }
        // The time is recorded before the task runs, so once waiting, a burst of calls starts at
        // most one task per 5 s.
        this.lastUpdateTime = SystemClock.uptimeMillis();
        new SafeAsyncTask<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Void doInBackgroundSafely() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5924, new Class[0], Void.class);
                if (proxy.isSupported) {
                    return (Void) proxy.result;
                }
                if (LiveChannelManager.this.waitingForRefresh) {
                    try {
                        Thread.sleep(12000L);
                    } catch (Exception e) {
                    }
                }
                List<ChannelGroupOuterClass.ChannelGroup> validGroups = LiveChannelManager.this.getValidGroups();
                if (validGroups != null && !validGroups.isEmpty()) {
                    // One list accumulates across all groups, so each push sends every item
                    // gathered so far, and later calls include the earlier groups' channels.
                    ArrayList<ChannelItem> arrayList = new ArrayList<>();
                    Iterator<ChannelGroupOuterClass.ChannelGroup> it = validGroups.iterator();
                    while (it.hasNext()) {
                        ChannelGroupOuterClass.ChannelGroup channelGroup = it.next();
                        // Groups are pushed in a fixed order of tests (isCctv, isWs, isGq, then
                        // isLocalSetting), whatever their order in the valid list.
                        if (channelGroup != null && CategoryUtils.isCctv(channelGroup)) {
                            List<ChannelGroupOuterClass.Channel> groupChannels = LiveChannelManager.this.getGroupChannels(channelGroup);
                            boolean pushed = LiveChannelManager.this.pushChannelsToTv(groupChannels, arrayList);
                            // waitingForRefresh is only ever switched on here: any successful push
                            // sets it.
                            LiveChannelManager.this.waitingForRefresh = LiveChannelManager.this.waitingForRefresh || pushed;
                        }
                    }
                    for (ChannelGroupOuterClass.ChannelGroup channelGroup2 : validGroups) {
                        if (channelGroup2 != null && CategoryUtils.isWs(channelGroup2)) {
                            List<ChannelGroupOuterClass.Channel> groupChannels2 = LiveChannelManager.this.getGroupChannels(channelGroup2);
                            boolean pushed2 = LiveChannelManager.this.pushChannelsToTv(groupChannels2, arrayList);
                            LiveChannelManager.this.waitingForRefresh = LiveChannelManager.this.waitingForRefresh || pushed2;
                        }
                    }
                    for (ChannelGroupOuterClass.ChannelGroup channelGroup3 : validGroups) {
                        if (channelGroup3 != null && CategoryUtils.isGq(channelGroup3)) {
                            List<ChannelGroupOuterClass.Channel> groupChannels3 = LiveChannelManager.this.getGroupChannels(channelGroup3);
                            boolean pushed3 = LiveChannelManager.this.pushChannelsToTv(groupChannels3, arrayList);
                            LiveChannelManager.this.waitingForRefresh = LiveChannelManager.this.waitingForRefresh || pushed3;
                        }
                    }
                    for (ChannelGroupOuterClass.ChannelGroup channelGroup4 : validGroups) {
                        if (channelGroup4 != null && CategoryUtils.isLocalSetting(channelGroup4)) {
                            List<ChannelGroupOuterClass.Channel> groupChannels4 = LiveChannelManager.this.getGroupChannels(channelGroup4);
                            boolean pushed4 = LiveChannelManager.this.pushChannelsToTv(groupChannels4, arrayList);
                            LiveChannelManager.this.waitingForRefresh = LiveChannelManager.this.waitingForRefresh || pushed4;
                        }
                    }
                    return null;
                }
                return null;
            }
        }.execute(new Void[0]);
    }

    /**
     * True once init has stored a context.
     */
    public boolean isContextReady() {
        return this.context != null;
    }

    public boolean isSwitching() {
        return this.switchingSource;
    }

    /**
     * Creates the pending source if needed and binds it to the official observer, so its event 2
     * promotes it outside a switch. It loads with true whenever a current source already exists.
     */
    public void loadPendingData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5829, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ensurePendingSource();
        if (this.pendingSource != null) {
            SystemClock.uptimeMillis();
            bindOfficialObserver(this.pendingSource);
            this.pendingSource.loadData(this.currentSource != null);
        }
    }

    /**
     * Resolves the channel to play first and saves it when it differs from the last saved id. It
     * is skipped unless enabled here and by FirstPlayConfig and at least one valid group has
     * channels. Any exception from resolving or saving is ignored.
     */
    public void loadFirstPlayChannel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5878, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger2.d("LiveChannelManager", "loadFirstPlayChannelInfo:" + hasChannelsInValidGroups());
        if (this.firstPlayEnabled && FirstPlayConfig.isEnabled() && hasChannelsInValidGroups()) {
            try {
                ChannelGroupOuterClass.Channel channel = FirstPlayChannelResolver.resolve(this.context);
                if (channel != null && (TextUtils.isEmpty(this.firstPlayChannelId) || !this.firstPlayChannelId.equals(channel.getId()))) {
                    saveFirstPlayChannel(channel);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Persists the id through FirstPlayRecorder and caches it, so loadFirstPlayChannel skips
     * saving the same channel again.
     */
    public final void saveFirstPlayChannel(ChannelGroupOuterClass.Channel channel) {
        if (PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 5879, new Class[]{ChannelGroupOuterClass.Channel.class}, Void.TYPE).isSupported || channel == null) {
            return;
        }
        FirstPlayRecorder.saveChannelId(channel.getId());
        this.firstPlayChannelId = channel.getId();
    }

    public void setFirstPlayEnabled(boolean enabled) {
        this.firstPlayEnabled = enabled;
    }

    public static LiveChannelManager getInstance() {
        return INSTANCE;
    }

    /**
     * Appends one item per non-null channel (name, number as decimal text, cache hours 0) to the
     * shared list and pushes the whole list. Returns false without pushing for a null or empty
     * list, false when the push throws, and true otherwise.
     */
    public final boolean pushChannelsToTv(List<ChannelGroupOuterClass.Channel> list, ArrayList<ChannelItem> arrayList) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list, arrayList}, this, changeQuickRedirect, false, 5904, new Class[]{List.class, ArrayList.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (ChannelGroupOuterClass.Channel channel : list) {
            if (channel != null) {
                ChannelItem channelItem = new ChannelItem();
                channelItem.name = channel.getName();
                channelItem.number = String.valueOf(channel.getNum());
                channelItem.cachehours = 0;
                arrayList.add(channelItem);
            }
        }
        try {
            Logger2.i("LiveChannelManager", "updateTVChannel\uff1a" + arrayList.size());
            AppService.updateTVChannel(this.context, arrayList);
            return true;
        } catch (Exception e) {
            Logger2.e("LiveChannelManager", "", e);
            return false;
        }
    }

    /**
     * Delegates to the current source and does nothing without one.
     */
    public void refreshUserDefinedCategory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5868, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.currentSource != null) {
            this.currentSource.updateUserDefineCategory();
        }
    }

    /**
     * Records the id for isUnlockedChannel; the set is created on first use, and adding an id
     * twice changes nothing.
     */
    public void addUnlockedChannel(ChannelGroupOuterClass.Channel channel) {
        if (PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 5889, new Class[]{ChannelGroupOuterClass.Channel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (channel != null) {
            if (this.unlockedChannelIds == null) {
                this.unlockedChannelIds = new HashSet();
            }
            this.unlockedChannelIds.add(channel.getId());
        }
    }

    /**
     * Records the id for isNotSelectable; the set is created on first use.
     */
    public void addVerifiedChannel(ChannelGroupOuterClass.Channel channel) {
        if (PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 5891, new Class[]{ChannelGroupOuterClass.Channel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (channel != null) {
            if (this.verifiedChannelIds == null) {
                this.verifiedChannelIds = new HashSet();
            }
            this.verifiedChannelIds.add(channel.getId());
        }
    }

    /**
     * Sends the UPDATE_CHANNEL_DATA action through the local broadcaster; it is static, so the
     * observers' background tasks call it with the stored context.
     */
    public static void notifyChannelDataChanged(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5880, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent("com.ralredor.base.action.UPDATE_CHANNEL_DATA");
        LocalBroadcaster.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sends the PLAY_CHANNEL action with the given int in its extra; promotePendingSource passes
     * 1.
     */
    public static void notifyPlayChannel(Context context, int i) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(i)}, null, changeQuickRedirect, true, 5881, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent("com.ralredor.base.action.PLAY_CHANNEL");
        intent.putExtra("com.ralredor.base.param.PLAY_CHANNEL", i);
        LocalBroadcaster.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Runs updateDelChannel on the given source in a SafeAsyncTask and ignores null. The source is
     * captured at call time, so a later swap of currentSource does not redirect the work.
     */
    public void updateDeletedChannels(final BaseLiveChannelSource baseLiveChannelSource) {
        if (PatchProxy.proxy(new Object[]{baseLiveChannelSource}, this, changeQuickRedirect, false, 5897, new Class[]{BaseLiveChannelSource.class}, Void.TYPE).isSupported || baseLiveChannelSource == null) {
            return;
        }
        new SafeAsyncTask<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Void doInBackgroundSafely() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5923, new Class[0], Void.class);
                if (proxy.isSupported) {
                    return (Void) proxy.result;
                }
                baseLiveChannelSource.updateDelChannel();
                return null;
            }
        }.execute(new Void[0]);
    }

    /**
     * Delegates the id to the current source's getFlowInfoChaId; null without a source.
     */
    public FlowInfo getFlowInfo(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 5906, new Class[]{String.class}, FlowInfo.class);
        if (proxy.isSupported) {
            return (FlowInfo) proxy.result;
        }
        if (this.currentSource != null) {
            return this.currentSource.getFlowInfoChaId(str);
        }
        return null;
    }

    /**
     * Stores the extras under the channel's id, replacing any previous list; the map is created on
     * the first put.
     */
    public void putChannelExtra(ChannelGroupOuterClass.Channel channel, List<ChannelExtra> list) {
        if (PatchProxy.proxy(new Object[]{channel, list}, this, changeQuickRedirect, false, 5882, new Class[]{ChannelGroupOuterClass.Channel.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.channelExtraMap == null) {
            this.channelExtraMap = new HashMap();
        }
        this.channelExtraMap.put(channel.getId(), list);
    }

    /**
     * Stores the value under the channel's id, replacing any previous one; the map is created on
     * the first put.
     */
    public void putChannelIndex(ChannelGroupOuterClass.Channel channel, int i) {
        if (PatchProxy.proxy(new Object[]{channel, new Integer(i)}, this, changeQuickRedirect, false, 5885, new Class[]{ChannelGroupOuterClass.Channel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.channelIndexMap == null) {
            this.channelIndexMap = new HashMap();
        }
        this.channelIndexMap.put(channel.getId(), Integer.valueOf(i));
    }

    /**
     * Removes the channel's extras; a null channel or a map that was never created is ignored.
     */
    public void clearChannelExtra(ChannelGroupOuterClass.Channel channel) {
        if (PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 5883, new Class[]{ChannelGroupOuterClass.Channel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (channel != null && this.channelExtraMap != null) {
            this.channelExtraMap.remove(channel.getId());
        }
    }

    /**
     * Removes the channel's stored value, after which getChannelIndex returns 0 for it.
     */
    public void clearChannelIndex(ChannelGroupOuterClass.Channel channel) {
        if (PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 5886, new Class[]{ChannelGroupOuterClass.Channel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (channel != null && this.channelIndexMap != null) {
            this.channelIndexMap.remove(channel.getId());
        }
    }
}
