package app.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Poster, logo and icon addresses of the channels the home tabs show, fetched from the channel
 * cover API (/api/channel/images?channelIds=1,2,) once per tab or region. The answer is the JSON
 * envelope {"errcode":0,"data":[{"channelId":"1","poster":"..","logo":"..","icon":".."}]}.
 * The page that asks is told through refreshData when the request ends, also when it failed, so
 * its grid then shows with placeholder images and the next visit asks again.
 */
public class ChannelDataLoader {
    public static final String TAG = "ChannelDataLoader";
    public static final ChannelDataLoader INSTANCE = new ChannelDataLoader();

    public final Map<String, String> posters = new ConcurrentHashMap<>();
    public final Map<String, String> logos = new ConcurrentHashMap<>();
    public final Map<String, String> icons = new ConcurrentHashMap<>();
    /** The tab codes and region geo codes whose images are in. */
    public final Set<String> loadedKeys = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static ChannelDataLoader getInstance() {
        return INSTANCE;
    }

    public boolean isLoaded(int tabCode) {
        return isLoaded(String.valueOf(tabCode));
    }

    public boolean isLoaded(String key) {
        return key != null && loadedKeys.contains(key);
    }

    public void load(DataRefreshListener listener, String channelIds, int tabCode) {
        loadChannelData(listener, channelIds, String.valueOf(tabCode));
    }

    public void requestChannelData(DataRefreshListener listener, String channelIds, int tabCode) {
        loadChannelData(listener, channelIds, String.valueOf(tabCode));
    }

    /**
     * channelIds is the comma-joined id list; key names the tab or region it belongs to. The
     * listener is called on OkHttp's thread.
     */
    public void loadChannelData(final DataRefreshListener listener, String channelIds, final String key) {
        HttpClient.enqueue(ApiConfig.getInstance().getChannelCoverRequest(channelIds), new HttpClient.HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException e) {
                Logger2.error(TAG, "channel images", e);
                listener.refreshData();
            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {
                try {
                    parse(response.body().string());
                    if (key != null) {
                        loadedKeys.add(key);
                    }
                } catch (Exception e) {
                    Logger2.error(TAG, "channel images", e);
                }
                listener.refreshData();
            }
        });
    }

    public final void parse(String body) throws IOException {
        JSONObject json = TextUtils.isEmpty(body) ? null : JSON.parseObject(body);
        if (json == null || json.getIntValue("errcode") != 0) {
            throw new IOException("no channel images: " + body);
        }
        JSONArray data = json.getJSONArray("data");
        for (int i = 0; data != null && i < data.size(); i++) {
            JSONObject item = data.getJSONObject(i);
            String id = item.getString("channelId");
            if (id == null) {
                continue;
            }
            put(posters, id, item.getString("poster"));
            put(logos, id, item.getString("logo"));
            put(icons, id, item.getString("icon"));
        }
    }

    public static void put(Map<String, String> map, String id, String url) {
        if (!TextUtils.isEmpty(url)) {
            map.put(id, url);
        }
    }

    public String getPosterUrl(String channelId) {
        return channelId == null ? null : posters.get(channelId);
    }

    public String getLogoUrl(String channelId) {
        return channelId == null ? null : logos.get(channelId);
    }

    public String getIconUrl(String channelId) {
        return channelId == null ? null : icons.get(channelId);
    }
}
