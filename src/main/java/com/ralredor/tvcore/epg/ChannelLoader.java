/*
 * Gets the list of channel groups from one of three places: the bundled "channels" asset, the HTTP
 * cache entry under the cached channels URL, or the network. The asset and cache loaders parse a
 * Response and return its data list, or null when nothing could be parsed. Only the cache path
 * also rejects a response with a nonzero error code. loadFromNetwork returns nothing; its result
 * arrives through the HttpCallback.
 */
package com.ralredor.tvcore.epg;

import android.content.Context;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.List;

import app.core.ApiConfig;
import app.core.HttpClient;

public class ChannelLoader extends DataLoader {
    public static final String TAG = "ChannelLoader";

    public static String getUrl() {
        return ApiConfig.getInstance().getChannelsUrl();
    }

    public List<ChannelGroupOuterClass.ChannelGroup> loadFromAsset(Context context) {
        ChannelGroupOuterClass.Response response = loadFromAsset(context, "channels", ChannelGroupOuterClass.Response.parser());
        if (response != null) {
            return response.getDataList();
        }
        return null;
    }

    public List<ChannelGroupOuterClass.ChannelGroup> loadFromCache(Context context) {
        ChannelGroupOuterClass.Response response = loadFromCache(context, ApiConfig.getInstance().getChannelsCachedUrl(), ChannelGroupOuterClass.Response.parser());
        if (response == null || response.getErrCode() != 0) {
            return null;
        }
        return response.getDataList();
    }

    public void loadFromNetwork(HttpClient.HttpCallback httpCallback) {
        HttpClient.get(ApiConfig.getInstance().getChannelsRequest(), httpCallback);
    }
}
