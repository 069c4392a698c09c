/*
 * Holds the shared live-TV channel state behind one static instance: the active channel source, a
 * pending source that replaces it once it reports valid groups, per-channel lookup maps, and the
 * derived area and local channel lists. An observer on the source promotes the pending source on
 * event 2. It then reloads favorites, rebuilds area channels, pushes channel names and numbers
 * through AppService, picks a start channel and broadcasts an update. Lookups such as
 * getGroupValidChannels send local, custom, favorite and find groups to their own managers before
 * falling back to the source. init must run first, because it stores the context that broadcasts
 * and the custom and deleted channel managers need.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.ralredor.tvcore.area.ProRegionEntity;
import com.ralredor.tvcore.epg.BaseLiveChannelSource;
import com.ralredor.tvcore.epg.CategoryChasInfo;
import com.ralredor.tvcore.epg.IDataSource;
import com.ralredor.tvcore.entity.RefreshHomeData;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.iflytek.xiri.AppService;
import com.iflytek.xiri.video.channel.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 直播频道管理器
 */
public class ChannelGroupManager {

    /**
     * Created eagerly when the class loads; getInstance returns this object, and the background
     * tasks below reach its fields through ChannelGroupManager.this.
     */
    public static ChannelGroupManager instance = new ChannelGroupManager();
    public Context context;
    /**
     * The source that lookups read; null until the first pending source is promoted, and lookups
     * that check it return null, false or -1 while it is null.
     */
    public BaseLiveChannelSource _dataSource;
    /**
     * Set and loaded by init; the data observer or switchToPendingSource moves it into _dataSource
     * and clears it, but only once it has a non-empty valid group list.
     */
    public BaseLiveChannelSource _pendingSource;
    /**
     * While false, the data observer checks _pendingSource before _dataSource, and
     * loadAreaChannels lets the source update its local group; switchToPendingSource resets it to
     * false.
     */
    public boolean officialLoaded = false;
    /**
     * Set by switchToPendingSource on entry, even when it returns early, and cleared again at the
     * end of its background task.
     */
    public boolean dataRefreshed = false;
    /**
     * Becomes true once any AppService push succeeds; while true, triggerCategoryUpdate drops
     * calls within 5 seconds of the previous start and otherwise delays its work by 12 seconds.
     */
    public boolean refreshing = false;

    // 当前的频道分组
    public ChannelGroupOuterClass.ChannelGroup _currentGroup = null;

    /**
     * Display name of the default province, filled by loadAreaName from getRegionName.
     */
    public String area;

    // 排除频道
    public Set<String> excludedChannelIds;
    // 屏蔽频道
    public Set<String> blockedChannelIds;
    // 锁定频道
    public Set<String> lockedChannelIds;

    // 地区频道
    public List<ChannelGroupOuterClass.Channel> localChannels;
    /**
     * Default-province channels before deleted-channel filtering, in the order buildAreaChannels
     * gives; localChannels holds the filtered list that the local setting group hands out.
     */
    public List<ChannelGroupOuterClass.Channel> areaChannels;

    // 监听地址信息更新
    public IpInfoReceiver ipInfoReceiver;
    /**
     * uptimeMillis of the last triggerCategoryUpdate that got past its throttle; -1 until then.
     */
    public long lastRefreshTime = -1L;
    /**
     * When false, loadFirstPlayChannel does nothing, so no start channel is handed to the plugin.
     */
    public boolean autoPlayEnabled = true;
    /**
     * Id last handed to PluginManager.loadChannel; it starts empty, so the first start channel
     * that is found gets saved.
     */
    public String lastPlayedChannelId = "";

    /**
     * Posts the update-channel-data action, with no extras, through LocalBroadcastHelper; the data
     * observer sends it after a load, and loadAreaChannels sends it when the local group changes.
     */
    public static void sendUpdateBroadcast(Context context) {
        Intent intent = new Intent("com.ralredor.base.action.UPDATE_CHANNEL_DATA");
        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Posts the play-channel action with channelNum as its only extra; switchToPendingSource sends
     * 1 after a source swap.
     */
    public static void sendPlayChannelBroadcast(Context context, int channelNum) {
        Intent intent = new Intent("com.ralredor.base.action.PLAY_CHANNEL");
        intent.putExtra("com.ralredor.base.param.PLAY_CHANNEL", channelNum);
        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
    }

    // 分组数据监听
    public IDataSource.DataObserver officialDataObserver = new IDataSource.DataObserver() {

        // Reacts only to event 2; event 1 and any other value fall through without work.
        @Override
        public void onChange(int event) {

            Logger.debug("LiveChannelManager", "official data:" + event);
            switch (event) {
                case 1:
                    break;
                case 2: {

                    // Before official data has loaded, the pending source is checked first, so the
                    // first load of the source passed to init that yields groups is what gets
                    // promoted.
                    BaseLiveChannelSource ds = _dataSource;
                    if (!officialLoaded && _pendingSource != null) {
                        ds = _pendingSource;
                    }

                    // A source without valid groups stays where it is; nothing is reloaded or
                    // broadcast until a later event 2 finds groups.
                    if (ds == null || ds.getValidGroupList() == null
                            || ds.getValidGroupList().isEmpty()) {
                        break;
                    }
                    // Promotion must come before the reload steps, because loadAreaChannels,
                    // triggerCategoryUpdate and hasValidChannels all read _dataSource.
                    if (ds == _pendingSource) {
                        _dataSource = ds;
                        _pendingSource = null;
                    }
                    // On the main thread the reload steps move to a SafeAsyncTask; on any other
                    // thread the same steps run inline, in the same order.
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {

                        new SafeAsyncTask<Void>() {

                            @Override
                            public Void doInBackgroundSafely() {

                                // Favorites receive events 1 and 2 in that order before the area
                                // channels are rebuilt.
                                FavoriteChannels.getInstance().getDataObserver().onChange(1);
                                FavoriteChannels.getInstance().getDataObserver().onChange(2);

                                // 加载本地频道
                                loadAreaChannels();

                                // The push comes after loadAreaChannels, so local setting groups
                                // are pushed with the freshly filtered localChannels.
                                triggerCategoryUpdate();
                                loadFirstPlayChannel();
                                HotPresenter.resolveChannels();

                                // 发送数据更新广播
                                sendUpdateBroadcast(ChannelGroupManager.this.context);
                                return null;
                            }
                        }.execute(new Void[0]);
                    } else {
                        FavoriteChannels.getInstance().getDataObserver().onChange(1);
                        FavoriteChannels.getInstance().getDataObserver().onChange(2);

                        // 加载本地频道
                        loadAreaChannels();

                        triggerCategoryUpdate();
                        loadFirstPlayChannel();
                        HotPresenter.resolveChannels();

                        // 发送数据更新广播
                        sendUpdateBroadcast(context);
                    }
                }
                break;
            }
        }
    };

    public ChannelGroupManager() {
        // 分组数据刷新监听，创建后未被注册
        new IDataSource.DataObserver() {

            @Override
            public void onChange(int event) {

                Logger.debug("LiveChannelManager", "refresh data:" + event);
                if (event == 2 && dataRefreshed) {
                    switchToPendingSource();
                }
            }
        };
    }

    /**
     * Returns the eagerly created instance; objects built with the public constructor share none
     * of its fields.
     */
    public static ChannelGroupManager getInstance() {
        return instance;
    }

    /**
     * Stores the context first, since broadcasts and the custom and deleted channel managers need
     * it. The observer is registered before load starts, so the completion event reaches
     * officialDataObserver. Then the IP receiver is registered.
     */
    public void init(Context context, BaseLiveChannelSource dataSource) {

        this.context = context;
        this._pendingSource = dataSource;
        registerObservers(dataSource);

        SystemClock.uptimeMillis();
        _pendingSource.load();

        RegionManager.getInstance().getDefaultProvinceCode();

        // 注册IP监听
        registerIpReceiver();
    }

    /**
     * Clears the source's observers before adding officialDataObserver, so repeated calls, such as
     * the one from switchToPendingSource, do not add it twice.
     */
    public final void registerObservers(IDataSource dataSource) {
        dataSource.removeAllDataObserver();
        dataSource.registerDataObserver(officialDataObserver);
    }

    /**
     * 在后台更新当前数据源的删除频道
     */
    public void bindCurrentSource() {
        // Does nothing while no source is active, because updateDelChannels ignores null.
        updateDelChannels(_dataSource);
    }

    /**
     * Runs updateDelChannel in a SafeAsyncTask and returns at once; the RefreshHomeData post
     * follows it in the same task, so it never comes before the update.
     */
    public void updateDelChannels(final BaseLiveChannelSource ds) {
        if (ds != null) {
            new SafeAsyncTask<Void>() {

                @Override
                public Void doInBackgroundSafely() {
                    ds.updateDelChannel();
                    // The home's tabs and pages are built again without what was deleted.
                    EventHub.getDefault().post(new RefreshHomeData());
                    return null;
                }
            }.execute();
        }
    }

    /**
     * 存在自定义分组时刷新其数据
     */
    public void refreshUserDefinedGroup() {

        // The type is matched case-insensitively against the valid groups, so nothing is refreshed
        // while no source is active or no valid group has that type.
        if (!hasGroupType("tvlive_userdefined_identifier")) {
            return;
        }

        FavoriteChannels.getInstance().refreshUserDefined();
    }

    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        this.autoPlayEnabled = autoPlayEnabled;
    }

    /**
     * Throttle example: refreshing is true and the last start was at 10,000 ms. A call at 13,000
     * ms returns, since 3,000 < 5,000. A call at 16,000 ms proceeds, restamps lastRefreshTime, and
     * its task sleeps 12 s before pushing.
     */
    public final void triggerCategoryUpdate() {
        if (refreshing
                && SystemClock.uptimeMillis() - lastRefreshTime < 5 * 1000) {
            return;
        }
        lastRefreshTime = SystemClock.uptimeMillis();
        new SafeAsyncTask<Void>() {

            @Override
            public Void doInBackgroundSafely() {

                // The sleep only runs after an earlier push succeeded, which spaces out repeated
                // pushes; an interrupt ends it early and the push goes ahead.
                if (refreshing) {
                    try {
                        Thread.sleep(12000);
                    } catch (Exception ignore) {
                        // Ignore this ex.
                    }
                }

                // 获取所有的频道数据
                List<ChannelGroupOuterClass.ChannelGroup> chaList = getValidGroupList();
                if (chaList == null || chaList.isEmpty()) {
                    return null;
                }

                // One list collects items across all four passes, and each push sends the whole
                // list so far. Later pushes therefore resend earlier groups, and the last push
                // carries every channel.
                ArrayList<ChannelItem> pushChannelItems = new ArrayList<>();

                // CCTV
                for (ChannelGroupOuterClass.ChannelGroup channelGroup : chaList) {
                    if (channelGroup == null) {
                        continue;
                    }
                    if (CategoryUtils.isCctv(channelGroup)) {
                        List<ChannelGroupOuterClass.Channel> channels = getGroupValidChannels(channelGroup);
                        // The push is evaluated before the OR, so it runs even when refreshing is
                        // already true, and a failed later push never clears the flag.
                        refreshing = pushChannelsToTv(channels, pushChannelItems)
                                || refreshing;
                    }
                }


                // 卫视
                for (ChannelGroupOuterClass.ChannelGroup channelGroup : chaList) {
                    if (channelGroup == null) {
                        continue;
                    }
                    if (CategoryUtils.isWs(channelGroup)) {
                        List<ChannelGroupOuterClass.Channel> channels = getGroupValidChannels(channelGroup);
                        refreshing = pushChannelsToTv(channels, pushChannelItems)
                                || refreshing;
                    }
                }

                for (ChannelGroupOuterClass.ChannelGroup channelGroup : chaList) {
                    if (channelGroup == null) {
                        continue;
                    }
                    if (CategoryUtils.isGq(channelGroup)) {
                        List<ChannelGroupOuterClass.Channel> channels = getGroupValidChannels(channelGroup);
                        refreshing = pushChannelsToTv(channels, pushChannelItems)
                                || refreshing;
                    }
                }


                // 本地频道
                for (ChannelGroupOuterClass.ChannelGroup channelGroup : chaList) {
                    if (channelGroup == null) {
                        continue;
                    }
                    if (CategoryUtils.isLocalSetting(channelGroup)) {
                        List<ChannelGroupOuterClass.Channel> channels = getGroupValidChannels(channelGroup);
                        refreshing = pushChannelsToTv(channels, pushChannelItems)
                                || refreshing;
                    }
                }
                return null;
            }

        }.execute(new Void[0]);

    }

    /**
     * Appends one item per non-null channel: its name, its number as text (12 becomes "12") and
     * cachehours 0. Then it pushes the accumulated list. Returns false without pushing for a null
     * or empty input, and false when AppService throws.
     */
    public final boolean pushChannelsToTv(
            List<ChannelGroupOuterClass.Channel> channels,
            ArrayList<ChannelItem> pushChannelItems) {

        if (channels == null || channels.isEmpty()) {
            return false;
        }
        for (ChannelGroupOuterClass.Channel ci : channels) {
            if (ci == null) {
                continue;
            }
            ChannelItem channelItem = new ChannelItem();
            channelItem.name = ci.getName();
            channelItem.number = String.valueOf(ci.getNum());
            channelItem.cachehours = 0;
            pushChannelItems.add(channelItem);
        }

        try {
            Logger.info("LiveChannelManager", "updateTVChannel："
                    + pushChannelItems.size());
            AppService.updateTVChannel(context, pushChannelItems);
            return true;
        } catch (Exception ex) {
            Logger.error("LiveChannelManager", "", ex);
            return false;
        }
    }

    /**
     * This method and updateFilterCategory forward to the active source and do nothing before one
     * is promoted.
     */
    public void updateUserCategory() {
        if (_dataSource != null) {
            _dataSource.updateUserDefineCategory();
        }
    }

    public void updateFilterCategory() {
        if (_dataSource != null) {
            _dataSource.updateFilterOfficialCategory();
        }
    }

    /**
     * Rebuilds the default province's channels, drops those deleted from the local setting group,
     * stores the rest as localChannels and refreshes the area name. Returns false only when no
     * source is active; an empty result still stores an empty list.
     */
    public boolean loadAreaChannels() {
        if (_dataSource == null) {
            return false;
        }
        String prov = RegionManager.getInstance().getDefaultProvinceCode();
        String city = RegionManager.getInstance().getDefaultCityCode();
        areaChannels = buildAreaChannels(prov, city);
        List<ChannelGroupOuterClass.Channel> localList = new ArrayList<>();
        if (areaChannels != null && !areaChannels.isEmpty()) {
            for (ChannelGroupOuterClass.Channel c : areaChannels) {
                if (c == null) {
                    continue;
                }
                // Deletion is checked by channel id under the local setting identifier, so a
                // deleted channel still stays in areaChannels.
                if (DeletedChannelManager.getInstance(context)
                        .isChannelDeleted(c.getId(),
                                "tvlive_setting_local_channel_identifier")) {
                    continue;
                }
                localList.add(c);
            }
        }
        setLocalChannels(localList);
        loadAreaName(prov);
        // 设置地区分组是否可见
        if (!officialLoaded
                && _dataSource.updateLocalOfficialCategory(!localList
                .isEmpty())) {
            // Sent only before official data has loaded, and only when updateLocalOfficialCategory
            // returns true for the non-empty flag.
            sendUpdateBroadcast(context);
        }
        return true;
    }

    /**
     * Looks up the province by code; an unknown code gives the local fallback name from
     * getRegionName.
     */
    public final void loadAreaName(String provCode) {
        ProRegionEntity area = RegionManager.getInstance().findRegionByCode(
                provCode);
        this.area = getRegionName(area);
    }

    /**
     * Keeps only channels whose area equals provCode, in three runs: no city, then defaultCity,
     * then other cities of the province. Each run is sorted by number and deduplicated by
     * insertSorted. Example: P1 (num 5, no city), C1 (num 2, defaultCity) and O1 (num 1, other
     * city) come out as P1, C1, O1. Returns null for an empty provCode or no channels, and an
     * empty list when none match.
     */
    public final List<ChannelGroupOuterClass.Channel> buildAreaChannels(
            String provCode, String defaultCity) {

        if (TextUtils.isEmpty(provCode)) {
            return null;
        }

        List<ChannelGroupOuterClass.Channel> channels = getAllChannels();
        if (channels == null || channels.isEmpty()) {
            return null;
        }

        List<ChannelGroupOuterClass.Channel> distict = new ArrayList<>();
        List<ChannelGroupOuterClass.Channel> provChannels = new ArrayList<>();
        List<ChannelGroupOuterClass.Channel> cityChannels = new ArrayList<>();
        for (ChannelGroupOuterClass.Channel c : channels) {
            if (c == null) {
                continue;
            }
            if (!provCode.equals(c.getArea())) {
                continue;
            }

            // The first entry of each run is added as a copy built from the message; later entries
            // go through insertSorted, which also stores copies.
            if (StringUtils.isEmpty(c.getCity())) {
                if (distict.isEmpty()) {
                    ChannelGroupOuterClass.Channel nc = c.toBuilder().build();
                    distict.add(nc);
                } else {
                    distict = insertSorted(c, distict);
                }

            } else if (defaultCity.equals(c.getCity())) {
                // defaultCity.equals is reached only for channels that have a city, so defaultCity
                // must be non-null whenever a province channel names one.
                if (cityChannels.isEmpty()) {
                    ChannelGroupOuterClass.Channel nc = c.toBuilder().build();
                    cityChannels.add(nc);
                } else {
                    cityChannels = insertSorted(c, cityChannels);
                }

            } else {
                if (provChannels.isEmpty()) {
                    ChannelGroupOuterClass.Channel nc = c.toBuilder().build();
                    provChannels.add(nc);
                } else {
                    provChannels = insertSorted(c, provChannels);
                }

            }
        }

        // Appending keeps the runs in this fixed order whatever their numbers, so a city channel
        // numbered 1 still follows a province-wide channel numbered 50.
        if (!cityChannels.isEmpty()) {
            distict.addAll(cityChannels);
        }

        if (!provChannels.isEmpty()) {
            distict.addAll(provChannels);
        }

        return distict;
    }

    /**
     * Inserts a copy of ins into a list kept in ascending number order and returns that same list.
     * The scan runs from the end and keeps the lowest position whose number exceeds ins's, so ins
     * lands before the first larger number and after equal ones. Example: numbers 1, 5, 9 with ins
     * 7 give index 2 and the list 1, 5, 7, 9.
     */
    public final List<ChannelGroupOuterClass.Channel> insertSorted(
            ChannelGroupOuterClass.Channel ins,
            List<ChannelGroupOuterClass.Channel> list) {

        int index = list.size();
        int remove = -1;
        for (int i = list.size() - 1; i >= 0; i--) {
            ChannelGroupOuterClass.Channel c = list.get(i);
            if (c == null) {
                continue;
            }

            // A matching id whose number is not below ins's stops the scan with index -1, and the
            // list comes back unchanged. A matching id with a smaller number is marked for
            // removal, and the scan goes on.
            if (!TextUtils.isEmpty(ins.getId())
                    && ins.getId().equals(c.getId())) {
                if (ins.getNum() <= c.getNum()) {
                    // 已存在编号不小于它的同一频道，不再插入
                    index = -1;
                    break;
                }
                remove = i;
            }

            if (ins.getNum() < c.getNum()) {
                index = i;
            }
        }

        if (remove == index) {
            if (remove >= 0 && remove < list.size()) {
                list.set(index, ins.toBuilder().build());
            }
        }

        // Removal happens before insertion and shifts later slots left, hence the decrement.
        // Example: (a,3), (b,8) with ins (a,6) gives index 1 and remove 0. After removal the list
        // is (b,8), index drops to 0, and the result is (a,6), (b,8).
        if (remove >= 0 && remove < list.size()) {
            list.remove(remove);
        }

        if (index >= 0) {
            if (remove >= 0 && remove < index) {
                index--;
            }
            if (index > list.size()) {
                index = list.size();
            }
            list.add(index, ins.toBuilder().build());
        }
        return list;
    }

    /**
     * Registers at most one IpInfoReceiver, and only after init has stored a context; exceptions
     * are swallowed.
     */
    public final void registerIpReceiver() {
        try {
            if (ipInfoReceiver == null && context != null) {
                ipInfoReceiver = new IpInfoReceiver();
                IntentFilter filter = new IntentFilter("com.ralredor.action.IP_INFO_SYNCED");
                context.registerReceiver(ipInfoReceiver,
                        filter);
            }
        } catch (Exception exception) {
            // Ignore this ex.
        }
    }

    /**
     * Clears the field after unregistering, so registerIpReceiver can register a fresh receiver
     * later; an exception leaves the field as it was.
     */
    public void unregisterIpReceiver() {
        try {
            if (ipInfoReceiver != null && context != null) {
                context.unregisterReceiver(ipInfoReceiver);
                ipInfoReceiver = null;
            }
        } catch (Exception exception) {
            // Ignore this ex.
        }
    }

    public void onDestroy() {
    }

    /**
     * indexOf compares groups with equals, so a value-equal group matches; returns -1 for null,
     * for no valid groups and for no match.
     */
    public int getGroupIndex(ChannelGroupOuterClass.ChannelGroup group) {
        if (group == null) {
            // Category不传入空值
            return -1;
        }
        List<ChannelGroupOuterClass.ChannelGroup> chaList = getValidGroupList();
        if (chaList != null && chaList.size() > 0) {
            return chaList.indexOf(group);
        }
        return -1;
    }

    /**
     * Forwards updateGroup(false) to the source; false when none is active.
     */
    public boolean updateCurrentGroups() {
        if (_dataSource != null) {
            return _dataSource.updateGroup(false);
        }
        return false;
    }

    public void refreshConsole() {
        if (_dataSource != null) {
            _dataSource.consoleRefresh();
        }
    }

    /**
     * Matches the type case-insensitively against the valid groups. If nothing matches and the
     * type is exactly the favorite type, a new group named 收藏 is built on each call, but only when
     * the valid list is non-empty.
     */
    public ChannelGroupOuterClass.ChannelGroup findGroupByType(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        List<ChannelGroupOuterClass.ChannelGroup> chaList = getValidGroupList();
        if (chaList != null && !chaList.isEmpty()) {
            for (ChannelGroupOuterClass.ChannelGroup cha : chaList) {
                if (cha == null) {
                    continue;
                }
                if (type.equalsIgnoreCase(cha.getType())) {
                    return cha;
                }
            }

            if (TextUtils.equals(type, "tvlive_favorite")) {
                return ChannelGroupOuterClass.ChannelGroup.newBuilder()
                        .setName("收藏").setType(type).build();
            }
        }
        return null;
    }

    /**
     * True only when the channel has the lock flag and its id was added through addLockedChannel;
     * a stored id alone is not enough.
     */
    public boolean isLockedChannel(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        if (!ChannelUtils.isLock(channel)) {
            return false;
        }
        if (lockedChannelIds == null) {
            return false;
        }
        return lockedChannelIds.contains(channel.getId());
    }

    /**
     * Creates the id set on first use; a null channel is ignored, and a repeated id collapses in
     * the set.
     */
    public void addLockedChannel(ChannelGroupOuterClass.Channel channel) {
        if (channel != null) {
            if (lockedChannelIds == null) {
                lockedChannelIds = new HashSet<>();
            }
            lockedChannelIds.add(channel.getId());
        }
    }

    /**
     * A null blockedChannelIds means no channel is blocked.
     */
    public boolean isBlockedChannel(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        if (blockedChannelIds == null) {
            return false;
        }
        return blockedChannelIds.contains(channel.getId());
    }

    /**
     * Answers false for every channel, null included.
     */
    public boolean isExcludedChannel(ChannelGroupOuterClass.Channel channel) {
        return false;
    }

    /**
     * Returns the first non-null valid channel in group order, skipping favorite and find groups.
     * Favorites are tried only after every other group, and the filtered find channels come after
     * that.
     */
    public ChannelGroupOuterClass.Channel getFirstChannel() {

        List<ChannelGroupOuterClass.ChannelGroup> chaList = getValidGroupList();
        if (chaList == null || chaList.size() <= 0) {
            return null;
        }

        boolean findFav = false;
        boolean findSearch = false;
        for (ChannelGroupOuterClass.ChannelGroup channelGroup : chaList) {
            if (channelGroup == null) {
                continue;
            }
            if (CategoryUtils.isFavoriteCategory(channelGroup)) {
                findFav = true;
                continue;
            }

            if (CategoryUtils.isFindCategory(channelGroup)) {
                findSearch = true;
                continue;
            }

            List<ChannelGroupOuterClass.Channel> channels = getGroupValidChannels(channelGroup);
            if (channels != null && !channels.isEmpty()) {
                for (ChannelGroupOuterClass.Channel channel : channels) {
                    if (channel != null) {
                        return channel;
                    }
                }
            }
        }

        // findFav and findSearch only record that such groups are among the valid groups; their
        // channels come from FavoriteChannels and from AlbumManager's filtered list, not from the
        // source.
        if (findFav) {
            List<ChannelGroupOuterClass.Channel> channels = FavoriteChannels.getInstance()
                    .getChannels();
            if (channels != null && !channels.isEmpty()) {
                for (ChannelGroupOuterClass.Channel channel : channels) {
                    if (channel != null) {
                        return channel;
                    }
                }
            }
        }

        if (findSearch) {
            List<ChannelGroupOuterClass.Channel> channels = AlbumManager
                    .getInstance().getFilteredChannels();
            if (channels != null && !channels.isEmpty()) {
                for (ChannelGroupOuterClass.Channel channel : channels) {
                    if (channel != null) {
                        return channel;
                    }
                }
            }
        }

        return null;
    }


    /**
     * True when the active source has at least one valid group, even if every group is empty;
     * hasValidChannels is the check for channels.
     */
    public boolean hasGroups() {
        List<ChannelGroupOuterClass.ChannelGroup> chas = getValidGroupList();
        return chas != null && chas.size() > 0;
    }

    /**
     * Only tells whether init stored a context; the source may still be loading.
     */
    public boolean isInitialized() {
        return context != null;
    }

    /**
     * Reads the custom manager's visible channels, so hidden custom channels do not count.
     */
    public boolean isCustomChannelsEmpty() {
        List<ChannelGroupOuterClass.Channel> customChannelList = getCustomChannelList();
        return customChannelList == null || customChannelList.size() <= 0;
    }

    public boolean canDeleteGroup(String groupType) {
        return CategoryUtils.canDeleteCategory(groupType);
    }

    /**
     * Forwards to the source; does nothing before a source is promoted.
     */
    public void updateGwState() {
        if (_dataSource != null) {
            _dataSource.gwStateUpdate();
        }
    }

    /**
     * True only for an ad channel that findGroupContaining places in a group failing isGw; an ad
     * channel found in no group gives false.
     */
    public boolean isAdOutsideGw(ChannelGroupOuterClass.Channel channel) {

        if (channel == null) {
            return false;
        }

        if (!ChannelUtils.isAdChannel(channel)) {
            return false;
        }

        ChannelGroupOuterClass.ChannelGroup channelGroup = findGroupContaining(channel);
        return channelGroup != null && !CategoryUtils.isGw(channelGroup);
    }


    /**
     * Scans getAllEnabledChannels, where favorites come last, so the first ordinary channel with
     * this exact, case-sensitive name is returned; custom channels are never matched.
     */
    public ChannelGroupOuterClass.Channel findChannelByExactName(String name) {
        List<ChannelGroupOuterClass.Channel> all = getAllEnabledChannels();
        if (all == null || all.isEmpty() || TextUtils.isEmpty(name)) {
            return null;
        }
        for (ChannelGroupOuterClass.Channel channel : all) {
            if (channel == null
                    || !name.equals(channel.getName())
                    || ChannelUtils.isCustomChannel(channel)) {
                continue;
            }
            return channel;
        }
        return null;
    }


    /**
     * This method and the two below forward to the active source and return null when none is
     * promoted; random is passed through unchanged.
     */
    public ChannelGroupOuterClass.ChannelGroup getGroupByChannel(ChannelGroupOuterClass.Channel channel) {
        if (_dataSource != null) {
            return _dataSource.getGroupByChannel(channel);
        }
        return null;
    }

    public List<ChannelGroupOuterClass.ChannelGroup> getAllGroups() {
        if (_dataSource != null) {
            return _dataSource.getAllGroupList();
        }
        return null;
    }

    public ChannelGroupOuterClass.Channel getUndirectedFlowChannel(int random) {
        if (_dataSource != null) {
            return _dataSource.getUndirFlowChannel(random);
        }
        return null;
    }

    /**
     * Stream lists keyed by channel id, created on the first put; a second put for the same id
     * replaces the list.
     */
    public Map<String, List<AdSource>> streamsMap;

    /**
     * channel must be non-null, since its id is read without a check.
     */
    public void putStreams(ChannelGroupOuterClass.Channel channel, List<AdSource> stream) {
        if (streamsMap == null) {
            streamsMap = new HashMap<String, List<AdSource>>();
        }
        streamsMap.put(channel.getId(), stream);
    }

    public void removeStreams(ChannelGroupOuterClass.Channel channel) {
        if (channel == null || streamsMap == null) {
            return;
        }
        streamsMap.remove(channel.getId());
    }

    /**
     * Returns null both for an unknown id and for an id stored with a null list.
     */
    public List<AdSource> getStreams(ChannelGroupOuterClass.Channel channel) {
        if (channel != null && streamsMap != null
                && streamsMap.containsKey(channel.getId())) {
            return streamsMap.get(channel.getId());
        }
        return null;
    }

    /**
     * Trailer durations keyed by channel id, created on the first set.
     */
    public Map<String, Integer> trailerDurations;

    /**
     * channel must be non-null. The duration comes from the channel's trailer info.
     */
    public void setTrailerDuration(ChannelGroupOuterClass.Channel channel, int duration) {
        if (trailerDurations == null) {
            trailerDurations = new HashMap<String, Integer>();
        }
        trailerDurations.put(channel.getId(), duration);
    }

    /**
     * 0 when no trailer is known for the channel.
     */
    public int getTrailerDuration(ChannelGroupOuterClass.Channel channel) {
        if (channel != null && trailerDurations != null
                && trailerDurations.containsKey(channel.getId())) {
            return trailerDurations.get(channel.getId());
        }
        return 0;
    }

    /**
     * Example: a region named X gives X频道, and a null region gives 本地频道.
     */
    public final String getRegionName(ProRegionEntity area) {

        return (area == null ? "本地" : area.getName()) + "频道";
    }

    /**
     * Stores the given list itself; loadAreaChannels passes a fresh list each time, and
     * getGroupValidChannels hands this list out for the local setting group.
     */
    public void setLocalChannels(List<ChannelGroupOuterClass.Channel> areaChannels) {
        this.localChannels = areaChannels;
    }

    public String getAreaName() {
        return area;
    }

    /**
     * Walks forward in a circle from the group and skips null, favorite and empty groups. It stops
     * when it wraps back to the start, returning null if no other group qualifies. Example: with
     * groups A, B, C and group C, the walk starts at index 0 and returns A if A has valid
     * channels.
     */
    public ChannelGroupOuterClass.ChannelGroup getNextGroup(
            ChannelGroupOuterClass.ChannelGroup group) {

        if (group == null) {
            return null;
        }

        List<ChannelGroupOuterClass.ChannelGroup> chaList = getValidGroupList();
        if (chaList == null || chaList.size() <= 0) {
            return null;
        }

        int index = chaList.indexOf(group);
        if (index < 0) {
            return null;
        }

        int nextIndex = index == chaList.size() - 1 ? 0 : index + 1;
        while (nextIndex != index) {
            List<ChannelGroupOuterClass.Channel> channels = getGroupValidChannels(chaList
                    .get(nextIndex));
            if (chaList.get(nextIndex) != null
                    && !CategoryUtils.isFavoriteCategory(chaList.get(nextIndex))
                    && channels != null && channels.size() > 0) {
                return chaList.get(nextIndex);
            }
            nextIndex++;
            nextIndex = nextIndex >= chaList.size() ? 0 : nextIndex;
        }
        return null;
    }

    /**
     * Walks backward in a circle. A find group qualifies only when AlbumManager calls at least one
     * of its channels playable; other groups must be non-favorite and non-empty. Example: from A
     * in A, B, C the walk starts at C.
     */
    public ChannelGroupOuterClass.ChannelGroup getPreviousGroup(
            ChannelGroupOuterClass.ChannelGroup group) {

        if (group == null) {
            return null;
        }

        List<ChannelGroupOuterClass.ChannelGroup> chaList = getValidGroupList();
        if (chaList == null || chaList.size() <= 0) {
            return null;
        }

        int index = chaList.indexOf(group);
        if (index < 0) {
            return null;
        }

        int previousIndex = index == 0 ? chaList.size() - 1 : index - 1;
        while (previousIndex != index) {
            List<ChannelGroupOuterClass.Channel> channels = getGroupValidChannels(chaList
                    .get(previousIndex));
            if (chaList.get(previousIndex) != null
                    && CategoryUtils.isFindCategory(chaList
                    .get(previousIndex))) {
                boolean canLoop = false;
                // For find groups, channels comes from AlbumManager's visible list through
                // getGroupValidChannels.
                for (ChannelGroupOuterClass.Channel channel : channels) {
                    if (AlbumManager.isPlayableChannel(channel)) {
                        canLoop = true;
                    }
                }
                if (!canLoop) {
                    previousIndex--;
                    previousIndex = previousIndex < 0 ? chaList.size() - 1
                            : previousIndex;
                    continue;
                }
                return chaList.get(previousIndex);
            }
            if (chaList.get(previousIndex) != null
                    && !CategoryUtils.isFavoriteCategory(chaList
                    .get(previousIndex)) && channels != null
                    && channels.size() > 0) {
                return chaList.get(previousIndex);
            }
            previousIndex--;
            previousIndex = previousIndex < 0 ? chaList.size() - 1
                    : previousIndex;
        }
        return null;
    }

    public ChannelGroupOuterClass.Channel findChannelById(String channelId) {
        if (TextUtils.isEmpty(channelId) || _dataSource == null) {
            return null;
        }
        List<ChannelGroupOuterClass.ChannelGroup> cas = getValidGroupList();
        if (cas == null || cas.size() <= 0) {
            return null;
        }

        // Ids starting with custom_ are looked up only among the visible custom channels, at the
        // first custom group in the valid list. Other groups are skipped for them, and null comes
        // back if that group has no match.
        boolean isCustomDiy = channelId.startsWith("custom_");

        List<ChannelGroupOuterClass.Channel> unDefined = null;
        try {
            for (ChannelGroupOuterClass.ChannelGroup ca : cas) {
                if (ca == null) {
                    continue;
                }

                if (isCustomDiy) {
                    if (CategoryUtils.isCustomCategory(ca)) {
                        List<ChannelGroupOuterClass.Channel> channels = CustomChannelManager
                                .getInstance(context)
                                .getVisibleChannels();
                        if (channels == null || channels.isEmpty()) {
                            return null;
                        }
                        for (ChannelGroupOuterClass.Channel channel : channels) {
                            if (channel == null) {
                                continue;
                            }
                            if (channelId.equals(channel.getId())) {
                                return channel;
                            }
                        }
                        return null;
                    }
                    continue;
                }

                // Groups with index info answer through their id-to-index map; groups without it
                // are collected and scanned linearly after every indexed group.
                CategoryChasInfo chas = _dataSource.getChannelsInfo(ca);

                if (chas == null) {
                    List<ChannelGroupOuterClass.Channel> channels = getGroupValidChannels(ca);
                    if (channels == null || channels.isEmpty()) {
                        continue;
                    }
                    if (unDefined == null) {
                        unDefined = new ArrayList<ChannelGroupOuterClass.Channel>();
                    }
                    unDefined.addAll(channels);
                    continue;
                }

                if (chas.getValidIdIndexMap() == null
                        || chas.getValidIdIndexMap().isEmpty()) {
                    continue;
                }
                Integer integer = chas.getValidIdIndexMap().get(channelId);
                if (integer == null) {
                    continue;
                }
                // An out-of-range index makes the map reset; a failure of the following get is
                // swallowed, and the search continues with the next group.
                if (chas.getValidChannels() != null
                        && (integer < 0 || integer >= chas
                        .getValidChannels().size())) {
                    chas.resetValidIdIndexMap();
                }
                try {
                    return chas.getValidChannels().get(integer);
                } catch (Throwable ignore) {
                    // Ignore this ex.
                }

            }

            if (unDefined == null || unDefined.isEmpty()) {
                return null;
            }
            for (ChannelGroupOuterClass.Channel channel : unDefined) {
                if (channel == null) {
                    continue;
                }
                if (channelId.equals(channel.getId())) {
                    return channel;
                }
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return null;
    }

    /**
     * Unlike the exact-name lookup, this one does not skip custom channels; startsWith is
     * case-sensitive, and the first match in getAllEnabledChannels order wins.
     */
    public ChannelGroupOuterClass.Channel findChannelByNamePrefix(String name) {
        List<ChannelGroupOuterClass.Channel> all = getAllEnabledChannels();
        if (all == null || all.isEmpty() || TextUtils.isEmpty(name)) {
            return null;
        }
        for (ChannelGroupOuterClass.Channel channel : all) {
            if (channel == null || !channel.getName().startsWith(name)) {
                continue;
            }
            return channel;
        }
        return null;
    }

    /**
     * Returns the first channel with that number, so when favorites repeat a channel, the ordinary
     * group's copy is found first.
     */
    public ChannelGroupOuterClass.Channel findChannelByNum(int channelNum) {
        List<ChannelGroupOuterClass.Channel> allChannels = getAllEnabledChannels();
        if (allChannels != null && allChannels.size() > 0) {
            for (ChannelGroupOuterClass.Channel channel : allChannels) {
                if (channel != null && channel.getNum() == channelNum) {
                    return channel;
                }
            }
        }
        return null;
    }

    /**
     * Tests membership with indexOf on the group's own channel list, which uses equals, so a
     * value-equal copy matches.
     */
    public ChannelGroupOuterClass.ChannelGroup findGroupWithChannel(
            ChannelGroupOuterClass.Channel channel) {
        if (channel == null || _dataSource == null) {
            return null;
        }
        List<ChannelGroupOuterClass.ChannelGroup> chaList = getValidGroupList();
        if (chaList == null || chaList.isEmpty()) {
            return null;
        }
        for (ChannelGroupOuterClass.ChannelGroup group : chaList) {
            if (group == null
                    || group.getChannelsList() == null
                    || group.getChannelsList().isEmpty()) {
                continue;
            }
            if (group.getChannelsList().indexOf(channel) >= 0) {
                return group;
            }
        }
        return null;
    }

    /**
     * Compares numeric group ids; the first valid group with that id wins.
     */
    public ChannelGroupOuterClass.ChannelGroup findGroupById(int categoryId) {
        List<ChannelGroupOuterClass.ChannelGroup> chaList = getValidGroupList();
        if (chaList == null || chaList.isEmpty()) {
            return null;
        }
        for (ChannelGroupOuterClass.ChannelGroup cha : chaList) {
            if (cha == null || categoryId != cha.getId()) {
                continue;
            }
            return cha;
        }
        return null;
    }

    /**
     * Searches all groups, not only valid ones. A custom channel maps to the first custom group
     * without a membership check. Any other channel maps to the first group where indexInGroup,
     * which reads deleted-channel index maps, finds it.
     */
    public ChannelGroupOuterClass.ChannelGroup findGroupOf(ChannelGroupOuterClass.Channel channel) {
        if (channel == null || _dataSource == null) {
            return null;
        }

        boolean isCustomChannel = ChannelUtils.isCustomChannel(channel);

        List<ChannelGroupOuterClass.ChannelGroup> chaList = getAllGroups();
        if (chaList == null || chaList.isEmpty()) {
            return null;
        }
        for (ChannelGroupOuterClass.ChannelGroup group : chaList) {
            if (group == null) {
                continue;
            }
            if (isCustomChannel) {
                if (CategoryUtils.isCustomCategory(group)) {
                    return group;
                }
            } else {
                int index = indexInGroup(group, channel);
                if (index >= 0) {
                    return group;
                }

            }
        }
        return null;
    }

    public ChannelGroupOuterClass.ChannelGroup getCurrentGroup() {
        return _currentGroup;
    }

    /**
     * Looks the id up in each group's deleted-channel index map across all groups; when the list
     * cannot serve the mapped index, the failure is swallowed and the next group is tried.
     */
    public ChannelGroupOuterClass.Channel findDelChannelById(String channelId) {

        if (_dataSource == null || StringUtils.isEmpty(channelId)) {
            return null;
        }

        List<ChannelGroupOuterClass.ChannelGroup> cas = getAllGroups();
        if (cas == null || cas.size() <= 0) {
            return null;
        }

        for (ChannelGroupOuterClass.ChannelGroup ca : cas) {
            if (ca == null) {
                continue;
            }

            CategoryChasInfo chas = _dataSource.getChannelsInfo(ca);

            if (chas == null
                    || chas.getDelIdIndexMap() == null
                    || chas.getDelIdIndexMap().isEmpty()) {
                continue;
            }
            Integer integer = chas.getDelIdIndexMap().get(channelId);
            if (integer == null) {
                continue;
            }
            try {
                return chas.getDelChannels().get(integer);
            } catch (Throwable ignore) {
                // Ignore this ex.
            }
        }

        return null;
    }

    /**
     * Tries the deleted-channel maps first, then every custom channel, visible or not; returns
     * null when neither holds the id or no source is active.
     */
    public ChannelGroupOuterClass.Channel findChannelWithFallback(String channelId) {
        if (_dataSource == null) {
            return null;
        }
        if (StringUtils.isEmpty(channelId)) {
            return null;
        }

        ChannelGroupOuterClass.Channel ch = findDelChannelById(channelId);
        if (ch == null) {
            List<ChannelGroupOuterClass.Channel> customChannels = CustomChannelManager
                    .getInstance(context)
                    .getAllChannels();
            if (customChannels == null || customChannels.isEmpty()) {
                return null;
            }
            for (ChannelGroupOuterClass.Channel channel : customChannels) {
                if (channel == null) {
                    continue;
                }
                if (channelId.equals(channel.getId())) {
                    return channel;
                }
            }
            return null;
        }
        return ch;
    }

    public void setCurrentGroup(ChannelGroupOuterClass.ChannelGroup group) {
        this._currentGroup = group;
    }

    /**
     * Runs only when auto play is on, YourPlayer is enabled and some valid group has channels; a
     * failure of getStartChannel or of the plugin call is swallowed.
     */
    public void loadFirstPlayChannel() {
        Logger.debug("LiveChannelManager", "loadFirstPlayChannelInfo:" + hasValidChannels());
        if (this.autoPlayEnabled && YourPlayer.isEnabled() && hasValidChannels()) {
            try {
                ChannelGroupOuterClass.Channel channel = LivePlayer
                        .getStartChannel(this.context);

                // Saving is skipped when the start channel's id equals the last saved one, so the
                // plugin is not asked to load the same channel twice in a row.
                if (channel != null && (TextUtils.isEmpty(this.lastPlayedChannelId)
                        || !this.lastPlayedChannelId.equals(channel.getId()))) {
                    saveLastPlayedChannel(channel);
                }
            } catch (Exception ignore) {
                // Ignore this ex.
            }
        }
    }

    /**
     * PluginManager.loadChannel runs before the id is recorded, so if it throws, the id stays
     * unchanged and the next attempt tries again.
     */
    public final void saveLastPlayedChannel(
            ChannelGroupOuterClass.Channel startChannel) {
        if (startChannel == null) {
            return;
        }
        PluginManager.loadChannel(startChannel.getId());
        this.lastPlayedChannelId = startChannel.getId();
    }

    /**
     * Unlike hasGroups, this needs a valid group with valid channels; local, custom, favorite and
     * find groups take their channels from their own managers.
     */
    public boolean hasValidChannels() {

        if (_dataSource == null) {
            return false;
        }

        List<ChannelGroupOuterClass.ChannelGroup> chaList = _dataSource.getValidGroupList();
        if (chaList == null || chaList.isEmpty()) {
            return false;
        }

        for (ChannelGroupOuterClass.ChannelGroup chasInfo : chaList) {
            List<ChannelGroupOuterClass.Channel> chas = getGroupValidChannels(chasInfo);
            if (chas != null && !chas.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Marks dataRefreshed first. If the pending source is absent or has no valid groups, nothing
     * else changes. Otherwise it becomes current and the reload runs in the background.
     */
    public void switchToPendingSource() {
        dataRefreshed = true;
        if (_pendingSource == null
                || _pendingSource.getValidGroupList() == null
                || _pendingSource.getValidGroupList().isEmpty()) {
            return;
        }
        _dataSource = _pendingSource;
        _pendingSource = null;

        new SafeAsyncTask<Void>() {

            @Override
            public Void doInBackgroundSafely() {
                // Here favorites get only event 1, and they are reloaded after the flags are
                // cleared; the observer is re-registered on the new source last.
                FavoriteChannels.getInstance().getDataObserver().onChange(1);
                loadAreaChannels();
                triggerCategoryUpdate();
                loadFirstPlayChannel();
                HotPresenter.resolveChannels();
                // Asks listeners to play channel 1 once the new data is in place.
                sendPlayChannelBroadcast(ChannelGroupManager.this.context, 1);
                dataRefreshed = false;
                officialLoaded = false;
                FavoriteChannels.getInstance().reload();
                registerObservers(_dataSource);
                return null;
            }
        }.execute();

    }

    /**
     * Returns 0 both for a stored index of 0 and for an unknown channel, so callers cannot tell
     * the two apart.
     */
    public int getChannelIndex(ChannelGroupOuterClass.Channel channel) {
        if (channel != null
                && channelIndexMap != null
                && channelIndexMap.containsKey(channel.getId())) {
            return channelIndexMap.get(channel.getId());
        }
        return 0;
    }

    public Map<String, Integer> channelIndexMap;

    /**
     * channel must be non-null, since its id is read without a check.
     */
    public void putChannelIndex(ChannelGroupOuterClass.Channel channel, int index) {
        if (channelIndexMap == null) {
            channelIndexMap = new HashMap<String, Integer>();
        }
        channelIndexMap.put(channel.getId(), index);
    }

    public void removeChannelIndex(ChannelGroupOuterClass.Channel channel) {
        if (channel == null || channelIndexMap == null) {
            return;
        }
        channelIndexMap.remove(channel.getId());
    }


    /**
     * Returns how many channels the group has, not an index: favorites count FavoriteChannels,
     * other groups their valid channels, and null gives 0.
     */
    public int getChannelIndexInGroupFallback(ChannelGroupOuterClass.ChannelGroup cha) {
        if (cha == null) {
            // Category不传入空值
            return 0;
        }
        List<ChannelGroupOuterClass.Channel> channels = CategoryUtils.isFavoriteCategory(cha) ?
                FavoriteChannels.getInstance().getChannels() : ChannelGroupManager.getInstance().getGroupValidChannels(cha);
        if (channels != null) {
            return channels.size();
        }
        return 0;
    }

    public int getChannelIndexInGroup(ChannelGroupOuterClass.ChannelGroup group,
                                      ChannelGroupOuterClass.Channel channel) {
        return indexOfChannel(group, channel, null);
    }

    /**
     * Without index info, it scans with equals through the given channels, or the hot list for
     * isRebo groups, or the group's valid channels. With index info, it checks the mapped slot by
     * identity, then later slots. If no slot holds the same object, the mapped index itself is
     * returned. Example: the map says 3 and the object sits at 4, so the result is 4.
     */
    public int indexOfChannel(ChannelGroupOuterClass.ChannelGroup cha,
                              ChannelGroupOuterClass.Channel channel, List<ChannelGroupOuterClass.Channel> channels) {

        if (cha == null || channel == null || _dataSource == null) {
            return -1;
        }

        CategoryChasInfo chas = _dataSource.getChannelsInfo(cha);

        if (chas == null) {
            if (channels == null) {
                channels = CategoryUtils.isRebo(cha) ? HotPresenter.getChannelList() : getGroupValidChannels(cha);
            }
            if (channels == null || channels.isEmpty()) {
                return -1;
            }
            for (int index = 0; index < channels.size(); index++) {
                ChannelGroupOuterClass.Channel c = channels.get(index);
                if (c == null) {
                    continue;
                }
                if (c.equals(channel)) {
                    return index;
                }
            }

            return -1;
        }

        ArrayMap<String, Integer> validIdIndexMap = chas.getValidIdIndexMap();

        if (validIdIndexMap == null || validIdIndexMap.isEmpty()) {
            return -1;
        }

        Integer index = validIdIndexMap.get(channel.getId());

        if (index == null) {
            return -1;
        }

        if (index < chas.getValidChannels().size()
                && channel == chas.getValidChannels().get(index)) {
            return index;
        } else {
            for (int i = index; i < chas.getValidChannels().size(); i++) {
                ChannelGroupOuterClass.Channel c = chas.getValidChannels().get(i);
                if (c == null) {
                    continue;
                }
                if (c == channel) {
                    return i;
                }
            }
        }

        return index;
    }

    /**
     * Custom groups are scanned in the custom manager's full list with equals. Other groups use
     * the deleted-channel index map, with the identity check and forward scan of indexOfChannel,
     * and give -1 when the group has no index info.
     */
    public int indexInGroup(ChannelGroupOuterClass.ChannelGroup cha,
                            ChannelGroupOuterClass.Channel channel) {

        if (cha == null || channel == null || _dataSource == null) {
            return -1;
        }

        if (CategoryUtils.isCustomCategory(cha)) {
            List<ChannelGroupOuterClass.Channel> cs = CustomChannelManager
                    .getInstance(context)
                    .getAllChannels();
            if (cs != null && !cs.isEmpty()) {
                for (int index = 0; index < cs.size(); index++) {
                    ChannelGroupOuterClass.Channel c = cs.get(index);
                    if (c == null) {
                        continue;
                    }
                    if (c.equals(channel)) {
                        return index;
                    }
                }
            }
            return -1;
        }

        CategoryChasInfo chas = _dataSource.getChannelsInfo(cha);

        if (chas == null) {
            return -1;
        }

        ArrayMap<String, Integer> idIndexMap = chas.getDelIdIndexMap();
        if (idIndexMap == null || idIndexMap.isEmpty()) {
            return -1;
        }

        Integer index = idIndexMap.get(channel.getId());

        if (index == null) {
            return -1;
        }
        if (index < chas.getDelChannels().size() && channel == chas.getDelChannels().get(index)) {
            return index;
        } else {
            for (int i = index; i < chas.getDelChannels().size(); i++) {
                ChannelGroupOuterClass.Channel c = chas.getDelChannels().get(i);
                if (c == null) {
                    continue;
                }
                if (c == channel) {
                    return i;
                }
            }
        }

        return index;
    }

    /**
     * True for a non-null channel that has the lock or viewing-hall flag and an id that is not
     * excluded; a null excludedChannelIds excludes nothing.
     */
    public boolean isVisible(ChannelGroupOuterClass.Channel c) {
        if (c == null) {
            return false;
        }
        if (!ChannelUtils.isLock(c) && !ChannelUtils.isViewingHall(c)) {
            return false;
        }
        return excludedChannelIds == null || !excludedChannelIds.contains(c.getId());
    }

    /**
     * Concatenates each group's full list from the source across all groups, not only valid ones,
     * and keeps repeats; returns null when no group yields a list.
     */
    public List<ChannelGroupOuterClass.Channel> getAllChannels() {
        if (_dataSource == null) {
            return null;
        }
        List<ChannelGroupOuterClass.Channel> allChannels = null;
        List<ChannelGroupOuterClass.ChannelGroup> chas = getInstance().getAllGroups();
        if (chas == null || chas.size() <= 0) {
            return null;
        }
        for (ChannelGroupOuterClass.ChannelGroup cha : chas) {
            if (cha == null) {
                continue;
            }
            List<ChannelGroupOuterClass.Channel> channels = _dataSource.getGroupAllChannelList(cha);
            if (channels != null) {
                if (allChannels == null) {
                    allChannels = new ArrayList<ChannelGroupOuterClass.Channel>();
                }
                allChannels.addAll(channels);
            }
        }
        return allChannels;
    }

    /**
     * Favorites are held back and appended after every other group. Returns an empty list, not
     * null, when groups exist but none has channels.
     */
    public List<ChannelGroupOuterClass.Channel> getAllEnabledChannels() {
        List<ChannelGroupOuterClass.ChannelGroup> chas = getValidGroupList();
        if (chas == null || chas.size() <= 0) {
            return null;
        }
        List<ChannelGroupOuterClass.Channel> channels = new ArrayList<ChannelGroupOuterClass.Channel>();
        List<ChannelGroupOuterClass.Channel> fav = null;
        for (ChannelGroupOuterClass.ChannelGroup channelGroup : chas) {
            if (channelGroup == null) {
                continue;
            }
            if (CategoryUtils.isFavoriteCategory(channelGroup)) {
                fav = FavoriteChannels.getInstance().getChannels();
            } else {
                List<ChannelGroupOuterClass.Channel> group = getGroupValidChannels(channelGroup);
                if (group != null) {
                    channels.addAll(group);
                }
            }
        }
        if (fav != null && !fav.isEmpty()) {
            channels.addAll(fav);
        }
        return channels;
    }

    public List<ChannelGroupOuterClass.Channel> queryChannelsByLetter(String letters) {
        if (_dataSource != null) {
            return _dataSource.queryByLetter(letters);
        }
        return null;
    }

    /**
     * Valid-group lookups funnel through here; returns null before a source is active.
     */
    public List<ChannelGroupOuterClass.ChannelGroup> getValidGroupList() {
        if (_dataSource != null) {
            return _dataSource.getValidGroupList();
        }
        return null;
    }

    /**
     * Walks all groups, not only valid ones, through getAllGroupChannels, so local setting counts
     * areaChannels before deletion filtering.
     */
    public boolean hasAnyGroupChannels() {
        if (_dataSource == null) {
            return false;
        }
        List<ChannelGroupOuterClass.ChannelGroup> chaList = _dataSource.getAllGroupList();
        if (chaList == null || chaList.isEmpty()) {
            return false;
        }
        for (ChannelGroupOuterClass.ChannelGroup channelGroup : chaList) {
            List<ChannelGroupOuterClass.Channel> channels = getAllGroupChannels(channelGroup);
            if (channels != null && !channels.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Orders the valid groups by the saved group-edit preference, a list of types joined by
     * ###-###. An empty preference returns every valid group in source order. Otherwise only
     * listed types appear, in listed order. Example: a saved a###-###c with groups a, b, c gives
     * a, c.
     */
    public List<ChannelGroupOuterClass.ChannelGroup> getSortedGroups(Context context) {
        if (context == null) {
            return null;
        }
        PrefStore prefStore = new PrefStore(context);
        List<ChannelGroupOuterClass.ChannelGroup> result = new ArrayList<>();
        List<ChannelGroupOuterClass.ChannelGroup> ids = getInstance().getValidGroupList();
        if (ids == null) {
            return result;
        }
        String groupEdit = prefStore.getString("Key_group_edit", "");

        if (TextUtils.isEmpty(groupEdit)) {
            result.addAll(0, ids);
            return result;
        }

        String splitter = "###-###";
        String[] cates = groupEdit.split(splitter);
        List<ChannelGroupOuterClass.ChannelGroup> chaList = new ArrayList<>(ids);

        // Each saved type takes the last remaining group of that type, scanning from the end, and
        // removes it, so a repeated type takes the next one.
        for (String groupType : cates) {
            if (TextUtils.isEmpty(groupType)) {
                continue;
            }
            for (int j = chaList.size() - 1; j >= 0; j--) {
                ChannelGroupOuterClass.ChannelGroup group = chaList.get(j);
                if (group == null) {
                    continue;
                }
                if (TextUtils.equals(group.getType(), groupType)) {
                    result.add(group);
                    chaList.remove(group);
                    break;
                }
            }
        }
        return result;
    }

    public List<ChannelGroupOuterClass.Channel> getCustomChannelList() {
        return CustomChannelManager.getInstance(context)
                .getVisibleChannels();
    }

    /**
     * Case-insensitive type match over the valid groups; false while no source is active.
     */
    public boolean hasGroupType(String type) {
        if (TextUtils.isEmpty(type) || _dataSource == null) {
            return false;
        }

        List<ChannelGroupOuterClass.ChannelGroup> chaList = getValidGroupList();
        if (chaList == null || chaList.size() <= 0) {
            return false;
        }

        for (ChannelGroupOuterClass.ChannelGroup channelGroup : chaList) {
            if (channelGroup == null) {
                continue;
            }

            if (type.equalsIgnoreCase(channelGroup.getType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A VIP group without valid channels is skipped, so the first non-empty one is returned.
     */
    public ChannelGroupOuterClass.ChannelGroup getVipGroup() {
        List<ChannelGroupOuterClass.ChannelGroup> chas = getValidGroupList();
        if (chas == null || chas.isEmpty()) {
            return null;
        }
        for (ChannelGroupOuterClass.ChannelGroup cha : chas) {
            if (cha == null) {
                continue;
            }
            if (cha.getIsVip()) {
                List<ChannelGroupOuterClass.Channel> channels = getGroupValidChannels(cha);
                if (channels == null || channels.isEmpty()) {
                    continue;
                }
                return cha;
            }
        }
        return null;
    }

    /**
     * Joins the valid channels of each non-custom, non-favorite group and appends favorites.
     * Returns null when no group gave a list and favorites are empty. Example: group A with two
     * channels plus one favorite gives A's two channels, then the favorite.
     */
    public List<ChannelGroupOuterClass.Channel> getCombinedChannels() {

        List<ChannelGroupOuterClass.ChannelGroup> chaList = getValidGroupList();
        if (chaList == null || chaList.size() <= 0) {
            return null;
        }

        List<ChannelGroupOuterClass.Channel> combined = null;
        List<ChannelGroupOuterClass.Channel> hot = null;
        for (ChannelGroupOuterClass.ChannelGroup channelGroup : chaList) {
            if (channelGroup == null || CategoryUtils.isCustomCategory(channelGroup)) {
                continue;
            }

            if (CategoryUtils.isFavoriteCategory(channelGroup)) {
                hot = FavoriteChannels.getInstance().getChannels();
                continue;
            }

            List<ChannelGroupOuterClass.Channel> groupValidChannels = getGroupValidChannels(channelGroup);
            if (groupValidChannels == null) {
                continue;
            }

            if (combined == null) {
                combined = new ArrayList<>();
            }
            combined.addAll(groupValidChannels);
        }
        if (combined == null) {
            if (hot != null && !hot.isEmpty()) {
                combined = new ArrayList<>();
                combined.addAll(hot);
            }
        } else {
            if (combined != null && hot != null && !hot.isEmpty()) {
                combined.addAll(hot);
            }
        }
        return combined;
    }

    /**
     * Full lists, as opposed to getGroupValidChannels: local setting gives areaChannels before
     * deletion filtering, custom gives all custom channels, find gives AlbumManager's complete
     * list. The last line reads _dataSource, so a source must be active.
     */
    public List<ChannelGroupOuterClass.Channel> getAllGroupChannels(ChannelGroupOuterClass.ChannelGroup channelGroup) {
        if (CategoryUtils.isLocalSetting(channelGroup)) {
            return areaChannels;
        }
        if (CategoryUtils.isFavoriteCategory(channelGroup)) {
            return FavoriteChannels.getInstance().getChannels();
        }
        if (CategoryUtils.isCustomCategory(channelGroup)) {
            return CustomChannelManager.getInstance(context)
                    .getAllChannels();
        }
        if (CategoryUtils.isFindCategory(channelGroup)) {
            return AlbumManager.getInstance().getChannels();
        }
        return _dataSource.getGroupAllChannelList(channelGroup);
    }

    /**
     * Takes the source's menu list first; only when it is null or empty do local and custom groups
     * fall back to localChannels and the visible custom channels. A source must be active.
     */
    public List<ChannelGroupOuterClass.Channel> getGroupChannels(ChannelGroupOuterClass.ChannelGroup g) {

        if (g == null) {
            return null;
        }

        List<ChannelGroupOuterClass.Channel> channels = _dataSource
                .getGroupMenuChannelList(g);
        if (channels == null || channels.isEmpty()) {
            if (CategoryUtils.isLocalSetting(g)) {
                return localChannels;
            }
            if (CategoryUtils.isCustomCategory(g)) {
                return CustomChannelManager.getInstance(context)
                        .getVisibleChannels();
            }
        }

        return channels;

    }

    /**
     * For the group named 地方频道 with a current channel, returns the province list from
     * regionChannelMap that holds current by id. Otherwise, or when no province list holds it,
     * returns the group's valid channels from the source.
     */
    public List<ChannelGroupOuterClass.Channel> getGroupChannelsFor(
            ChannelGroupOuterClass.ChannelGroup value, ChannelGroupOuterClass.Channel current) {
        if (value == null) {
            return null;
        }
        if (CategoryUtils.isLocalSetting(value)) {
            return localChannels;
        }
        if (CategoryUtils.isCustomCategory(value)) {
            return CustomChannelManager.getInstance(context)
                    .getVisibleChannels();
        }
        if (CategoryUtils.isFavoriteCategory(value)) {
            return FavoriteChannels.getInstance().getChannels();
        }
        if (CategoryUtils.isFindCategory(value)) {
            return AlbumManager.getInstance().getVisibleChannels();
        }
        List<ChannelGroupOuterClass.Channel> group;
        if (_dataSource != null) {
            group = null;
            if (TextUtils.equals(value.getName(), "地方频道")) {

                if (current != null) {
                    loadRegionChannelMap();
                    if (!regionChannelMap.isEmpty()) {
                        for (ProRegionEntity p : regionChannelMap.keySet()) {
                            List<ChannelGroupOuterClass.Channel> regionChannels = regionChannelMap.get(p);
                            // Provinces without local channels are stored with null, and they are
                            // skipped here.
                            if (regionChannels == null) {
                                continue;
                            }
                            for (ChannelGroupOuterClass.Channel c : regionChannels) {
                                if (TextUtils.equals(c.getId(), current.getId())) {
                                    group = regionChannels;
                                    break;
                                }
                            }
                            if (group != null) {
                                break;
                            }
                        }
                    }
                }
            }
            if (group == null) {
                group = _dataSource.getGroupValidChannelList(value);
            }
            return group;
        }
        return null;
    }

    /**
     * Built once on first use by loadRegionChannelMap and then reused as is by later calls.
     */
    public Map<ProRegionEntity, List<ChannelGroupOuterClass.Channel>> regionChannelMap = null;

    /**
     * For each province from RegionManager, stores the local-channel group's valid channels with
     * that area code; the early return makes the build run once.
     */
    public final void loadRegionChannelMap() {
        if (regionChannelMap != null) {
            return;
        }
        regionChannelMap = new HashMap<>();
        List<ProRegionEntity> regions = RegionManager.getInstance()
                .getProvinceList();
        for (ProRegionEntity p : regions) {
            List<ChannelGroupOuterClass.Channel> area = ChannelGroupManager.getInstance()
                    .getLocalChannelsByArea(p.getCode());
            regionChannelMap.put(p, area);
        }
    }

    /**
     * Returns null, not an empty list, when no channel matches or the local-channel group is
     * absent.
     */
    public List<ChannelGroupOuterClass.Channel> getLocalChannelsByArea(String areaCode) {
        if (TextUtils.isEmpty(areaCode)) {
            return null;
        }
        ChannelGroupOuterClass.ChannelGroup group = findGroupByType("tvlive_local_channel_identifier");
        if (group == null) {
            return null;
        }
        List<ChannelGroupOuterClass.Channel> channels = getGroupValidChannels(group);
        if (channels == null || channels.isEmpty()) {
            return null;
        }
        List<ChannelGroupOuterClass.Channel> result = null;
        for (ChannelGroupOuterClass.Channel c : channels) {
            if (c == null) {
                continue;
            }
            if (areaCode.equals(c.getArea())) {
                if (result == null) {
                    result = new ArrayList<ChannelGroupOuterClass.Channel>();
                }
                result.add(c);
            }
        }
        return result;

    }

    /**
     * Sends special groups to their managers before the source: local setting gives localChannels
     * after deletion filtering, custom gives visible custom channels, favorites give
     * FavoriteChannels, and find gives AlbumManager's visible list.
     */
    public List<ChannelGroupOuterClass.Channel> getGroupValidChannels(
            ChannelGroupOuterClass.ChannelGroup channelGroup) {
        if (channelGroup == null) {
            return null;
        }
        if (CategoryUtils.isLocalSetting(channelGroup)) {
            return localChannels;
        }
        if (CategoryUtils.isCustomCategory(channelGroup)) {
            return CustomChannelManager.getInstance(context)
                    .getVisibleChannels();
        }
        if (CategoryUtils.isFavoriteCategory(channelGroup)) {
            return FavoriteChannels.getInstance().getChannels();
        }
        if (CategoryUtils.isFindCategory(channelGroup)) {
            return AlbumManager.getInstance().getVisibleChannels();
        }
        if (_dataSource != null) {
            return _dataSource.getGroupValidChannelList(channelGroup);
        }
        return null;
    }

    /**
     * Ordinary groups are tried first through getChannelIndexInGroup; the favorite group is
     * returned only when no ordinary group holds the channel and an equal channel is among the
     * favorites.
     */
    public ChannelGroupOuterClass.ChannelGroup findGroupContaining(
            ChannelGroupOuterClass.Channel channel) {

        if (channel == null || _dataSource == null) {
            return null;
        }
        List<ChannelGroupOuterClass.ChannelGroup> chas = getValidGroupList();
        if (chas == null || chas.isEmpty()) {
            return null;
        }

        ChannelGroupOuterClass.ChannelGroup fav = null;

        List<ChannelGroupOuterClass.Channel> favChannels = null;

        for (ChannelGroupOuterClass.ChannelGroup channelGroup : chas) {
            if (channelGroup == null) {
                continue;
            }
            if (CategoryUtils.isFavoriteCategory(channelGroup)) {
                favChannels = FavoriteChannels.getInstance().getChannels();
                fav = channelGroup;
                continue;
            }

            int indexInGroup = getChannelIndexInGroup(channelGroup, channel);
            if (indexInGroup >= 0) {
                return channelGroup;
            }

        }

        if (favChannels != null && !favChannels.isEmpty()) {
            for (ChannelGroupOuterClass.Channel c : favChannels) {
                if (c == null) {
                    continue;
                }
                if (channel.equals(c)) {
                    return fav;
                }
            }
        }

        return null;
    }

    // The names the player, menus and search screens use for the members above.

    public boolean isLoaded() {
        // True once the active source has a valid group.
        return hasGroups();
    }

    public boolean hasContext() {
        return isInitialized();
    }

    /**
     * Called once the player plugin is up, so the start channel can be handed to it.
     */
    public void startUpdate() {
        loadFirstPlayChannel();
    }

    public List<ChannelGroupOuterClass.ChannelGroup> getChannelGroups() {
        return getValidGroupList();
    }

    public ChannelGroupOuterClass.ChannelGroup getLastGroup() {
        return getCurrentGroup();
    }

    public ChannelGroupOuterClass.ChannelGroup getChannelGroup(ChannelGroupOuterClass.Channel channel) {
        return getGroupByChannel(channel);
    }

    public int getGroupChannelCount(ChannelGroupOuterClass.ChannelGroup group) {
        // Gives the number of channels the group offers, via getChannelIndexInGroupFallback.
        return getChannelIndexInGroupFallback(group);
    }

    public List<ChannelGroupOuterClass.Channel> getGroupChannels(
            ChannelGroupOuterClass.ChannelGroup group, ChannelGroupOuterClass.Channel current) {
        return getGroupChannelsFor(group, current);
    }

    public ChannelGroupOuterClass.Channel findChannelByName(String name) {
        return findChannelByExactName(name);
    }

    public List<ChannelGroupOuterClass.Channel> searchChannels(String letters) {
        return queryChannelsByLetter(letters);
    }

    public void setStreams(ChannelGroupOuterClass.Channel channel, List<AdSource> streams) {
        putStreams(channel, streams);
    }

    /**
     * Ad channels outside the shopping group have a shopping recommendation.
     */
    public boolean hasRecommend(ChannelGroupOuterClass.Channel channel) {
        return isAdOutsideGw(channel);
    }

    public boolean needsLogin(ChannelGroupOuterClass.Channel channel) {
        // Delegates to isLockedChannel: the lock flag plus an id added through addLockedChannel.
        return isLockedChannel(channel);
    }

    /**
     * Lock and viewing-hall channels that are not unlocked: they play a trailer, and their lock
     * can be lifted on the TV.
     */
    public boolean isLocked(ChannelGroupOuterClass.Channel channel) {
        // isLocked, isTrailerChannel and supportsTvUnlock all answer with isVisible, so they
        // always agree.
        return isVisible(channel);
    }

    public boolean isTrailerChannel(ChannelGroupOuterClass.Channel channel) {
        return isVisible(channel);
    }

    public boolean supportsTvUnlock(ChannelGroupOuterClass.Channel channel) {
        return isVisible(channel);
    }

    /**
     * Lock channels are unlocked by casting from the phone.
     */
    public boolean isCastChannel(ChannelGroupOuterClass.Channel channel) {
        // Reads only the lock flag, so a viewing-hall channel, which isVisible accepts, answers
        // false here unless it is also locked.
        return ChannelUtils.isLock(channel);
    }

    /**
     * Registered by registerIpReceiver for the IP-info-synced action; each broadcast only asks
     * RegionManager to reload regions asynchronously, and area channels are not rebuilt here.
     */
    public static class IpInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            RegionManager.getInstance().loadRegionsAsync();
        }
    }
}
