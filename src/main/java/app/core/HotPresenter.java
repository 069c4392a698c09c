/*
 * Loads a list of popular channels and publishes it to a view on the main thread, trying a remote
 * request first and a Base64-encoded JSON asset as the fallback. requestHotChannels blocks
 * overlapping requests with the requesting flag, which updateChannels and loadLocalChannels clear.
 * onComplete and onError set the shown flag that decides whether background results post a
 * refresh. Each refresh runs applyChannels, which keeps only entries whose channel the channel
 * manager finds and puts a login entry first. The result lives in a static list read by the static
 * lookup methods.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.hot.entity.HotChannel;
import com.ralredor.tvcore.hot.entity.HotInfoResponse;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HotPresenter implements DualCallback {

    public Context context;

    public List<HotChannel> channels;

    public DataLoadListener view;

    public Handler handler;

    /**
     * Static, so every presenter shares one list, and each constructor call replaces it with a new
     * empty list.
     */
    public static List<HotChannel> hotChannels;

    /**
     * Built with only the login id set and rebuilt each time applyChannels succeeds.
     */
    public static Channel loginChannel;

    /**
     * Set by onComplete and cleared by onError; updateChannels and the local load post refreshes
     * only while it is true.
     */
    public boolean shown = false;

    /**
     * True from the handling of a refresh until the next onComplete or onError; while it is true,
     * updateChannels stores new data without posting.
     */
    public boolean refreshing = false;

    /**
     * The latest remote list; onComplete and the local load post it, and the handler tries it
     * before the local list.
     */
    public List<HotChannel> displayChannels;

    /**
     * Guards requestHotChannels against overlap; cleared by updateChannels and by
     * loadLocalChannels.
     */
    public boolean requesting = false;


    public HotPresenter(Context context, DataLoadListener hotView) {
        this.context = context;
        this.view = hotView;
        hotChannels = new ArrayList<>();
        // Bound to the main looper so showHotChannels always runs on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case REFRESH_VIEW_MESSAGE:
                        refreshing = true;
                        // The posted list is tried first. When it is null or none of its entries
                        // resolve, the local channels are used. showHotChannels is called even if
                        // both fail.
                        boolean apply = msg.obj != null && applyChannels((List<HotChannel>) msg.obj);
                        if (!apply) {
                            applyChannels(channels);
                        }
                        Log.i("HotPresenter", "refreshView");
                        // getHotChannels returns the shared static list, which is empty when
                        // neither list resolved.
                        view.showHotChannels(getHotChannels());
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private static final int REFRESH_VIEW_MESSAGE = 1;

    @Override
    public void onError() {
        Log.i("HotPresenter", "hide");
        // Results that arrive after this are stored but not posted until the next onComplete.
        shown = false;
        refreshing = false;
    }

    public void showMenu() {

        Log.i("HotPresenter", "showMenu");
        requestHotChannels();

    }


    /**
     * 获取熱播數據
     */
    public final void requestHotChannels() {
        // A second call while a request is pending returns at once.
        if (requesting) {
            return;
        }
        requesting = true;
        HttpClient.execute(ApiConfig.getInstance().getKuyunHotRequest(), new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // The converter returns null for a null response, a parse error or empty data, so
                // all of these fall back to the bundled list.
                if (result == null) {
                    Logger2.warn("HotPresenter", "kuyun hot return null");
                    loadLocalChannels();
                    return;
                }
                List<HotChannel> data = (List<HotChannel>) result;
                if (data != null && !data.isEmpty()) {
                    Logger2.warn("HotPresenter", "kuyun hot return");
                    updateChannels(data);
                } else {
                    Logger2.warn("HotPresenter", "kuyun hot return is empty");
                    loadLocalChannels();
                }
            }

            @Override
            public void onFailure(Exception e) {
                Logger2.warn("HotPresenter", "kuyun hot fail", e);
                loadLocalChannels();
            }
        }, new Converter<List<HotChannel>>() {
            @Override
            public List<HotChannel> parse(HttpResponse response) {
                // Every failure and an empty data list come back as null, so onSuccess needs only
                // one check for them.
                if (response == null) {
                    return null;
                }
                try {
                    String content = response.getBody().string();
                    HotInfoResponse hotInfoResponse = JsonParser2.parseObject(content, HotInfoResponse.class);
                    if (hotInfoResponse != null && hotInfoResponse.getData() != null && !hotInfoResponse.getData().isEmpty()) {
                        return hotInfoResponse.getData();
                    }
                    return null;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    public final void loadLocalChannels() {
        // The asset is parsed only while channels is null or empty; once it is loaded, only the
        // requesting flag is reset.
        if (channels == null || channels.isEmpty()) {
            new SafeAsyncTask<Void>() {
                @Override
                public Void doInBackgroundSafely() {
                    InputStream mInputStream = null;
                    ByteArrayOutputStream outputStream = null;
                    try {
                        outputStream = new ByteArrayOutputStream();
                        // The asset is read in 8 KB chunks, Base64-decoded without line wrapping,
                        // then parsed as a JSON list of HotChannel.
                        mInputStream = context.getAssets().open("hotChannels");
                        byte[] buf = new byte[8192];
                        int len = 0;
                        while ((len = mInputStream.read(buf)) != -1) {
                            outputStream.write(buf, 0, len);
                        }
                        channels = JsonParser2.parseList(Base64.decode(outputStream.toByteArray(), Base64.NO_WRAP), HotChannel.class);
                        if (shown) {
                            // Posts displayChannels rather than the local list; the handler falls
                            // back to channels when displayChannels is null or none of it
                            // resolves.
                            postRefreshMessage(0l, displayChannels);
                        }
                    } catch (IOException e) {
                        Logger2.error("HotPresenter", "", e);
                    } finally {
                        IoUtils2.closeQuietly(mInputStream);
                        IoUtils2.closeQuietly(outputStream);
                    }
                    return null;
                }
            }.execute();
        }
        // The flag is cleared as soon as the task starts, not when it finishes, so a new request
        // may begin while the asset is still being read.
        requesting = false;
    }

    public final void updateChannels(List<HotChannel> dataList) {
        this.displayChannels = dataList;
        // Skipped while a refresh has already run or the view is hidden; the stored list is then
        // posted by the next onComplete.
        if (!refreshing && shown) {
            postRefreshMessage(0l, dataList);
        }
        requesting = false;
    }


    public final boolean applyChannels(List<HotChannel> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return false;
        }
        // The static list is cleared before resolving, so a false return leaves it empty.
        this.hotChannels.clear();
        for (int i = 0; i < dataList.size(); i++) {
            HotChannel item = dataList.get(i);
            if (item == null) {
                continue;
            }
            // Entries whose channel id is not found are dropped; the rest get the resolved Channel
            // attached.
            Channel c = ChannelGroupManager.getInstance().findDelChannelById(item.getChannelId());
            if (c != null) {
                item.setChannel(c);
            } else {
                continue;
            }
            this.hotChannels.add(item);
        }
        if (this.hotChannels == null || this.hotChannels.isEmpty()) {
            return false;
        }
        if (hotChannels != null && hotChannels.size() > 0) {
            // Example: three posted entries of which two resolve give a list of three, with the
            // login entry at index 0 followed by the two channels.
            Channel.Builder builder = Channel.newBuilder();
            builder.setId(ChannelUtils.CHANNEL_ID_LOGIN);
            loginChannel = builder.build();
            HotChannel loginHotChannel = new HotChannel();
            loginHotChannel.setChannel(loginChannel);
            hotChannels.add(0, loginHotChannel);
        }
        return true;
    }

    @Override
    public void onComplete() {
        Log.i("HotPresenter", "show");
        // Resetting the flags and the list lets the posted message rebuild it. While a request is
        // pending, the refresh waits REQUEST_INTERVAL (1000 ms); if the remote result arrives
        // first, updateChannels posts at once and removeMessages drops the delayed message.
        shown = true;
        refreshing = false;
        hotChannels.clear();
        if (requesting) {
            postRefreshMessage(REQUEST_INTERVAL, displayChannels);
        } else {
            postRefreshMessage(0l, displayChannels);
        }
    }

    public final void postRefreshMessage(long delay, List<HotChannel> data) {
        // Removing pending refreshes first keeps at most one queued, so the newest call's data and
        // delay win.
        handler.removeMessages(REFRESH_VIEW_MESSAGE);
        Message msg = handler.obtainMessage();
        msg.what = REFRESH_VIEW_MESSAGE;
        msg.obj = data;
        if (delay == 0) {
            handler.sendMessage(msg);
        } else {
            handler.sendMessageDelayed(msg, delay);
        }
    }

    private static final long REQUEST_INTERVAL = 1000l;

    public static List<HotChannel> getHotChannels() {
        return hotChannels;
    }

    public static List<Channel> getChannelList() {
        // Returns null instead of an empty list when nothing is resolved; after a successful
        // apply, the login channel is at index 0.
        if (hotChannels == null || hotChannels.isEmpty()) {
            return null;
        }
        List<Channel> old = new ArrayList<>();
        for (HotChannel ch : hotChannels) {
            if (ch == null || ch.getChannel() == null) {
                continue;
            }
            old.add(ch.getChannel());
        }
        return old;
    }

    /**
     * The index counts the login entry, so after a successful apply the first real channel is at
     * 1; it returns -1 when the channel is absent or the list is empty.
     */
    public static int indexOfChannel(Channel channel) {
        if (hotChannels == null || hotChannels.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < hotChannels.size(); i++) {
            HotChannel hotChannel = hotChannels.get(i);
            if (hotChannel == null || hotChannel.getChannel() == null) {
                continue;
            }
            if (hotChannel.getChannel().equals(channel) == true) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Re-resolves each channel by id against the channel manager, skipping login and event
     * entries. An id that is no longer found sets the channel to null, and getChannelList and
     * indexOfChannel then skip that entry.
     */
    public static void resolveChannels() {
        if (hotChannels == null || hotChannels.isEmpty()) {
            return;
        }
        for (HotChannel item : hotChannels) {
            if (item == null || item.getChannel() == null) {
                continue;
            }
            //登录项不需要设置
            if (ChannelUtils.isLoginChannel(item.getChannel()) || ChannelUtils.isEventChannel(item.getChannel())) {
                continue;
            }
            item.setChannel(ChannelGroupManager.getInstance().findDelChannelById(item.getChannel().getId()));
        }
    }
}
