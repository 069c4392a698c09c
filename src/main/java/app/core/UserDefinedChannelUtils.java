/*
 * Loads, merges, cleans and stores user-defined channel lists, where each ChannelGroup is a named
 * channel holding AdSource streams that carry a URL and bit flags. Lines of the form name,url or
 * name,url,...,flags are parsed by parseChannelLine, either from a network source
 * (readChannelList) or from local files (loadChannelsFromFile). mergeWithImported and mergeAndSave
 * drive the main paths: they merge two lists with mergeChannelLists and collapse repeated names
 * with dedupeChannels, then write a file. mergeWithImported also renumbers from 9000, ORs all
 * flags into ShareCodeStore and hands the list to CustomChannelManager. applyFlag marks where
 * streams came from: bit 1 for local files and bit 2 for a network read.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.ugc.entity.ReadResultChannel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserDefinedChannelUtils {

    // 读取频道文件
    public static ReadResultChannel readChannelList(String url, long fileSize, String method, ReadListener listener, int maxItemCount, int maxChannelCount) {
        // Reads the URL line by line, parsing each line into a group and stopping at either cap; a
        // cap of zero or less means no limit. Null comes back only when no connection opens. Read
        // errors are logged and whatever was parsed so far is returned, with itemList left null if
        // no line parsed.
        HttpURLConnection connection = null;
        InputStream is = null;
        BufferedReader reader = null;
        String line;
        ArrayList<ChannelGroup> itemList = null;
        int progress = 0;
        Set<String> channelSet = new HashSet<>();
        int size = 0;
        try {
            connection = PreferenceUtils.openConnection(url, "GET", null);
            if (connection == null) {
                return null;
            }
            is = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is));
            while ((line = reader.readLine()) != null) {
                // Counts bytes from each line's default-charset length plus two, as if every line
                // ended in CR LF, because readLine strips the terminator. Progress is reported
                // only when the whole percent changes: 5,000 of 200,000 bytes gives 2.
                size += line.getBytes().length + 2;
                Logger.debug("UserDefinedUtils", "" + size + "," + fileSize);
                if (fileSize > 0 && listener != null) {
                    int progressTmp = (int) (size / (double) fileSize * 100);
                    if (progress != progressTmp) {
                        listener.onProgress(progressTmp);
                        progress = progressTmp;
                    }
                }
                ChannelGroup item = parseChannelLine(line);
                if (item == null) {
                    continue;
                }
                if (itemList == null) {
                    itemList = new ArrayList<>();
                }
                itemList.add(item);
                // The stream cap is checked before the name is added, so when it triggers, the
                // last group's name is not counted in channelSet.
                if (maxItemCount > 0 &&itemList.size() >=  maxItemCount) {
                    break;
                }
                channelSet.add(item.getName());
                // Counts distinct names; with the default of 1001, the read stops once the 1001st
                // different name is seen, and that group stays in the list.
                if (maxChannelCount > 0 && channelSet.size() >= maxChannelCount) {
                    break;
                }
            }
        } catch (IOException e) {
            Logger.error("UserDefinedUtils", "io", e);
        } catch (Exception ex) {
            Logger.error("UserDefinedUtils", "ex", ex);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            IoUtils2.closeQuietly(is);
            IoUtils2.closeQuietly(reader);
        }
        // The listener gets the list, possibly null, even after a read error; it is not called
        // when no connection opened.
        if (listener != null) {
            listener.onResult(itemList);
        }
        ReadResultChannel readResult = new ReadResultChannel();
        readResult.setChannels(itemList);
        // Stream size is the number of parsed lines kept; channel size is the number of distinct
        // names counted.
        readResult.setStreamSize(itemList == null ? 0 : itemList.size());
        readResult.setChannelSize(channelSet.size());
        return readResult;
    }

    public static ReadResultChannel readChannelListDefault(String url, long fileSize, String method, ReadListener listener) {
        // No stream cap, and a cap of 1001 distinct names.
        return readChannelList(url, fileSize, method, listener, -1, 1001);
    }

    // 合并频道列表的标志
    public static List<ChannelGroup> mergeChannelFlags(List<ChannelGroup> items) {
        // Lists of zero or one group come back untouched, so repeated URLs inside a single group
        // are not merged.
        if (items == null || items.size() <= 1) {
            return items;
        }
        // Maps each URL to the OR of the flags of all its occurrences; only the first occurrence
        // stays, and later ones are removed from their groups. A URL with flags 1 in group A and 2
        // in group B stays in A with flags 3 and leaves B.
        Map<String, Integer> flagMap = new HashMap<>();
        Iterator<ChannelGroup> itr = items.iterator();
        while (itr.hasNext()) {
            ChannelGroup item = itr.next();
            if (item == null || item.getItems() == null || item.getItems().size() <= 0) {
                itr.remove();
                continue;
            }
            // count starts from getItemCount and drops by one for each removed stream; a group
            // whose count reaches zero is removed.
            int count = item.getItemCount();
            Iterator<AdSource> itrItem = item.getItems().iterator();
            while (itrItem.hasNext()) {
                AdSource source = itrItem.next();
                if (source == null || TextUtils.isEmpty(source.getUrl())) {
                    itrItem.remove();
                    --count;
                    continue;
                }
                if (!flagMap.keySet().contains(source.getUrl())) {
                    flagMap.put(source.getUrl(), source.getFlags());
                } else {
                    int newFlags = flagMap.get(source.getUrl()) | source.getFlags();
                    flagMap.put(source.getUrl(), newFlags);
                    itrItem.remove();
                    --count;
                }
            }
            if (count <= 0) {
                itr.remove();
            }
        }
        // This second pass runs after all flags are collected, so a kept stream also gets the
        // flags of duplicates that came after it.
        for (ChannelGroup item : items) {
            if (item == null) {
                continue;
            }
            List<AdSource> adItems = item.getItems();
            if (adItems != null && adItems.size() > 0) {
                for (AdSource adItem: adItems) {
                    adItem.setFlags(flagMap.get(adItem.getUrl()));
                }
            }
        }
        return items;
    }

    public static ArrayList<ChannelGroup> loadChannelFiles(List<File> files) {
        // Returns null, not an empty list, when no file is given or none yields a group; otherwise
        // it returns the groups of all readable files in the order given.
        ArrayList<ChannelGroup> allItems = null;
        if (files == null || files.size() <= 0) {
            return allItems;
        }
        for (File file: files) {
            if (file == null || !file.exists() || !file.isFile()) {
                continue;
            }
            ArrayList<ChannelGroup> items = loadChannelsFromFile(file);
            if (items == null || items.size() <= 0) {
                continue;
            }
            if (allItems == null) {
                allItems = new ArrayList<>();
            }
            allItems.addAll(items);
        }
        return allItems;
    }

    public static ArrayList<ChannelGroup> loadChannelFilesWithFlag(List<File> files) {
        ArrayList<ChannelGroup> items = loadChannelFiles(files);
        // Every stream from local files is marked with bit 1.
        applyFlag(1, items);
        return items;
    }

    // 从9000开始依次设置频道序号
    public static void assignChannelNumbers(List<ChannelGroup> items) {
        // Null entries are skipped without using a number, so [A, null, B] gives A 9000 and B
        // 9001.
        int index = 9000;
        for (ChannelGroup item: items) {
            if (item == null) {
                continue;
            }
            item.setIndex(index++);
        }
    }

    /**
     * Builds a list in list2's order, where each list1 group whose name list2 has already
     * introduced is moved just before the list2 group that introduced it. list1 groups that never
     * match follow at the end, and stream flags are then merged across the result. Example: list1
     * [X, A] and list2 [A, B] give [A from list1, A from list2, B, X].
     */
    public static List<ChannelGroup> mergeChannelLists(List<ChannelGroup> list1,List<ChannelGroup> list2) {
        // If either side is empty, the other is returned with its flags merged in place.
        if (!hasChannels(list1)) {
            mergeChannelFlags(list2);
            return list2;
        }
        if (!hasChannels(list2)) {
            mergeChannelFlags(list1);
            return list1;
        }
        Set<String> channelSet = new HashSet<>();
        List<ChannelGroup> finalList = new ArrayList<>();
        for (ChannelGroup item: list2) {
            // Unnamed list2 groups are left out of the result.
            if (item == null || TextUtils.isEmpty(item.getName())) {
                continue;
            }
            if (channelSet.contains(item.getName())) {
                finalList.add(item);
                continue;
            }
            channelSet.add(item.getName());
            for (Iterator<ChannelGroup> it1st = list1.iterator(); it1st.hasNext();) {
                ChannelGroup item1st = it1st.next();
                // Unnamed list1 groups are removed from list1 and dropped; matched ones are
                // removed too, so list1 ends holding only groups whose names list2 lacks.
                if (item1st == null || TextUtils.isEmpty(item1st.getName())) {
                    it1st.remove();
                    continue;
                }
                if (channelSet.contains(item1st.getName())) {
                    it1st.remove();
                    finalList.add(item1st);
                }
            }
            finalList.add(item);
        }
        if (hasChannels(list1)) {
            finalList.addAll(list1);
        }
        mergeChannelFlags(finalList);
        return finalList;
    }

    // 导入文件
    public static File getImportFile(Context context) {
        return new File(FileUtils.getDir(context, "channel"), "user_defined_import_channel.data");
    }

    // 更新流的标识
    public static void updateChannelFlags(List<ChannelGroup> allChannels, Context context) {
        if (!hasChannels(allChannels)) {
            return;
        }
        // ORs the flags of every stream into one value and stores it, so the store shows which
        // origin bits occur anywhere; an empty or null list leaves the stored value as it was.
        int flags = 0;
        for (ChannelGroup item: allChannels) {
            if (item == null) {
                continue;
            }
            List<AdSource> items = item.getItems();
            if (items == null || items.size() <= 0) {
                continue;
            }
            for (AdSource child: items) {
                if (child == null) {
                    continue;
                }
                flags |= child.getFlags();
            }
        }
        ShareCodeStore.getInstance(context).setFlags(flags);
    }

    // 保存所有频道
    public static void saveChannels(List<ChannelGroup> allChannels, Context context) {
        // The list is handed over before the empty check, so an empty or null list still replaces
        // the saved channels; only a non-empty list triggers the two refreshes.
        CustomChannelManager.getInstance(context).setAllChannels(allChannels);

        if (!hasChannels(allChannels)) {
            ShareCodeStore.getInstance(context).setImported(false);
            return;
        }
        // 设置为已导入分享码
        ShareCodeStore.getInstance(context).setImported(true);
        ChannelSyncManager.getInstance(context).refresh();
        ChannelGroupManager.getInstance().refreshUserDefinedGroup();
    }

    public static List<ChannelGroup> copyChannels(List<ChannelGroup> channels) {
        if (!hasChannels(channels)) {
            return null;
        }
        // Copies the outer list and each group's stream list, but the AdSource objects are shared,
        // so changing a stream's flags shows in both. Groups without streams are left out.
        ArrayList<ChannelGroup> copyChannels = new ArrayList<>();
        for (ChannelGroup channel: channels) {
            if (channel == null || channel.getItems() == null || channel.getItems().size() <= 0) {
                continue;
            }
            ChannelGroup groupC = new ChannelGroup(channel);
            List<AdSource> itemsC = new ArrayList<>();
            itemsC.addAll(channel.getItems());
            groupC.setItems(itemsC);
            copyChannels.add(groupC);
        }
        return copyChannels;
    }

    // 清空用户自定义临时数据
    public static void clearUserChannelData(Context context) {
        ShareCodeStore.getInstance(context).setShareCode("");
        ShareCodeStore.getInstance(context).setSourceUrl("");
    }

    public static ArrayList<ChannelGroup> loadChannelsFromFile(File file) {
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // Decoded as UTF-8 whatever the platform charset is; failure to open gives null, while
            // read errors inside the parser keep the lines parsed so far.
            return parseChannelStream(new InputStreamReader(fis, "UTF-8"));
        } catch (Exception ex) {
            Logger.error("UserDefinedUtils", "", ex);
        } finally {
            IoUtils2.closeQuietly(fis);
        }
        return null;
    }

    public static ArrayList<ChannelGroup> parseChannelStream(InputStreamReader reader) {
        // Never returns null; a read error ends parsing and keeps the groups read before it.
        ArrayList<ChannelGroup> items = new ArrayList<>();
        BufferedReader streamReader = null;
        try {
            streamReader = new BufferedReader(reader);
            String line;
            while ((line = streamReader.readLine()) != null) {
                ChannelGroup item = parseChannelLine(line);
                if (item == null) {
                    continue;
                }
                items.add(item);
            }
        } catch (Exception ex) {
            Logger.error("UserDefinedUtils", "", ex);
        } finally {
            IoUtils2.closeQuietly(reader);
            IoUtils2.closeQuietly(streamReader);
        }
        return items;
    }

    /**
     * Turns name,url or name,url,...,flags into a group with one stream. Blank lines, lines
     * starting with '#', lines with fewer than two fields, an empty name or an empty URL give
     * null.
     */
    public static ChannelGroup parseChannelLine(String line) {
        if (TextUtils.isEmpty(line)) {
            return null;
        }
        if (line.startsWith("#")) {
            return null;
        }
        String dataStr = line;
        // Drops the byte-order mark that the first line of a UTF-8 file can carry and that
        // readLine leaves in place; every such mark in the line is removed, not only the leading
        // one.
        if (line.startsWith("\ufeff")) {
            dataStr = line.replace("\ufeff", "");
        }
        String[] items = dataStr.split(",");
        if (items == null || items.length < 2) {
            return null;
        }
        String channelName = items[0].trim();
        if (TextUtils.isEmpty(channelName) || TextUtils.isEmpty(items[1])) {

            return null;
        }
        ChannelGroup item = new ChannelGroup();
        item.setName(channelName);
        // Flags come from the last field only when there are at least three fields, so "A,u,3"
        // gives 3, "A,u,5,7" gives 7, and "A,u" gives 0.
        item.prependItem(items[1], parseFlagField(items));
        if (Uri.parse(items[1]) == null) {
        }
        return item;
    }

    public static int parseFlagField(String[] parts) {
        if (parts == null || parts.length <= 2 || TextUtils.isEmpty(parts[parts.length - 1])) {
            return 0;
        }
        try {
            // A non-numeric last field is logged and gives 0, so "A,u,x" still parses with no
            // flags.
            return Integer.parseInt(parts[parts.length - 1]);
        } catch (NumberFormatException ex) {
            Logger.error("UserDefinedUtils", "", ex);
        }
        return 0;
    }

    public static void writeChannelsToFile(List<ChannelGroup> allChannels, File file) {
        // Writes one name,url,flags line per stream, which is the format parseChannelLine reads
        // back; a group contributes as many lines as it has streams.
        StringBuilder sbWrite = new StringBuilder();
        if (hasChannels(allChannels)) {
            for (ChannelGroup result: allChannels) {
                if (result == null || TextUtils.isEmpty(result.getName()) || result.getItems() == null || result.getItems().size() <= 0) {
                    continue;
                }
                for (AdSource source: result.getItems()) {
                    if (TextUtils.isEmpty(source.getUrl())) {
                        continue;
                    }
                    sbWrite.append(result.getName()).append(",").append(source.getUrl()).append(",").append(source.getFlags()).append("\n");
                }
            }
        }
        try {
            // When no line was produced, the file is deleted rather than left empty.
            if (TextUtils.isEmpty(sbWrite.toString())) {
                file.delete();
            } else {
                FileUtils.writeText(sbWrite.toString(), file);
            }
        } catch (Exception ex) {
            Logger.error("UserDefinedUtils", "", ex);
        }
    }

    public static void saveImportedChannels(List<ChannelGroup> allChannels,File importFile, Context context) {
        // Unlike writeChannelsToFile, this removes empty groups and URL-less streams from the
        // caller's list while building the text, and it writes the file even when the text ends up
        // empty.
        if (allChannels == null || allChannels.size() <= 0) {
            return;
        }
        Iterator<ChannelGroup> itrChannel = allChannels.iterator();
        StringBuilder sbWrite = new StringBuilder();
        while (itrChannel.hasNext()) {
            ChannelGroup channel = itrChannel.next();
            if (channel == null || channel.getItems() == null || channel.getItems().size() <= 0) {
                itrChannel.remove();
                continue;
            }
            int urlCount = channel.getItemCount();
            Iterator<AdSource> itrUrl = channel.getItems().iterator();
            while (itrUrl.hasNext()) {
                AdSource source = itrUrl.next();
                if (source == null || TextUtils.isEmpty(source.getUrl())) {
                    itrUrl.remove();
                    --urlCount;
                    continue;
                }
                sbWrite.append(channel.getName()).append(",").append(source.getUrl()).append(",").append(source.getFlags()).append("\n");
            }
            if (urlCount <= 0) {
                itrChannel.remove();
            }
        }
        // 尝试写入文件
        try {
            FileUtils.writeText(sbWrite.toString(), importFile);
        } catch (Exception ex) {
            Logger.error("UserDefinedUtils", "", ex);
        }
    }

    /**
     * Keeps the first group of each name. Later groups with that name fold their streams into it
     * while it holds fewer than the configured stream count. The check runs once per folded group,
     * so a group can end above that count. At most 1000 names are kept, each titled "custom_" plus
     * its name (the id its channel gets). A null or empty list comes back unchanged.
     */
    public static List<ChannelGroup> dedupeChannels(List<ChannelGroup> list, Context context) {
        if (list == null || list.isEmpty()) {
            return list;
        }
        ArrayList<ChannelGroup> dedupe = new ArrayList<>();
        for (ChannelGroup item: list) {
            if (item == null || TextUtils.isEmpty(item.getName())) {
                continue;
            }
            boolean isNewName = true;
            for (ChannelGroup dg: dedupe) {
                // Names are compared exactly, so "CCTV" and "cctv" stay separate groups; the inner
                // scan makes the work grow with the square of the list size.
                if (!item.getName().equals(dg.getName())) {
                    continue;
                }
                isNewName = false;
                // The limit is read again for each duplicate; a group with 2 streams under a limit
                // of 3 takes all 5 streams of the next same-named group and ends with 7. A
                // duplicate that arrives after the limit is reached is dropped whole.
                if (dg.getItemCount() < GlobalSwitchConfig.getInstance(context).getCustomChannelStreamCount()) {
                    List<AdSource> itemItems = item.getItems();
                    if (itemItems != null && itemItems.size() > 0) {
                        for (AdSource child: itemItems) {
                            if (child == null) {
                                continue;
                            }
                            dg.addItem(child);
                        }
                    }
                }
                break;
            }
            if (isNewName) {
                // The kept group is the caller's own object, so its title, and through addItem its
                // streams, change in place.
                item.setTitle("custom_" + item.getName());
                dedupe.add(item);
                if (dedupe.size() >= 1000) {
                    break;
                }
            }
        }
        return dedupe;
    }
    /**
     * Merges incoming groups with the saved channel file and makes the result current. The return
     * value tells whether the saved file held any channels, and it is false for an empty input.
     * Only playlistFetchType 0 reads the saved file; other types process the input alone.
     */
    public static boolean mergeWithImported(List<ChannelGroup> channelSet, int playlistFetchType, Context context) {
        if (!hasChannels(channelSet)) {
            return false;
        }
        List<ChannelGroup> allChannelSet = new ArrayList<>();
        // Working on a copy keeps mergeChannelLists from removing groups out of the caller's list.
        allChannelSet.addAll(channelSet);
        boolean hasImport = false;
        if (playlistFetchType == 0) {
            // 添加导入的频道集合
            ArrayList<ChannelGroup> importList = UserDefinedChannelUtils.loadChannelsFromFile(getChannelFile(context));
            hasImport = hasChannels(importList);
            // Saved channels set the order, and an incoming group goes just before the saved group
            // of the same name, so dedupe keeps the incoming group and folds the saved streams
            // into it. Incoming names the file lacks follow at the end.
            allChannelSet = UserDefinedChannelUtils.mergeChannelLists(allChannelSet, importList);
        }
        if (!hasChannels(allChannelSet)) {
            // 没有任何源
            return hasImport;
        }
        // 去掉多余的源
        allChannelSet = dedupeChannels(allChannelSet, context);
        if (!hasChannels(allChannelSet)) {
            // 没有任何源
            return hasImport;
        }
        // 将合并的源保存
        writeChannelsToFile(allChannelSet, getChannelFile(context));
        // 重新设置ID
        UserDefinedChannelUtils.assignChannelNumbers(allChannelSet);

        UserDefinedChannelUtils.updateChannelFlags(allChannelSet, context);
        // 保存所有频道
        UserDefinedChannelUtils.saveChannels(allChannelSet, context);
        return hasImport;
    }
    public static List<ChannelGroup> mergeAndSave(List<ChannelGroup> shareList, List<ChannelGroup> sourceList, Context context) {
        // Null even when sourceList has channels, because shareList is required.
        if (!hasChannels(shareList)) {
           return null;
        }
        // sourceList sets the order and, for each name, the shareList group comes first and so
        // survives dedupe; shareList itself loses the groups moved out of it.
        List<ChannelGroup> allShareList = mergeChannelLists(shareList, sourceList);
        allShareList = dedupeChannels(allShareList, context);
        // 都为空，返回
        if (!hasChannels(allShareList)) {
            return null;
        }
        // 一并保存
        saveImportedChannels(allShareList, getImportFile(context), context);
        return allShareList;
    }
    public static boolean addAllChannels(List<ChannelGroup> srcChannels, List<ChannelGroup> desChannels) {
        return insertChannels(srcChannels, desChannels,  -1);
    }

    public static boolean insertChannels(List<ChannelGroup> srcChannels, List<ChannelGroup> desChannels, int index) {
        if (!hasChannels(srcChannels) || desChannels == null) {
            return false;
        }
        // A negative index appends; a non-negative one inserts at that position, and one past the
        // list end makes addAll throw.
        if (index >= 0) {
            desChannels.addAll(index, srcChannels);
        } else {
            desChannels.addAll(srcChannels);
        }
        return true;
    }
    public static void saveSourceUrl(String sourceUrl, Context context) {
        // The given URL is stored as the share code, while the separate source URL is cleared.
        ShareCodeStore.getInstance(context).setSourceUrl("");
        ShareCodeStore.getInstance(context).setShareCode(sourceUrl);
    }

    public static boolean hasChannels(List<ChannelGroup> channels) {
        return channels != null && channels.size() > 0;
    }

    /**
     * The groups a clean test-plays: named groups with a first stream, one per first-stream URL,
     * since a clean drops groups by that URL. The given list is left as it is.
     */
    public static List<ChannelGroup> filterChannels(List<ChannelGroup> channels) {
        List<ChannelGroup> filtered = new ArrayList<>();
        Set<String> urls = new HashSet<>();
        for (ChannelGroup group : channels) {
            if (group == null || TextUtils.isEmpty(group.getName()) || TextUtils.isEmpty(group.getFirstItemName())) {
                continue;
            }
            // Set.add returns false for a value already seen, so [A(u1), B(u1), C(u2)] gives [A,
            // C].
            if (urls.add(group.getFirstItemName())) {
                filtered.add(group);
            }
        }
        return filtered;
    }

    /**
     * Orders groups by channel number.
     */
    public static void sortChannels(List<ChannelGroup> channels) {
        Collections.sort(channels, new Comparator<ChannelGroup>() {
            @Override
            public int compare(ChannelGroup a, ChannelGroup b) {
                // Collections.sort is stable, so groups with the same number keep their relative
                // order.
                return Integer.compare(a.getIndex(), b.getIndex());
            }
        });
    }
    // 进度回调
    public interface ReadListener {
        void onProgress(int progress);
        void onResult(ArrayList<ChannelGroup> allItems);
    }

    public static File getChannelFile(Context context) {
        // Holds the merged channels that mergeWithImported writes and reads back on the next fetch
        // of type 0; getImportFile names the separate output of mergeAndSave.
        return new File(FileUtils.getDir(context, "channel"), "user_defined_channel.data");
    }

    public static ReadResultChannel readChannelsAndSetFlag(String sourceUrl, long streamSize, String originPlaylistUrl, ReadListener progressListener ) {
        // The listener's onResult runs inside the read, before bit 2 is set, so the list it
        // receives does not carry that bit yet.
        ReadResultChannel readResultChannel = UserDefinedChannelUtils.readChannelListDefault(sourceUrl, streamSize, originPlaylistUrl, progressListener);
        if (readResultChannel != null) {
            // 标记来源
            UserDefinedChannelUtils.applyFlag(2,  readResultChannel.getChannels());
        }
        return readResultChannel;
    }

    public static void applyFlag(int newFlag, List<ChannelGroup> channelsRead) {
        if (!UserDefinedChannelUtils.hasChannels(channelsRead)) {
            return;
        }
        for (ChannelGroup item: channelsRead) {
            if (item == null) {
                continue;
            }
            List<AdSource> items = item.getItems();
            if (items == null || items.size() <= 0) {
                continue;
            }
            for (AdSource child: items) {
                if (child == null) {
                    continue;
                }
                // ORs the bit in and keeps existing flags: a stream with flags 1 ends with 3 after
                // applyFlag(2).
                child.setFlags(child.getFlags() | newFlag);
            }
        }
    }
}
