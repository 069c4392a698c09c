/*
 * Holds the live-TV channel and group data behind the menus. OfficialDataSource loads it and hands
 * it back through ChannelBack. operateChannels stores each group's channels in mChannelMap, keyed
 * by group id, and then insertSourceCha runs a subclass hook and filterData. filterData filters
 * the channels of each group, rebuilds the all and valid group lists in updateGroup, and indexes
 * the channel spell names for queryByLetter. mChannelMap and the three group lists are shared
 * state, rebuilt in place by the update methods and read directly by the getters. Data observers
 * get a change type 1 and then a type 2 after a load and after deletions, and fail and finish
 * observers hear how a load ended.
 */
package com.ralredor.tvcore.epg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.ChannelGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.PinyinUtils;
import app.core.NetworkUtils;
import app.core.ShareCodeStore;
import app.core.AsyncTaskBase;
import app.core.CustomChannelManager;
import app.core.SafeAsyncTask;
import app.core.DeletedChannelManager;
import app.core.NetworkUtil;
import app.core.PrefStore;
import app.core.AppConfig2;
import app.core.Logger2;

/**
 * Abstract base: subclasses decide which channels to drop, add their own channels before
 * filtering, and name the tabs. Each CategoryChasInfo moves through three lists: mServerChannels
 * as loaded, mDelChannels after filtering, and mValidChannels/mValidMenuChannels, which are
 * mDelChannels without the channels the user deleted.
 */
public abstract class BaseLiveChannelSource implements IDataSource {
    /**
     * TAG
     */
    public static final String TAG = "BaseLiveChannelSource";
    public Context mContext;
    /**
     * Keyed by ChannelGroup id. operateChannels replaces its contents under its own lock, but the
     * getters read it without that lock.
     */
    public Map<Integer, CategoryChasInfo> mChannelMap;
    public List<DataObserver> mObserverList;
    /**
     * Maps a spell key to its channel. parPinyin rebuilds it, and queryByLetter searches it by key
     * prefix.
     */
    public Map<String, ChannelGroupOuterClass.Channel> mAllChannels = new HashMap<>();
    /**
     * Suffix added to a key that is already taken. For example, two channels that both produce
     * "cctv" are stored as "cctv" and "cctv-", and a prefix query for "cctv" finds both.
     */
    public static final String AddLetter = "-";
    public List<FailObserver> mFailObserverList;
    public List<FinishObserver> mFinishObserverList;
    /**
     * Server groups that have channels or are null groups, in load order. These are the input to
     * updateGroup.
     */
    public volatile List<ChannelGroup> mServerGroupList;
    /**
     * Groups shown after filtering, with the synthetic user tab appended. CopyOnWriteArrayList
     * lets readers iterate while an update clears and refills the list.
     */
    public volatile List<ChannelGroup> mAllGroupList;
    /**
     * mAllGroupList without the user-deleted groups, with the user tab at index 0.
     */
    public volatile List<ChannelGroup> mValidGroupList;

    // 官方分类源
    public OfficialDataSource mOfficialDataSource;

    /**
     * The mServer* flags record whether a load contained a local or custom group. The mCurrent*
     * flags decide whether updateGroup keeps those groups. Nothing here resets the mServer* flags
     * to false.
     */
    public boolean mServerHaveLocalGroup = false;
    public boolean mCurrentHaveLocalGroup = true;
    public boolean mServerHaveCustomGroup = false;
    public boolean mCurrentHaveCustomGroup = true;
    /**
     * Set by updateGroup when ChannelFilter marks a group. Nothing here resets it to false.
     * updateFilterOfficialCategory acts only while it is true.
     */
    public boolean mHaveFilterGroup = false;

    /**
     * The network state used by the last filterData pass. filterChannel compares against these to
     * skip regrouping when nothing changed. operateChannels resets all three so the next pass
     * re-filters every group.
     */
    public boolean mPreGwState = false;
    public boolean mPreNoAd = false;
    public boolean mFiltered = false;

    public BaseLiveChannelSource(Context ctx) {
        mContext = ctx;
        // Created once. Every later load and refresh goes through this instance.
        mOfficialDataSource = new OfficialDataSource(mContext);

        mChannelMap = new HashMap<>();
        mServerGroupList = new CopyOnWriteArrayList<>();
        mAllGroupList = new CopyOnWriteArrayList<>();
        mValidGroupList = new CopyOnWriteArrayList<>();
    }

    @Override
    public void load() {
        // A normal load without the force flag.
        loadData(false);
    }

    public void loadData(boolean isForceFlow) {
        // Each load gets a fresh ChannelBack. It holds this source only weakly, so a pending load
        // does not keep the source alive.
        mOfficialDataSource.load(new ChannelBack(this), isForceFlow);
    }

    public void consoleRefresh() {
        // Uses the same callback path as loadData, so a console refresh also ends in
        // operateChannels and the observer notifications.
        mOfficialDataSource.consoleRefresh(new ChannelBack(this));
    }

    /**
     * Returns the first group in mAllGroupList whose valid list holds this exact Channel object.
     * The match uses == rather than equals, so an equal copy of the message is not found, and null
     * is returned.
     */
    public ChannelGroup getGroupByChannel(Channel curChannel) {
        if (curChannel == null || mAllGroupList == null || mAllGroupList.isEmpty()) {
            return null;
        }
        ChannelGroup group = null;
        for (ChannelGroup tempGroup:mAllGroupList) {
            CategoryChasInfo categoryInfo = getChannelsInfo(tempGroup);
            if (categoryInfo == null || categoryInfo.getValidChannels() == null
                    || categoryInfo.getValidChannels().isEmpty()) {
                continue;
            }
            for (Channel tempChannel:categoryInfo.getValidChannels()) {
                if (tempChannel == curChannel) {
                    group = tempGroup;
                    break;
                }
            }
            if (group != null) {
                break;
            }
        }
        return group;
    }

    @Override
    public List<Channel> getGroupAllChannelList(ChannelGroup group) {
        if (mChannelMap == null || group == null) {
            return null;
        }
        CategoryChasInfo channelInfo = mChannelMap.get(group.getId());
        return (channelInfo != null) ? channelInfo.getDelChannels() : null;
    }

    @Override
    public List<Channel> getGroupValidChannelList(ChannelGroup group) {
        if (mChannelMap == null || group == null) {
            return null;
        }
        CategoryChasInfo channelInfo = mChannelMap.get(group.getId());
        return (channelInfo != null) ? channelInfo.getValidChannels() : null;
    }

    @Override
    public List<Channel> getValidAllChannelList() {
        return null;
    }

    @Override
    public List<Channel> getGroupMenuChannelList(ChannelGroup group) {
        if (mChannelMap == null || group == null) {
            return null;
        }
        CategoryChasInfo channelInfo = mChannelMap.get(group.getId());
        return (channelInfo != null) ? channelInfo.getValidMenuChannels() : null;
    }

    /**
     * Builds the new map and group list in temporaries and swaps them in, so a load that yields no
     * channels leaves the previous data in place. It returns true only if, after filtering, some
     * group in mAllGroupList has a non-empty operable list.
     */
    public boolean operateChannels(List<ChannelGroup> groups) {
        if (groups == null || groups.isEmpty()) {
            return false;
        }
        List<ChannelGroup> tempGroupsList = new ArrayList<>();
        Map<Integer, CategoryChasInfo> tempChannelMap = new HashMap<>();
        for (int i = 0; i < groups.size(); i++) {
            ChannelGroup tempGroup = groups.get(i);
            if (tempGroup == null) {
                continue;
            }
            // These flags are only ever set to true. A later load without such a group leaves them
            // true.
            if (CategoryUtils.isLocalSetting(tempGroup)) {
                mServerHaveLocalGroup = true;
            } else if (CategoryUtils.isCustomCategory(tempGroup)) {
                mServerHaveCustomGroup = true;
            }
            // Null groups (local, custom, rebo) are kept even with no channels, and they get no
            // map entry.
            if (isNullGroup(tempGroup)) {
                tempGroupsList.add(tempGroup);
                continue;
            }
            // Copies the message's channel list so the filter passes work on a plain mutable list.
            List<Channel> channels = new ArrayList<>(tempGroup.getChannelsList());
            if (channels.isEmpty()) {
                continue;
            }
            tempGroupsList.add(tempGroup);
            //获得通道
            CategoryChasInfo tempCategoryInfo = new CategoryChasInfo();
            tempCategoryInfo.mServerChannels = channels;

            tempChannelMap.put(tempGroup.getId(), tempCategoryInfo);
        }

        if (tempChannelMap.isEmpty()) {
            return false;
        }
        // Locks only the map swap. Readers that do not lock can still see it mid-update.
        synchronized (mChannelMap) {
            mChannelMap.clear();
            mChannelMap.putAll(tempChannelMap);
        }
        mServerGroupList.clear();
        mServerGroupList.addAll(tempGroupsList);

        // Clearing the previous state makes filterChannel rebuild every group instead of taking
        // its early return.
        mPreGwState = false;
        mPreNoAd = false;
        mFiltered = false;
        mOperateDel = false;
        // insertSourceCha runs filterData, which fills mAllGroupList, so the check below sees the
        // lists built from this load.
        insertSourceCha();
        if (mAllGroupList == null || mAllGroupList.isEmpty()) {
            return false;
        }
        boolean haveValidData = false;
        for (ChannelGroup group:mAllGroupList) {
            if (group == null) {
                continue;
            }
            List<Channel> channels = getGroupAllChannelList(group);
            if (channels != null && !channels.isEmpty()) {
                haveValidData = true;
                break;
            }
        }
        return haveValidData;
    }

    /**
     * Synchronized on this, like updateDelChannel and the category toggles, so these passes never
     * overlap. It notifies no observers itself.
     */
    public synchronized void filterData() {
        if (mChannelMap == null || mChannelMap.isEmpty()) {
            return;
        }
        mOperateDel = false;
        boolean gwState = NetworkUtil.isGwState(mContext);
        boolean noAd = NetworkUtil.isNoAd(mContext);
        // The first two flags tell filterChannel whether the gateway state or the no-ad state
        // changed since the last pass.
        filterChannel(mPreGwState != gwState, mPreNoAd != noAd, mFiltered, noAd, gwState);
        updateGroup(noAd);
        // mOperateDel is false while a pass runs and true once it completes.
        mOperateDel = true;
        mFiltered = true;
        mPreGwState = gwState;
        mPreNoAd = noAd;
        insertFlowChannel();
        resetValidIdIndexMap();
    }

    /**
     * Runs the per-group filter over each server group that has a map entry.
     */
    private void filterChannel(boolean gwStateChanged, boolean noAdChanged, boolean filtered, boolean noAd,
                               boolean gwState) {
        if (mServerGroupList == null || mServerGroupList.isEmpty()) {
            return;
        }
        for (ChannelGroup group:mServerGroupList) {
            if (group == null) {
                continue;
            }
            CategoryChasInfo groupData = mChannelMap.get(group.getId());
            if (groupData == null) {
                continue;
            }
            filterChannel(group, groupData, gwStateChanged, noAdChanged, filtered, noAd, gwState);
        }
    }

    /**
     * Rebuilds one group's operable and valid lists from mServerChannels. It returns false only
     * when the group has no server channels.
     */
    private boolean filterChannel(ChannelGroup group, CategoryChasInfo groupData, boolean gwStateChanged, boolean noAdChanged,
                                  boolean filtered, boolean noAd, boolean gwState) {
        if (groupData.mServerChannels == null
                || groupData.mServerChannels.isEmpty()) {
            return false;
        }
        // Early return: if neither state changed, a pass already ran, and the group still has
        // operable channels, its lists are kept as they are.
        if (!gwStateChanged && !noAdChanged && filtered
                && groupData.mDelChannels != null && !groupData.mDelChannels.isEmpty()) {
            return true;
        }
        List<Channel> tempChannelList = new ArrayList<>();
        List<Channel> tempMenuChannels = new ArrayList<>();
        for (Channel channel:groupData.mServerChannels) {
            if (channel == null) {
                continue;
            }
            //延迟播放
            if (channel.getIsVip() || group.getIsVip()) {
                // For a VIP channel or a VIP group, a channel with delayDay > 0 is dropped while
                // the server time is below delayDay days in milliseconds. For example, delayDay 2
                // gives 2*24*3600*1000 = 172,800,000.
                long serverTime = AppConfig2.getInstance().getServerTime();
                long delDayTime = channel.getDelayDay() * 24 * 3600 * 1000;
                if (channel.getDelayDay() > 0 && serverTime < delDayTime) {
                    continue;
                }
            }
            // Subclass hook: true drops the channel from every list of this group.
            if (filterChannel(channel)) {
                continue;
            }
            // In gateway state, ad channels are dropped from every group except the gateway
            // groups.
            if (gwState) {
                boolean isAd = ChannelUtils.isAdChannel(channel);
                if (isAd && !CategoryUtils.isGw(group)) {
                    continue;
                }
            }
            // The operable list keeps channels the user deleted. Only the menu list leaves them
            // out.
            tempChannelList.add(channel);
            if (DeletedChannelManager.getInstance(mContext).isChannelDeleted(channel.getId(), group.getType())) {
            } else {
                tempMenuChannels.add(channel);
            }
        }
        //可操作频道
        groupData.mDelChannels = tempChannelList;
        // Called right after the list is replaced, so the index is built from the new list.
        groupData.resetDelIdIndexMap();
        //有效频道
        groupData.mValidChannels = tempMenuChannels;
        // The valid and menu fields share one list object, so a change through either is seen by
        // both.
        groupData.mValidMenuChannels = tempMenuChannels;
        return true;
    }

    /**
     * Subclass filter: return true to drop the channel.
     */
    public abstract boolean filterChannel(Channel channel);

    private boolean updateGroup() {
        // Reads the current no-ad state and passes it on.
        return updateGroup(NetworkUtil.isNoAd(mContext));
    }

    /**
     * Rebuilds the all and valid group lists from mServerGroupList. It skips groups whose operable
     * list is empty unless they are null groups, skips groups ChannelFilter marks unless the user
     * has custom channels, and skips custom or local groups while their mCurrent* flag is false.
     * Deleted groups go into the all list only. It returns false only when there are no server
     * groups.
     */
    public boolean updateGroup(boolean hasNetwork) {
        if (mServerGroupList == null || mServerGroupList.isEmpty()) {
            return false;
        }
        // 动态分类处理
        List<ChannelGroup> tempAllList = new ArrayList<>();
        List<ChannelGroup> tempValidList = new ArrayList<>();

        String userTabName = getUserTabName();
        String favoriteName = getFavoriteName();

        // 有自定义内容
        boolean haveCustom = CustomChannelManager.getInstance(mContext).hasCustomChannels();

        for (ChannelGroup tempGroup:mServerGroupList) {
            if (tempGroup == null) {
                continue;
            }
            List<Channel> channels = getGroupAllChannelList(tempGroup);
            if (channels == null || channels.isEmpty()) {
                if (!isNullGroup(tempGroup)) {
                    continue;
                }
            }
            boolean isFiltered = ChannelFilter.isFiltered(mContext, tempGroup);
            //是否有过滤分类
            if (isFiltered) {
                mHaveFilterGroup = true;
                if (!haveCustom) {
                    continue;
                }
            }
            if (CategoryUtils.isCustomCategory(tempGroup) && !mCurrentHaveCustomGroup
                    || CategoryUtils.isLocalSetting(tempGroup) && !mCurrentHaveLocalGroup) {
                continue;
            }
            tempAllList.add(tempGroup);
            // A group the user deleted stays in the all list so it can be restored, but it is left
            // out of the valid list.
            if (DeletedChannelManager.getInstance(mContext).isGroupDeleted(tempGroup.getType())) {
            } else {
                tempValidList.add(tempGroup);
            }
        }

        if (!tempValidList.isEmpty()) {
            // The user tab is built with only a name and a type, is added only when some group is
            // valid, and goes last in the all list and first in the valid list.
            ChannelGroup tempGroup = createGroup(userTabName, "tvlive_user");
            tempAllList.add(tempGroup);
            tempValidList.add(0, tempGroup);
        }

        mAllGroupList.clear();
        mAllGroupList.addAll(tempAllList);
        mValidGroupList.clear();
        mValidGroupList.addAll(tempValidList);
        // Re-indexes the channel names for search from the new all list.
        parPinyin();
        return true;
    }

    @Override
    public List<ChannelGroup> getValidGroupList() {

        List<ChannelGroup> mFilterGroupList = new ArrayList<>();

        List<ChannelGroup> otherGroupList = new ArrayList<>();

        List<ChannelGroup> spareGroupList = new ArrayList<>();

        PrefStore p = new PrefStore(mContext, "menupx");
        String sx = p.getString("sx");
        try {
            String[] split = sx.split(",");
            if (split.length  == 0) {
                // Only in this case is the live list returned itself rather than a new list.
                return mValidGroupList;
            }

            for (int i = 0; i < split.length; i++) {
                for (ChannelGroup group : mValidGroupList) {
                    if (split[i].equals(group.getType())) {
                        mFilterGroupList.add(group);
                        break;
                    }
                }
            }

            for (ChannelGroup group : mValidGroupList) {
                boolean flag = true;
                for (ChannelGroup filterGroup : mFilterGroupList) {
                    // Compares by identity, which works because both lists hold the same group
                    // objects.
                    if (group == filterGroup) {
                        flag = false;
                    }
                }

                if (flag) {
                    otherGroupList.add(group);
                }
            }

            mFilterGroupList.addAll(otherGroupList);
        } catch (Exception e) {
        }
        return mFilterGroupList;
    }

    @Override
    public List<ChannelGroup> getAllGroupList() {
        // Returns the live list, which later updates clear and refill in place.
        return mAllGroupList;
    }

    /**
     * Written by filterData and operateChannels.
     */
    public boolean mOperateDel = false;

    /**
     * Rebuilds the valid group list and every valid channel list from the operable lists, without
     * the deleted groups and channels. Favorite categories stay in the valid group list even when
     * deleted, but their channel lists are nulled.
     */
    private void updateDelData() {
        // 动态分类处理
        List<ChannelGroup> tempAllList = new ArrayList<>();
        for (ChannelGroup tempGroup:mAllGroupList) {
            if (tempGroup == null) {
                continue;
            }
            CategoryChasInfo categoryInfo = getChannelsInfo(tempGroup);
            if (DeletedChannelManager.getInstance(mContext).isGroupDeleted(tempGroup.getType())) {
                if (categoryInfo != null) {
                    // Nulled so the valid and menu getters return null for a deleted group.
                    categoryInfo.mValidMenuChannels = null;
                    categoryInfo.mValidChannels = null;
                }
                if (CategoryUtils.isFavoriteCategory(tempGroup)) {
                    tempAllList.add(tempGroup);
                }
                continue;
            }
            // The user tab stays first in the valid list, as updateGroup puts it.
            tempAllList.add("tvlive_user".equals(tempGroup.getType()) ? 0 : tempAllList.size(), tempGroup);
            if (categoryInfo == null) {
                continue;
            }
            List<Channel> tempMenuChannels = new ArrayList<>();
            if (categoryInfo.mDelChannels != null && !categoryInfo.mDelChannels.isEmpty()) {
                for (Channel channel:categoryInfo.mDelChannels) {
                    if (channel == null) {
                        continue;
                    }
                    if (DeletedChannelManager.getInstance(mContext).isChannelDeleted(channel.getId(), tempGroup.getType())) {
                    } else {
                        tempMenuChannels.add(channel);
                    }
                }
            }
            // Each non-deleted group gets a fresh shared list for both its valid and menu fields.
            categoryInfo.mValidMenuChannels = tempMenuChannels;
            categoryInfo.mValidChannels = tempMenuChannels;
        }
        mValidGroupList.clear();
        mValidGroupList.addAll(tempAllList);
    }

    /**
     * Same rebuild as updateDelData, except the groups keep their mAllGroupList order, so the user
     * tab is not moved to the front.
     */
    private void updateNoVipDelData() {
        // 动态分类处理
        List<ChannelGroup> tempAllList = new ArrayList<>();
        for (ChannelGroup tempGroup : mAllGroupList) {
            if (tempGroup == null) {
                continue;
            }
            CategoryChasInfo categoryInfo = getChannelsInfo(tempGroup);
            if (DeletedChannelManager.getInstance(mContext).isGroupDeleted(tempGroup.getType())) {
                if (categoryInfo != null) {
                    categoryInfo.mValidMenuChannels = null;
                    categoryInfo.mValidChannels = null;
                }
                if (CategoryUtils.isFavoriteCategory(tempGroup)) {
                    tempAllList.add(tempGroup);
                }
                continue;
            }
            tempAllList.add(tempGroup);
            if (categoryInfo == null) {
                continue;
            }
            List<Channel> tempMenuChannels = new ArrayList<>();
            if (categoryInfo.mDelChannels != null && !categoryInfo.mDelChannels.isEmpty()) {
                for (Channel channel : categoryInfo.mDelChannels) {
                    if (channel == null) {
                        continue;
                    }

                    if (DeletedChannelManager.getInstance(mContext).isChannelDeleted(channel.getId(), tempGroup.getType())) {
                    } else {
                        tempMenuChannels.add(channel);
                    }
                }
            }
            categoryInfo.mValidMenuChannels = tempMenuChannels;
            categoryInfo.mValidChannels = tempMenuChannels;
        }
        mValidGroupList.clear();
        mValidGroupList.addAll(tempAllList);

    }

    /**
     * Clears the deletion effect: each valid list becomes a copy of its operable list, and the
     * valid group list becomes the whole all list.
     */
    private void resetDelData() {
        for (ChannelGroup group:mAllGroupList) {
            if (group == null) {
                continue;
            }
            CategoryChasInfo categoryInfo = getChannelsInfo(group);
            if (categoryInfo == null) {
                continue;
            }
            List<Channel> channels = new ArrayList<>();
            if (categoryInfo.mDelChannels != null && !categoryInfo.mDelChannels.isEmpty()) {
                channels.addAll(categoryInfo.mDelChannels);
            }
            categoryInfo.mValidMenuChannels = channels;
            categoryInfo.mValidChannels = channels;
        }
        mValidGroupList.clear();
        mValidGroupList.addAll(mAllGroupList);
    }

    /**
     * Runs under the same lock as filterData, so a deletion rebuild cannot interleave with a
     * filter pass.
     */
    public synchronized void updateDelChannel() {
        if (mChannelMap == null || mChannelMap.isEmpty()) {
            return;
        }
        // Order matters: the valid lists are rebuilt from the operable lists without the deleted
        // groups and channels, then flow channels are inserted and index maps rebuilt, and
        // observers are told only after that.
        updateDelData();
        insertFlowChannel();
        resetValidIdIndexMap();
        CustomChannelManager.getInstance(mContext).filterVisibleChannels();
        notifyChange(1);
        notifyChange(2);
    }

    /**
     * Exits unless the user has custom channels and a group marked by ChannelFilter has been seen.
     * Only in that combination can the filter rule in updateGroup keep a different set of groups.
     */
    public void updateFilterOfficialCategory() {
        // 是否存在分类过滤且有用户自定义频道
        if (!CustomChannelManager.getInstance(mContext).hasCustomChannels() || !mHaveFilterGroup) {
            return;
        }
        boolean isRefresh;
        synchronized (this) {
            // Rebuilds under the instance lock, then notifies on the main looper without the lock,
            // so observers run on the main thread.
            isRefresh = updateGroup();
        }
        if (!isRefresh) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyChange(1);
                notifyChange(2);
            }
        });
    }

    /**
     * Custom groups are shown when custom show type one is on, or when type two or three is on and
     * the share code store is enabled. The groups are rebuilt only when that decision flips, and
     * nothing is notified here.
     */
    public synchronized void updateUserDefineCategory() {
        if (!mServerHaveCustomGroup) {
            return;
        }
        GlobalSwitchConfig globalSwitchConfig = GlobalSwitchConfig.getInstance(mContext);
        boolean isVip = globalSwitchConfig.isCustomShowTypeOne();
        if (!isVip) {
            boolean customTypes = globalSwitchConfig.isCustomShowTypeTwoOrThree();
            if (customTypes) {
                ShareCodeStore instance = ShareCodeStore.getInstance(mContext);
                boolean showVip = instance.isEnabled();
                if (showVip) {
                    isVip = true;
                }
            }
        }
        if (isVip) {
            if (!mCurrentHaveCustomGroup) {
                mCurrentHaveCustomGroup = true;
                updateGroup();
            }
        } else {
            if (mCurrentHaveCustomGroup) {
                mCurrentHaveCustomGroup = false;
                updateGroup();
            }
        }
    }

    /**
     * Returns true only when the state changed and updateGroup rebuilt the lists. No observers are
     * notified here, so the caller must do it.
     */
    public synchronized boolean updateLocalOfficialCategory(boolean curState) {
        if (!mServerHaveLocalGroup) {
            return false;
        }
        boolean isRefresh = false;
        if (curState != mCurrentHaveLocalGroup) {
            mCurrentHaveLocalGroup = curState;
            isRefresh = updateGroup();
        }
        return isRefresh;
    }

    /**
     * Bridges load results back to the source. A failed or empty load notifies fail types 1 and 2,
     * and notifyFinish runs on every path while the source is alive.
     */
    public static class ChannelBack implements OfficialDataSource.ILoadCallBack {
        public WeakReference<BaseLiveChannelSource> mWeakReference;

        public ChannelBack(BaseLiveChannelSource source) {
            mWeakReference = new WeakReference<>(source);
        }

        @Override
        public boolean onFinish(int errorType, List<ChannelGroup> groups) {
            if (mWeakReference == null || mWeakReference.get() == null) {
                // The source has been collected, so nothing is notified and the result is reported
                // as handled.
                return true;
            }
            if (groups == null || groups.isEmpty()) {
                mWeakReference.get().notifyFail(1);
                mWeakReference.get().notifyFail(2);
                mWeakReference.get().notifyFinish();
                return false;
            }
            // operateChannels has already notified change observers through insertSourceCha before
            // fail and finish are sent.
            boolean loaded = mWeakReference.get().operateChannels(groups);
            if (!loaded) {
                mWeakReference.get().notifyFail(1);
                mWeakReference.get().notifyFail(2);
            }
            mWeakReference.get().notifyFinish();
            return loaded;
        }
    }

    @Override
    public void registerFinishObserver(FinishObserver finishObserver) {
        // Created lazily on the first registration.
        if (mFinishObserverList == null) {
            mFinishObserverList = new ArrayList<>();
        }
        mFinishObserverList.add(finishObserver);
    }

    @Override
    public void unregisterFinishObserver(FinishObserver finishObserver) {
        if (mFinishObserverList != null) {
            mFinishObserverList.remove(finishObserver);
        }
    }

    /**
     * Each observer runs in its own try, so one that throws is logged and the rest still run.
     */
    private void  notifyFinish() {
        if (mFinishObserverList == null || mFinishObserverList.isEmpty()) {
            return;
        }
        for (FinishObserver observer:mFinishObserverList) {
            if (observer == null) {
                continue;
            }
            try {
                observer.onFinish();
            } catch (Exception e) {
                Logger2.error(TAG, "", e);
            }
        }
    }

    @Override
    public void registerFailObserver(FailObserver failObserver) {
        if (mFailObserverList == null) {
            mFailObserverList = new ArrayList<>();
        }
        mFailObserverList.add(failObserver);
    }

    @Override
    public void unregisterFailObserver(FailObserver failObserver) {
        if (mFailObserverList != null) {
            mFailObserverList.remove(failObserver);
        }
    }

    @Override
    public void removeAllFailObserver() {
        if (mFailObserverList != null) {
            mFailObserverList.clear();
        }
    }

    @Override
    public void registerDataObserver(DataObserver dataObserver) {
        if (mObserverList == null) {
            // The data observer list is a LinkedList, and is also created lazily.
            mObserverList = new LinkedList<>();
        }
        mObserverList.add(dataObserver);
    }

    @Override
    public void unregisterDataObserver(DataObserver dataObserver) {
        if (mObserverList != null) {
            mObserverList.remove(dataObserver);
        }
    }

    @Override
    public void removeAllDataObserver() {
        if (mObserverList != null) {
            mObserverList.clear();
        }
    }

    /**
     * Type 1 and type 2 are always sent as a pair in this class. A null entry throws inside the
     * try and is logged.
     */
    public void notifyChange(int type) {
        if (mObserverList == null) {
            return;
        }
        for (DataObserver observer:mObserverList) {
            try {
                observer.onChange(type);
            } catch (Exception e) {
                Logger2.error(TAG, "", e);
            }
        }
    }

    private void notifyFail(int type) {
        if (mFailObserverList == null) {
            return;
        }
        for (FailObserver observer:mFailObserverList) {
            if (observer == null) {
                continue;
            }
            try {
                observer.onLoadFail(type);
            } catch (Exception e) {
                Logger2.error(TAG, "", e);
            }
        }
    }

    private ChannelGroup createGroup(String name, String type) {
        // No id is set, so getId returns the message default.
        return ChannelGroup.newBuilder().setName(name).setType(type).build();
    }

    /**
     * Rebuilds each entry's valid-list index after the valid lists change.
     */
    private void resetValidIdIndexMap() {
        if (mChannelMap == null || mChannelMap.isEmpty()) {
            return;
        }
        for (CategoryChasInfo categoryInfo:mChannelMap.values()) {
            if (categoryInfo == null) {
                continue;
            }
            categoryInfo.resetValidIdIndexMap();
        }
    }


    /**
     * Does nothing and returns false. filterData and updateDelChannel still call it in their fixed
     * order.
     */
    private synchronized boolean insertFlowChannel() {
        return false;
    }

    public Channel getUndirFlowChannel(int type) {
        return null;
    }

    /**
     * These group kinds are kept even with no channels of their own.
     */
    private boolean isNullGroup(ChannelGroup group) {
        return CategoryUtils.isLocalSetting(group) || CategoryUtils.isCustomCategory(group) ||
                CategoryUtils.isRebo(group);
    }

    /**
     * Runs on the thread that delivered the load: the subclass insert first, then the filter pass,
     * then the change notices.
     */
    public final boolean insertSourceCha() {
        if (mChannelMap == null || mChannelMap.isEmpty()) {
            return false;
        }
        specialInsertSourceCha();
        filterData();
        notifyChange(1);
        notifyChange(2);
        return true;
    }

    public abstract boolean specialInsertSourceCha();

    /**
     * mChannelMap is set in the constructor and never nulled here, so only a null group yields
     * null.
     */
    public CategoryChasInfo getChannelsInfo(ChannelGroup group) {
        return (group == null) ? null : mChannelMap.get(group.getId());
    }

    public abstract String getUserTabName();

    public abstract String getFindName();

    public abstract String getFavoriteName();

    /**
     * Indexes the channels of mAllGroupList by spell key. A channel with a spellName is indexed
     * only under its comma-separated spells. Otherwise it is indexed under its full lowercase
     * pinyin and under its initials.
     */
    private void parPinyin() {
        mAllChannels.clear();
        if (mAllGroupList == null || mAllGroupList.isEmpty()) {
            return;
        }
        // Keys are rebuilt from scratch; mAllChannels is cleared at the start of each pass.
        for (ChannelGroup group:mAllGroupList) {
            if (group == null) {
                continue;
            }
            CategoryChasInfo categoryInfo = getChannelsInfo(group);
            if (categoryInfo == null || categoryInfo.getValidChannels() == null
                    || categoryInfo.getValidChannels().isEmpty()) {
                continue;
            }
            for (Channel channel:categoryInfo.getValidChannels()) {
                try {
                    String channelName = channel.getName();
                    // Replaces these characters before the pinyin conversion, so the keys come
                    // from the replacement text. The channel itself is not changed.
                    if (channelName.contains("重庆")) {
                        channelName = channelName.replaceAll("重庆", "崇庆");
                    }
                    String spellName = channel.getSpellName();
                    if (!TextUtils.isEmpty(spellName)) {
                        String[] split = spellName.split(",");
                        int t = split.length;
                        for (int y = 0; y < t; y++) {
                            String spell = split[y];
                            // Appends "-" until the key is free. For example, three channels with
                            // "hntv" get "hntv", "hntv-" and "hntv--".
                            while (true) {
                                if (mAllChannels.containsKey(spell)) {
                                    spell = spell + AddLetter;
                                } else {
                                    mAllChannels.put(spell, channel);
                                    break;
                                }
                            }
                        }
                        continue;
                    }

                    String pinin = PinyinUtils.getPinyin(channelName, "");
                    pinin = pinin.toLowerCase();

                    // Only one "-" is tried here, so a third equal key is stored under "key-" in
                    // place of the second.
                    if (mAllChannels.containsKey(pinin)) {
                        mAllChannels.put(pinin + AddLetter, channel);
                    } else {
                        mAllChannels.put(pinin, channel);
                    }

                    int length = channelName.length();
                    StringBuilder stringBuilder = new StringBuilder();

                    for (int i = 0; i < length; i++) {
                        // Takes the first letter of each character's pinyin, keeping only letters
                        // and digits. For example, characters with pinyin "hu" and "nan" give
                        // "hn".
                        String s = PinyinUtils.getCharPinyin(channelName.charAt(i)).toLowerCase();
                        char c2 = s.charAt(0);
                        if (Character.isDigit(c2) || Character.isLetter(c2)) {
                            stringBuilder.append(c2);
                        }
                    }
                    pinin = stringBuilder.toString();

                    if (mAllChannels.containsKey(pinin)) {
                        mAllChannels.put(pinin + AddLetter, channel);
                    } else {
                        mAllChannels.put(pinin, channel);
                    }
                } catch (Exception e) {
                    // A failure skips the rest of this channel only, and the loop moves on to the
                    // next channel.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Prefix match over all keys, in HashMap order. Pinyin keys are lowercase, but spell-name keys
     * keep their stored case. Channels are de-duplicated with equals, so one channel reached
     * through several keys is returned once.
     */
    public List<Channel> queryByLetter(String letter) {
        List<Channel> result = new ArrayList<>();
        Set<String> keys = mAllChannels.keySet();
        for (String key : keys) {
            if (key.startsWith(letter)) {
                Channel channel = mAllChannels.get(key);
                if (result.contains(channel)) {
                    continue;
                }
                result.add(channel);
            }
        }
        return result;
    }

    /**
     * On the main thread the filter pass runs on the shared thread pool. Otherwise it runs inline.
     * Either way no change observer is notified here.
     */
    public void gwStateUpdate() {
        // 网络切换，过滤校验
        if (NetworkUtils.isMainThread()) {
            new SafeAsyncTask<Void>() {
                @Override
                public Void doInBackgroundSafely() {
                    filterData();
                    return null;
                }
            }.executeOnExecutor(AsyncTaskBase.THREAD_POOL_EXECUTOR);
        } else {
            filterData();
        }
    }
}
