/*
 * Keeps the user's custom channels in memory and on disk. loadChannels reads the user channel
 * file, dedupes and flags its items, folds in imported groups through importFromDisk, renumbers,
 * saves and broadcasts a success intent. The imported groups end up in channelMap, keyed by group
 * name, which containsChannel and hasCustomChannels consult. setAllChannels turns groups into
 * Channel messages, and filterVisibleChannels drops deleted ones from them. Share-code work goes
 * through a ShareManager created lazily by saveShareCode or saveShareCodeText, and until then the
 * share methods do nothing or return null.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ugc.entity.ShareCodeFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomChannelManager {


    /**
     * Channel messages built by setAllChannels, one per group, in the group list's order; null
     * after a null or empty list.
     */
    private List<ChannelGroupOuterClass.Channel> allChannels;
    /**
     * Subset of allChannels not marked deleted, rebuilt by filterVisibleChannels and also edited
     * in place by removeChannel.
     */
    private List<ChannelGroupOuterClass.Channel> visibleChannels;
    private Context context;
    private static CustomChannelManager instance;
    private ShareManager shareManager;
    private ChannelTask channelTask;
    /**
     * Imported groups keyed by group name, replaced whole by putChannelMap and set to null by
     * clearChannelMap.
     */
    private Map<String, ChannelGroup> channelMap;
    /**
     * Created on the first setPendingState call and reused afterwards.
     */
    private ChannelFileHelper pendingState;

    /**
     * Passed through importShareCode to ShareManager.importCode.
     */
    public interface ProgressCallback {
        void onProgress(int progress);
        void onFinish();
    }

    /**
     * Runs on a new thread: when a ShareManager exists, merges its channels with the current
     * imported groups, saves the result and makes it the new channelMap. The callback runs on that
     * worker thread, not the main thread, and it also fires when no ShareManager exists and
     * nothing was merged.
     */
    public void mergeChannelsAsync(Callback callback, View view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ChannelGroup> mergedList = null;
                if (shareManager != null) {
                    List<ChannelGroup> imported = null;
                    // An empty or missing map is passed on as null rather than as an empty list.
                    if (channelMap != null && !channelMap.isEmpty()) {
                        imported = new ArrayList<>();
                        imported.addAll(channelMap.values());
                    }
                    mergedList = UserDefinedChannelUtils.mergeAndSave(shareManager.getChannels(), imported, context);
                    // A null or empty merge result leaves the old channelMap in place, because
                    // putChannelMap returns early for it.
                    putChannelMap(mergedList);
                }
                if (callback == null) {
                    return;
                }
                callback.onComplete();
            }
        }).start();
    }

    public interface Callback {
        void onComplete();
    }

    public CustomChannelManager(Context context) {
        new Handler(Looper.getMainLooper());
        this.context = context;
    }

    /**
     * Lazily creates the single instance; the context given on the first call is the one kept, and
     * later context arguments are ignored.
     */
    public static CustomChannelManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CustomChannelManager.class) {
                if (instance == null) {
                    instance = new CustomChannelManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Creates the ChannelFileHelper on first use and hands it the state through importChannels.
     */
    public void setPendingState(int state) {
        if (pendingState == null) {
            pendingState = new ChannelFileHelper(context);
        }
        pendingState.importChannels(state);
    }

    /**
     * Runs loadChannels inside SafeAsyncTask's doInBackgroundSafely rather than directly on the
     * caller.
     */
    public void loadChannelsAsync() {
        new app.core.SafeAsyncTask<Void>() {
            @Override
            public Void doInBackgroundSafely() {
                loadChannels();
                return null;
            }
        }.execute();
    }

    /**
     * assignChannelTypes runs before importFromDisk, so the items copied into imported groups are
     * the already-flagged objects. Numbers are assigned just before the save so the stored file
     * holds them. The method ends by broadcasting result 1 with type -1.
     */
    private void loadChannels() {
        ArrayList<ChannelGroup> loadedChannels = new ArrayList<>();
        UserDefinedChannelUtils.addAllChannels(loadChannelList(getUserChannelFile()), loadedChannels);
        List<ChannelGroup> parsedChannels = UserDefinedChannelUtils.dedupeChannels(loadedChannels, context);
        assignChannelTypes(parsedChannels);
        importFromDisk(parsedChannels);
        UserDefinedChannelUtils.updateChannelFlags(parsedChannels, context);
        UserDefinedChannelUtils.assignChannelNumbers(parsedChannels);
        UserDefinedChannelUtils.saveChannels(parsedChannels, context);
        broadcastResultOne(-1);
    }

    /**
     * True when channelMap has entries; otherwise decided by whether the import file exists. A
     * failure while locating that file is logged and counts as no file.
     */
    public boolean hasCustomChannels() {
        if (channelMap != null && !channelMap.isEmpty()) {
            return true;
        } else {
            File importedList = null;
            try {
                importedList = UserDefinedChannelUtils.getImportFile(context);
            } catch (Exception e) {
                Logger2.e("CustomChannelManager", "", e);
            }
            if (importedList == null || !importedList.exists()) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Prefers the import file: if it holds channels, they become channelMap as they are.
     * Otherwise, when importing is allowed, each parsed group is copied with only its active
     * items, and the copies are saved to the import file, so the next load takes the first branch.
     * Example: with share codes disabled, a group holding one direct item and one share-only item
     * is copied with the direct item alone.
     */
    private void importFromDisk(List<ChannelGroup> parsedChannels) {
        List<ChannelGroup> importedList = loadChannelList(UserDefinedChannelUtils.getImportFile(context));
        importedList = UserDefinedChannelUtils.dedupeChannels(importedList, context);
        if (UserDefinedChannelUtils.hasChannels(importedList)) {
            putChannelMap(importedList);
        } else if (canImportChannels() && UserDefinedChannelUtils.hasChannels(parsedChannels)) {
            for (ChannelGroup channelGroup : parsedChannels) {
                if (channelGroup == null) {
                    continue;
                }
                List<AdSource> items = channelGroup.getItems();
                if (items == null || items.size() <= 0) {
                    continue;
                }
                List<AdSource> validItems = null;
                for (AdSource item : items) {
                    if (item == null || !isChannelActive(item)) {
                        continue;
                    }
                    if (validItems == null) {
                        validItems = new ArrayList<>();
                    }
                    validItems.add(item);
                }
                // Groups left with no active items are dropped rather than added empty.
                if (validItems != null && validItems.size() > 0) {
                    ChannelGroup group = new ChannelGroup(channelGroup);
                    group.setItems(validItems);
                    if (importedList != null) {
                        importedList.add(group);
                    } else {
                        importedList = new ArrayList<ChannelGroup>();
                        importedList.add(group);
                    }
                }
            }
            if (UserDefinedChannelUtils.hasChannels(importedList)) {
                putChannelMap(importedList);
                UserDefinedChannelUtils.saveImportedChannels(importedList, UserDefinedChannelUtils.getImportFile(context), context);
            }
        }
    }

    /**
     * Direct sources are always active; share-only sources count only while share codes are
     * enabled; any other source is inactive.
     */
    private boolean isChannelActive(AdSource source) {
        if (source == null) {
            return false;
        }
        if (source.isDirect()) {
            return true;
        }
        return source.isShareOnly() && ShareCodeStore.getInstance(context).isShareCodeEnabled();
    }

    /**
     * Null or empty input leaves the current map untouched, so clearing has to go through
     * clearChannelMap. The new map is filled in a local and assigned in one step, and then the
     * filter category is refreshed.
     */
    public void putChannelMap(List<ChannelGroup> importedList) {
        if (importedList == null || importedList.isEmpty()) {
            return;
        }
        Map<String, ChannelGroup> tmpChannelMap = new HashMap<>(importedList.size());
        for (ChannelGroup channel : importedList) {
            if (channel == null) {
                continue;
            }
            // Keyed by name: when two groups share a name, the later one wins.
            tmpChannelMap.put(channel.getName(), channel);
        }
        channelMap = tmpChannelMap;
        ChannelGroupManager.getInstance().updateFilterCategory();
    }

    /**
     * Does nothing until a ShareManager exists, and in that case the callback never fires.
     */
    public void importShareCode(int flag, ProgressCallback callback, int type) {
        if (shareManager != null) {
            shareManager.importCode(flag, callback, type);
        }
    }

    /**
     * Runs synchronously on the caller's thread. The map is cleared before loadChannels so that,
     * if nothing is imported again, no stale groups survive; putChannelMap alone would keep the
     * old map.
     */
    public void resetCustomChannels() {
        clearLocalFiles();
        clearChannelMap();
        loadChannels();
        ChannelGroupManager.getInstance().updateUserCategory();
        ChannelGroupManager.sendUpdateBroadcast(context);
    }

    /**
     * Deletes the user channel file, the import file, the userDefinedChannelList file and every
     * regular file directly inside the channel directory. Subdirectories are left alone, and
     * delete results are not checked.
     */
    private void clearLocalFiles() {
        File userChannelFile = getUserChannelFile();
        if (userChannelFile.exists() && userChannelFile.isFile()) {
            userChannelFile.delete();
        }
        // A failure while locating or deleting the import file is swallowed, so the remaining
        // deletions still run.
        try {
            File importFile = UserDefinedChannelUtils.getImportFile(context);
            if (importFile != null && importFile.exists() && importFile.isFile()) {
                importFile.delete();
            }
        } catch (Exception e) {

        }
        File channelListFile = new File(FileUtils.getDir(context, "channel"), "userDefinedChannelList");
        if (channelListFile.exists() && channelListFile.isFile()) {
            channelListFile.delete();
        }
        File channelDir = ChannelFileHelper.getChannelDir(context);
        if (channelDir == null || !channelDir.exists()) {
            return;
        }
        File[] files = channelDir.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                files[i].delete();
            }
        }
    }

    private void clearChannelMap() {
        channelMap = null;
    }

    /**
     * 获取过滤后的有效频道列表
     */
    public List<ChannelGroupOuterClass.Channel> getValidVisibleChannels() {
        // Returns null rather than an empty list, so callers need only test for null.
        if (visibleChannels == null || visibleChannels.size() == 0) {
            return null;
        }
        return visibleChannels;
    }

    /**
     * May return null or an empty list, and it hands out the live list that removeChannel edits.
     */
    public List<ChannelGroupOuterClass.Channel> getVisibleChannels() {
        return visibleChannels;
    }

    /**
     * The first call creates the task with the text; later calls only update its text.
     */
    public void updateChannelTask(String text) {
        if (channelTask == null) {
            channelTask = new ChannelTask(context, text);
        } else {
            channelTask.updateText(text);
        }
    }

    /**
     * Ignored until updateChannelTask has created the task.
     */
    public void updateChannelTaskProgress(int progress) {
        if (channelTask == null) {
            return;
        }
        channelTask.setProgress(progress);
    }

    /**
     * False when the name is empty, no groups are imported, the global switch's import type
     * matches "0", or the user is logged in; only otherwise does the name lookup decide.
     */
    public boolean containsChannel(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        } else if (channelMap == null || channelMap.isEmpty()) {
            return false;
        } else if (GlobalSwitchConfig.getInstance(context).matchesImportType("0")) {
            return false;
        } else if (SessionInfo.getInstance(context).isLoggedIn()) {
            return false;
        } else if (channelMap.containsKey(name)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates the ShareManager on first use; this method and saveShareCodeText are the only places
     * that create it.
     */
    public void saveShareCode(ShareCodeFileInfo fileInfo) {
        if (shareManager == null) {
            shareManager = new ShareManager(context);
        }
        shareManager.setFileInfo(fileInfo);
    }

    public void saveShareCodeText(String shareCode) {
        if (shareManager == null) {
            shareManager = new ShareManager(context);
        }
        shareManager.setText(shareCode);
    }

    /**
     * Does nothing if no share code was ever saved, since no ShareManager exists yet.
     */
    public void clearShareCode() {
        if (shareManager == null) {
            return;
        }
        shareManager.clear();
    }

    public String getShareCode() {
        if (shareManager == null) {
            return null;
        }
        return shareManager.getShareCode();
    }

    public ShareCodeFileInfo getShareCodeFileInfo() {
        if (shareManager == null) {
            return null;
        }
        return shareManager.getFileInfo();
    }

    public List<ChannelGroupOuterClass.Channel> getAllChannels() {
        return allChannels;
    }

    /**
     * Null or empty input clears both lists. Each group is also handed to ChannelGroupManager with
     * its items, keyed by the new Channel, and the visible list is rebuilt from the result.
     */
    public void setAllChannels(List<ChannelGroup> allChannelList) {
        if (allChannelList == null || allChannelList.size() <= 0) {
            visibleChannels = null;
            allChannels = null;
            return;
        }
        List<ChannelGroupOuterClass.Channel> tempAllChannels = new ArrayList<>();
        for (ChannelGroup channelGroup : allChannelList) {
            if (channelGroup == null) {
                continue;
            }
            // The user's own channel plays on this device, whatever kind it is (device mask 3), so
            // the offline check doesn't take it for one not meant for here.
            ChannelGroupOuterClass.Channel channel = ChannelGroupOuterClass.Channel.newBuilder()
                    .setId(channelGroup.getTitle())
                    .setName(channelGroup.getName())
                    .setDeviceMask(3)
                    .setNum(channelGroup.getIndex()).build();
            tempAllChannels.add(channel);
            ChannelGroupManager.getInstance().putStreams(channel, channelGroup.getItems());
        }
        this.allChannels = tempAllChannels;
        filterVisibleChannels();
    }

    /**
     * Skips any channel whose id DeletedChannelManager marks deleted under the user-defined
     * identifier; with no channels, the visible list becomes null.
     */
    public void filterVisibleChannels() {
        if (allChannels == null || allChannels.size() <= 0) {
            visibleChannels = null;
            return;
        }
        List<ChannelGroupOuterClass.Channel> tempVisibleChannels = new ArrayList<>();
        for (ChannelGroupOuterClass.Channel channel : allChannels) {
            if (channel == null) {
                continue;
            }
            if (DeletedChannelManager.getInstance(context).isChannelDeleted(channel.getId(), "tvlive_userdefined_identifier")) {
                continue;
            }
            tempVisibleChannels.add(channel);
        }
        visibleChannels = tempVisibleChannels;
    }

    /**
     * Allowed when injection is enabled, or when import and share codes are both enabled.
     */
    private boolean canImportChannels() {
        return ShareCodeStore.getInstance(context).isInjectEnabled() || (ShareCodeStore.getInstance(context).isImportEnabled() && ShareCodeStore.getInstance(context).isShareCodeEnabled());
    }

    /**
     * The main store for the user's channels: user_defined_channel.data in the channel directory.
     */
    private File getUserChannelFile() {
        File channelDir = FileUtils.getDir(context, "channel");
        return new File(channelDir, "user_defined_channel.data");
    }

    public void saveChannelList(List<ChannelGroup> channelGroups, File file) {
        UserDefinedChannelUtils.writeChannelsToFile(channelGroups, file);
    }

    public ArrayList<ChannelGroup> loadChannelList(File mChannelListFile) {
        return UserDefinedChannelUtils.loadChannelsFromFile(mChannelListFile);
    }

    /**
     * The three broadcast methods send the same action and differ only in the result extra: 0
     * here, 1 and 2 in the next two.
     */
    public void broadcastResultZero(int type) {
        Intent intent = new Intent("com.ralredor.base.action.CUSTOM_CHANNEL_SUCCESS");
        intent.putExtra("com.ralredor.base.action.EXTRA_CUSTOM_RESULT", 0);
        intent.putExtra("com.ralredor.base.action.EXTRA_CUSTOM_TYPE", type);
        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
    }

    public void broadcastResultOne(int type) {
        Intent intent = new Intent("com.ralredor.base.action.CUSTOM_CHANNEL_SUCCESS");
        intent.putExtra("com.ralredor.base.action.EXTRA_CUSTOM_RESULT", 1);
        intent.putExtra("com.ralredor.base.action.EXTRA_CUSTOM_TYPE", type);
        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
    }

    public void broadcastResultTwo(int type) {
        Intent intent = new Intent("com.ralredor.base.action.CUSTOM_CHANNEL_SUCCESS");
        intent.putExtra("com.ralredor.base.action.EXTRA_CUSTOM_RESULT", 2);
        intent.putExtra("com.ralredor.base.action.EXTRA_CUSTOM_TYPE", type);
        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Tags each item with 2 when a share code is stored, otherwise 1, then writes the list back to
     * the user channel file. On meeting an item whose flag is already above 0, the method returns
     * at once and nothing is written. Example: with a stored code, items with flags 0 and 0 become
     * 2 and 2 and are saved.
     */
    private void assignChannelTypes(List<ChannelGroup> parsedChannels) {
        if (!UserDefinedChannelUtils.hasChannels(parsedChannels)) {
            return;
        }
        int currentType;
        String shareCode = ShareCodeStore.getInstance(context).getCode();
        if (!TextUtils.isEmpty(shareCode)) {
            currentType = 2;
        } else {
            currentType = 1;
        }
        for (ChannelGroup channelGroup : parsedChannels) {
            if (channelGroup == null) {
                continue;
            }
            List<AdSource> items = channelGroup.getItems();
            if (items == null || items.size() <= 0) {
                continue;
            }
            for (AdSource item : items) {
                if (item == null) {
                    continue;
                }
                if (item.getFlag() > 0) {
                    // 已有标记时不再处理
                    return;
                }
                item.setFlag(currentType);
            }
        }
        UserDefinedChannelUtils.writeChannelsToFile(parsedChannels, getUserChannelFile());
    }

    /**
     * Scans lowercased custom channel names: 0 when only cctv names appear, 1 when only the
     * escaped name fragment appears, 2 when both appear, and 3 for neither or an empty list. The
     * loop returns 2 as soon as both have been seen.
     */
    public int getChannelCategory() {
        boolean hasCCTV = false;
        boolean hasWeishi = false;
        for (ChannelGroupOuterClass.Channel channel : ChannelGroupManager.getInstance().getCustomChannelList()) {
            if (channel == null || TextUtils.isEmpty(channel.getName())) {
                continue;
            }
            String name = channel.getName().toLowerCase();
            if (!hasCCTV && name.contains("cctv")) {
                hasCCTV = true;
            }
            if (!hasWeishi && name.contains("\u536b\u89c6")) {
                hasWeishi = true;
            }
            if (hasCCTV && hasWeishi) {
                return 2;
            }
        }
        return hasCCTV && hasWeishi ? 2 : hasCCTV ? 0 : hasWeishi ? 1 : 3;
    }

    /**
     * Removes by name, not by identity, from both in-memory lists and from the user channel file,
     * which is then rewritten. The loops run from the end so that removals don't shift indexes
     * still to be visited. Example: names A, B, A with A removed leave B.
     */
    public void removeChannel(ChannelGroupOuterClass.Channel currentChannel) {
        if (currentChannel == null) {
            return;
        }
        if (allChannels != null && !allChannels.isEmpty()) {
            for (int i = allChannels.size() - 1; i >= 0; --i) {
                ChannelGroupOuterClass.Channel channelTemp = allChannels.get(i);
                if (TextUtils.equals(channelTemp.getName(), currentChannel.getName())) {
                    allChannels.remove(channelTemp);
                }
            }
        }
        if (visibleChannels != null && !visibleChannels.isEmpty()) {
            for (int i = visibleChannels.size() - 1; i >= 0; --i) {
                ChannelGroupOuterClass.Channel channelTemp = visibleChannels.get(i);
                if (TextUtils.equals(channelTemp.getName(), currentChannel.getName())) {
                    visibleChannels.remove(channelTemp);
                }
            }
        }
        List<ChannelGroup> channelList = loadChannelList(getUserChannelFile());
        // An empty file list returns before writing, so the file stays as it is.
        if (channelList.isEmpty()) {
            return;
        }
        for (int i = channelList.size() - 1; i >= 0; --i) {
            ChannelGroup group = channelList.get(i);
            if (TextUtils.equals(group.getName(), currentChannel.getName())) {
                channelList.remove(group);
            }
        }
        UserDefinedChannelUtils.writeChannelsToFile(channelList, getUserChannelFile());
    }

    /**
     * Sends the import event only when custom channels exist in memory or as an import file on
     * disk.
     */
    public void reportImport() {
        if (hasCustomChannels()) {
            UmengEventTracker.reportEvent(context, "import");
        }
    }

    /**
     * Sends the inject event only while injection is enabled.
     */
    public void reportInject() {
        if (ShareCodeStore.getInstance(context).isInjectEnabled()) {
            UmengEventTracker.reportEvent(context, "inject");
        }
    }
}
