/*
 * Full-screen dialog that tests the stored custom channels by trying to play each one, then
 * deletes those that fail. A background task loads channel groups from the imported and user
 * channel files. The main-thread handler then walks them one at a time. A prepared stream keeps a
 * group. An error, completion, 20 s timeout, missing source or empty URL counts it as cleaned.
 * onItemFinished advances the index and posts either the next item or the summary. The static
 * cleanEnabled flag is false only while a run is active, and handler messages are ignored while it
 * is true. When a run ends or is stopped, the cleaned groups are removed from each source list and
 * the lists are saved back to their files.
 */
package app.core;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralredor.newlive.home.LiveVideoActivity;
import com.xiaojing.tv.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ChannelCleanDialog extends BaseDialogFragment implements View.OnKeyListener {
    /**
     * True when no run is active. It is static, so it outlives any one dialog instance.
     */
    public static boolean cleanEnabled = true;
    public ProgressBar progressBar;
    public TextView contentText;
    public Button stopButton;
    public PlayerEngine player;
    /**
     * totalCount counts the groups to test; currentIndex indexes pendingItems. cleanedCount counts
     * flag-1 outcomes, and processedCount counts every outcome.
     */
    public int totalCount = 0;
    public int currentIndex = 0;
    public int cleanedCount = 0;
    public int processedCount = 0;
    /**
     * First-item names of groups counted as cleaned. Removal matches by this name, so a group in
     * any file with the same first-item name is dropped too.
     */
    public Set<String> playedIds;
    /**
     * Maps each source file to the full list loaded from it; these lists are edited and then saved
     * back.
     */
    public Map<File /* CacheFile */, List<ChannelGroup>> cacheMap;
    public List<ChannelGroup> pendingItems;
    public ChannelGroup currentItem;
    public CustomChannelManager cacheManager = CustomChannelManager.getInstance(context);
    /**
     * Reused by getInstance so that isShowing can check a single dialog.
     */
    public static ChannelCleanDialog instance;

    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages still queued after stopClean set the flag do nothing here.
            if (isCleanEnabled()) {
                return;
            }
            switch (msg.what) {
                // 0: test the group at currentIndex. An empty list or an out-of-range index
                // finishes as kept, which leads on to the summary.
                case 0:
                    removeMessages(0);
                    if (pendingItems == null || pendingItems.size() <= 0
                            || currentIndex < 0 || currentIndex >= pendingItems.size()) {
                        onItemFinished(0);
                        return;
                    }
                    currentItem = pendingItems.get(currentIndex);
                    cleanItem(currentItem);
                    break;
                // 1: summary. The kept count is totalCount - cleanedCount.
                case 1:
                    removeMessages(1);
                    contentText.setText(context.getString(R.string.finish_clean_content,
                            String.valueOf(cleanedCount), String.valueOf(totalCount - cleanedCount)));
                    stopButton.setText(R.string.ok);
                    player.stop();
                    break;
                // 2: progress. The remaining count is totalCount - processedCount.
                case 2:
                    removeMessages(2);
                    progressBar.setProgress(processedCount);
                    contentText.setText(context.getString(R.string.have_been_cleaned,
                            String.valueOf(cleanedCount),
                            String.valueOf(totalCount - processedCount)));
                    break;
                // 3: play the URL carried in msg.obj.
                case 3:
                    removeMessages(3);
                    player.setDataSource((String) msg.obj, null);
                    player.start();
                    break;
                // 4: the 20 s timeout fired, so the current group counts as cleaned.
                case 4:
                    handler.removeMessages(4);
                    onItemFinished(1);
                    break;
            }
        }
    };

    public static boolean isCleanEnabled() {
        return cleanEnabled;
    }

    /**
     * Applies the full-screen style on every call, including when an existing instance is
     * returned.
     */
    public static ChannelCleanDialog getInstance() {
        if (instance == null) {
            instance = new ChannelCleanDialog();
        }
        instance.setDialogStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
        return instance;
    }

    public static boolean isShowing() {
        return instance != null && instance.isAdded();
    }

    /**
     * 清理未在进行时返回 true
     */
    public static boolean isCleanAllowed() {
        return cleanEnabled;
    }

    /**
     * Creates a new player each time views are bound and fills the frame with its view.
     */
    @Override
    public void bindViews(View view) {
        progressBar = (ProgressBar) findView(view, R.id.pb_clean_channel);
        contentText = (TextView) findView(view, R.id.tv_clean_channel_content);
        stopButton = (Button) findView(view, R.id.btn_clean_channel);
        FrameLayout player_view = (FrameLayout) findView(view, R.id.vp_clean_channel);
        player = new PlayerEngine(context, 0, 0, PluginManager.getPlayerType());
        if (player_view != null) {
            player_view.removeAllViews();
            ViewGroup.LayoutParams params =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            player_view.addView(player.getView(), params);
        }
        stopButton.requestFocusFromTouch();
    }

    /**
     * Resets all run state. The progress bar's max is 0 until onPostExecuteSafely sets it to the
     * loaded count.
     */
    public final void startClean() {
        pendingItems = new ArrayList<ChannelGroup>();
        cacheMap = new HashMap<>();
        totalCount = 0;
        processedCount = 0;
        cleanedCount = 0;
        currentIndex = 0;
        progressBar.setProgress(0);
        stopButton.setText(context.getString(R.string.stop_clean));
        stopButton.setOnKeyListener(this);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        setupPlayerListeners();
        progressBar.setMax(totalCount);
        contentText.setText(context.getString(R.string.have_been_cleaned, "...", "..."));
    }

    /**
     * Runs on the background thread. Only files that contain channels enter cacheMap. totalCount
     * is set only when something is pending.
     */
    public final void loadCacheFiles() {
        File systemCacheFile = UserDefinedChannelUtils.getImportFile(context);
        ArrayList<ChannelGroup> systemCacheList = cacheManager.loadChannelList(systemCacheFile);
        File userCacheFile = UserDefinedChannelUtils.getChannelFile(context);
        ArrayList<ChannelGroup> userCacheList = cacheManager.loadChannelList(userCacheFile);

        if (UserDefinedChannelUtils.hasChannels(systemCacheList)) {
            this.pendingItems.addAll(UserDefinedChannelUtils.filterChannels(systemCacheList));
            cacheMap.put(systemCacheFile, systemCacheList);
        }
        if (UserDefinedChannelUtils.hasChannels(userCacheList)) {
            this.pendingItems.addAll(UserDefinedChannelUtils.filterChannels(userCacheList));
            cacheMap.put(userCacheFile, userCacheList);
        }
        if (!UserDefinedChannelUtils.hasChannels(pendingItems)) return;
        List<ChannelGroup> groupedList = this.pendingItems;
        // Sorts in place, so the reassignment keeps the same list.
        UserDefinedChannelUtils.sortChannels(groupedList);
        this.pendingItems = groupedList;
        totalCount = groupedList.size();
    }

    /**
     * Prepared means the stream plays, so the group is kept (flag 0). Completion or error counts
     * as cleaned (flag 1). Each outcome cancels the pending timeout.
     */
    public final void setupPlayerListeners() {
        player.setOnCompletionListener(new PlayerEngine.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                onItemFinished(1);
                handler.removeMessages(4);
            }
        });
        player.setOnErrorListener(new PlayerEngine.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                onItemFinished(1);
                handler.removeMessages(4);
                return true;
            }
        });
        player.setOnPreparedListener(new PlayerEngine.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                handler.removeMessages(4);
                onItemFinished(0);
            }
        });
    }

    /**
     * The decision order is: no network keeps the group, so an offline run deletes nothing. A null
     * first source or an empty URL is cleaned. A non-network URL, such as a local path, is kept
     * without playing. A network URL is played through message 3 and guarded by message 4 after
     * 20,000 ms.
     */
    public final void cleanItem(ChannelGroup itemGroup) {
        if (itemGroup == null) {
            return;
        }
        AdSource firstItem = itemGroup.getFirstItem();
        if (!NetworkChecker.isNetworkAvailable(context)) {
            onItemFinished(0);
            return;
        }
        if (firstItem == null) {
            onItemFinished(1);
            return;
        }
        player.stop();
        if (TextUtils.isEmpty(firstItem.getUrl())) {
            onItemFinished(1);
            return;
        }
        if (URLUtil.isNetworkUrl(firstItem.getUrl())) {
            Message m = Message.obtain();
            m.what = 3;
            m.obj = firstItem.getUrl();
            handler.sendMessage(m);
            handler.sendEmptyMessageDelayed(4, 20000L);
        } else {
            onItemFinished(0);
            return;
        }
        handler.sendEmptyMessageDelayed(4, 20000L);
        player.start();
    }

    /**
     * Synchronized because the player callbacks also reach it. Example: with 3 groups, the third
     * call makes currentIndex 3, which is not below 3. That call saves the lists and posts the
     * summary.
     */
    public final synchronized void onItemFinished(int flag) {
        if (flag == 1) {
            if (playedIds == null) {
                playedIds = new HashSet<>();
            }
            if (currentItem != null && !TextUtils.isEmpty(currentItem.getFirstItemName())) {
                playedIds.add(currentItem.getFirstItemName());
            }
            cleanedCount++;
        }
        currentIndex++;
        processedCount++;
        handler.sendEmptyMessage(2);
        Message m = Message.obtain();
        if (pendingItems != null && currentIndex < pendingItems.size()) {
            m.what = 0;
            handler.sendMessage(m);
        } else {
            removeCleanedItems();
            m.what = 1;
            handler.sendMessage(m);
        }
    }

    public final void stopPlayer() {
        player.stop();
    }

    /**
     * Each entry is removed after its list is saved. A second call, such as stopClean on dismiss,
     * then finds the map empty and writes nothing again. Lists are saved even when no group was
     * removed from them.
     */
    public final synchronized void removeCleanedItems() {
        if (cacheMap == null || cacheMap.size() <= 0) {
            return;
        }
        Iterator<Map.Entry<File, List<ChannelGroup>>> fileIterator = cacheMap.entrySet().iterator();
        while (fileIterator.hasNext()) {
            Map.Entry<File, List<ChannelGroup>> fileListEntry = fileIterator.next();
            if (fileListEntry == null) {
                fileIterator.remove();
                continue;
            }
            List<ChannelGroup> itemGroupList = fileListEntry.getValue();
            // With no cleaned names, the list is saved unchanged, including null or nameless
            // groups.
            if (playedIds != null && playedIds.size() > 0) {
                Iterator<ChannelGroup> itemGroupIterator = itemGroupList.iterator();
                while (itemGroupIterator.hasNext()) {
                    ChannelGroup group = itemGroupIterator.next();
                    if (group == null || TextUtils.isEmpty(group.getFirstItemName())) {
                        itemGroupIterator.remove();
                        continue;
                    }
                    if (playedIds.contains(group.getFirstItemName())) {
                        itemGroupIterator.remove();
                    }
                }
            }
            cacheManager.saveChannelList(itemGroupList, fileListEntry.getKey());
            fileIterator.remove();
        }
    }

    /**
     * Clears the messages of any earlier run. It clears cleanEnabled before loading so the handler
     * accepts the messages that follow.
     */
    public final void startCleanTask() {
        handler.removeCallbacksAndMessages(null);
        startClean();
        cleanEnabled = false;
        new SafeAsyncTask<Void>() {
            @Override
            public void onPostExecuteSafely(Void result) {
                contentText.setText(context.getString(R.string.have_been_cleaned,
                        String.valueOf(cleanedCount), String.valueOf(totalCount - processedCount)));
                Message message = Message.obtain();
                // Starts at message 0 when groups are pending; otherwise it goes straight to the
                // summary.
                if (totalCount > processedCount) {
                    progressBar.setMax(totalCount);
                    progressBar.setProgress(0);
                    message.what = 0;
                } else {
                    message.what = 1;
                }
                handler.sendMessage(message);
            }

            @Override
            public Void doInBackgroundSafely() {
                loadCacheFiles();
                return null;
            }
        }.execute();
    }

    /**
     * Sets the flag first so queued messages are ignored. onDismiss calls this from a background
     * task, which is why the player stop is posted to the handler's thread. Message 3 is not
     * removed here.
     */
    public void stopClean() {
        cleanEnabled = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                player.stop();
            }
        });
        handler.removeMessages(4);
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(2);
        removeCleanedItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger2.debug("ChannelCleanDialogFragment", "onCreateView");
        View view = inflater.inflate(R.layout.fragment_clean_channel, null);
        bindViews(view);
        startClean();
        return view;
    }


    /**
     * Stopping, saving and reloading the channel lists run off the main thread. The hosting
     * LiveVideoActivity is told about the dismissal right away.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        new SafeAsyncTask<Void>() {
            @Override
            public Void doInBackgroundSafely() {
                stopClean();
                cacheManager.loadChannelsAsync();
                return null;
            }
        }.execute();

        if (getActivity() instanceof LiveVideoActivity) {
            ((LiveVideoActivity) getActivity()).onChannelCleanDismissed();
        }
        super.onDismiss(dialog);
    }


    /**
     * D-pad keys on the stop button only nudge it and are consumed. Other keys fall through,
     * so the confirm key reaches the click listener that dismisses.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            ToastUtils.animateView(context, stopButton, keyCode);
            return true;
        }
        return false;
    }

    /**
     * Stops playback only. onResume restarts the run from the first group through startCleanTask.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopPlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        stopButton.requestFocusFromTouch();
        startCleanTask();
    }

}
