/*
 * Detects and imports user channel list files from an app-specific "channel" directory. Discovery
 * accepts only files named exactly "channel.txt" or, ignoring case, "tv.txt", and reading
 * concatenates their text before decoding it. promptCustomAdd checks on a new thread whether that
 * text differs from the saved import and broadcasts a request to show the add-mode selection.
 * importChannels parses the files on a background task, merges them into the user-defined
 * channels, reports events and broadcasts a result chosen by group count.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChannelFileHelper {

    public Context context;

    /**
     * Static, so it is shared by every instance; once set through setChecked, promptCustomAdd
     * returns at once.
     */
    public static boolean checked;

    public static void setChecked(boolean c) {
        checked = c;
    }

    public ChannelFileHelper(Context context) {
        this.context = context;
    }

    /**
     * Skipped once checked is true. The file check runs on a new thread. The broadcast is sent
     * only when a channel file exists and its content differs from the saved one.
     */
    public static void promptCustomAdd(final Context context) {
        if (checked == true) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both conditions read the directory again; the prompt fires only when matching
                // files exist and their decoded text differs from the content saved by the last
                // successful importChannels run.
                if (hasChannelFile(context) && !ShareCodeStore.getInstance(context).getCustomContent().equals(getChannelContent(context))) {
                    Intent addModeIntent = new Intent("com.ralredor.base.action.SHOW_ADD_MODE_SELECT");
                    addModeIntent.putExtra("com.ralredor.base.action.EXTRA_CUSTOM_TYPE", 2);
                    addModeIntent.putExtra("com.ralredor.base.action.EXTRA_CUSTOM_FROM", "4");
                    LocalBroadcastHelper.getInstance(context).sendBroadcast(addModeIntent);
                }
            }
        }).start();
    }

    public static File getChannelDir(Context context) {
        File dir = FileUtils.getDir(context, "channel");
        return dir;
    }

    public static boolean hasChannelFiles(Context context) {
        List<File> channelFiles = listChannelFiles(context);
        // Null from listChannelFiles (missing or empty directory) and an empty list (no matching
        // names) both count as no files.
        return channelFiles != null && channelFiles.size() > 0;
    }

    public static List getChannelFiles(Context context) {
        return listChannelFiles(context);
    }

    public static boolean hasChannelFile(Context context) {
        return hasChannelFiles(context);
    }

    public static String getChannelContent(Context context) {
        return readChannelContent(context);
    }


    public static List<File> listChannelFiles(Context context) {
        File dir = getChannelDir(context);
        // Returns null rather than an empty list when the directory is absent or has no entries,
        // so callers must check for null.
        if (dir == null || !dir.exists()) {
            return null;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length <= 0) {
            return null;
        }
        List<File> channelFiles = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            File each = files[i];
            // The name match is case-sensitive for channel.txt but not for tv.txt, so TV.TXT is
            // accepted while Channel.txt is not.
            if (each != null && each.isFile() && ("channel.txt".equals(each.getName()) || "tv.txt".equalsIgnoreCase(each.getName()))) {
                channelFiles.add(each);
            }
        }
        return channelFiles;
    }

    public static String readChannelContent(Context context) {
        List<File> channelFiles = listChannelFiles(context);
        if (channelFiles == null || channelFiles.size() <= 0) {
            return null;
        }
        // The text of every matching file is appended in listing order before decoding, so two
        // files become one combined string.
        StringBuffer buffer = new StringBuffer();
        for (File channelFile : channelFiles) {
            if (channelFile == null || !channelFile.isFile()) {
                continue;
            }
            buffer.append(FileTextUtils.readText(channelFile));
        }
        String content = buffer.toString();
        return FileTextUtils.decodeText(content);
    }

    public void importChannels(final int from) {
        new SafeAsyncTask<Void>() {
            @Override
            public Void doInBackgroundSafely() {
                // getChannelFiles may return null here when no matching files exist.
                ArrayList<ChannelGroup> channelGroups = UserDefinedChannelUtils.loadChannelFilesWithFlag(getChannelFiles(context));
                TeaEvents.reportUserDefinedChannels(context, channelGroups);
                // The merge runs before the emptiness check, so it happens even when the import
                // then reports failure.
                UserDefinedChannelUtils.mergeWithImported(channelGroups, from,
                        context);
                boolean hasChannel = UserDefinedChannelUtils.hasChannels(channelGroups);
                // With no channels, the zero-result broadcast and the failure event are sent, and
                // the task returns without running the success steps below.
                if (!hasChannel) {// 导入失败
                    CustomChannelManager.getInstance(context).broadcastResultZero(2);
                    sendAddFail();
                    return null;
                }
                UserDefinedChannelUtils.clearUserChannelData(context);
                sendAddSuccess();
                // Saving the current file text marks it as imported, so promptCustomAdd stays
                // silent until the files change.
                ShareCodeStore.getInstance(context).save(getChannelContent(context));
                int customTotal = channelGroups.size();
                // Example: 1000 or more groups select broadcastResultTwo and 999 select
                // broadcastResultOne; each passes 2.
                if (customTotal >= 1000) {
                    CustomChannelManager.getInstance(context).broadcastResultTwo(2);
                } else {
                    CustomChannelManager.getInstance(context).broadcastResultOne(2);
                }
                return null;
            }
        }.execute();
    }

    public final void sendAddSuccess() {
        // Both events carry the value "4", the same value promptCustomAdd sends as
        // EXTRA_CUSTOM_FROM.
        UmengEventTracker.reportEventWithValue(context, ShareCodeAction.ACTION_CUSTOM_SD_CARD_ADD_SUCCESS.getActionName(), "4");
    }

    public final void sendAddFail() {
        UmengEventTracker.reportEventWithValue(context, ShareCodeAction.ACTION_CUSTOM_SD_CARD_ADD_FAIL.getActionName(), "4");
    }
}
