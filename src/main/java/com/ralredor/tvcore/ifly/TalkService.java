/*
 * Bridges voice-assistant callbacks from AppService to the app's player by turning each one into a
 * service Intent aimed at this app's own package. onCreate registers tvLiveListener. Numbered,
 * next and previous channel callbacks send fixed action strings, while a by-name request is looked
 * up in channelIdMap to send a channel id, falling back to the raw name.
 * updateActionsAndLoadChannelIds replaces all five action strings and fetches the name-to-id map
 * in the background; until that succeeds, name requests go out by name. The action strings and the
 * map are static, so every instance shares them.
 */
package com.ralredor.tvcore.ifly;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.xiri.AppService;

import java.io.IOException;
import java.util.Map;

import app.core.ApiConfig;
import app.core.HttpClient;
import app.core.HttpRequest;
import app.core.HttpRequest2;
import app.core.HttpResponse;
import app.core.JsonParser;
import app.core.NetworkUtils2;
import app.core.SafeAsyncTask;

public class TalkService extends AppService {

    /**
     * Defaults used until updateActionsAndLoadChannelIds overwrites all five together.
     */
    public static String changeChannelAction = "com.ralredor.newlive.player.ChangeChannel";
    public static String prevChannelAction = "com.ralredor.newlive.player.PreChannel";
    public static String nextChannelAction = "com.ralredor.newlive.player.NextChannel";
    public static String playChannelIdAction = "com.ralredor.newlive.player.PlayChannelId";
    public static String playChannelNameAction = "com.ralredor.newlive.player.PlayChannelName";
    /**
     * Null until a map fetch succeeds; each success replaces the whole map rather than merging
     * into it.
     */
    public static Map<String, String> channelIdMap;

    public static Map getChannelIdMap() {
        return channelIdMap;
    }

    public static String getChangeChannelAction() {
        return changeChannelAction;
    }

    public static String getPlayChannelIdAction() {
        return playChannelIdAction;
    }

    public static String getPlayChannelNameAction() {
        return playChannelNameAction;
    }

    public static String getNextChannelAction() {
        return nextChannelAction;
    }

    public static String getPrevChannelAction() {
        return prevChannelAction;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here lets callbacks that arrive later reach this instance's dispatch methods
        // through TalkService.this.
        AppService.setTVLiveListener(tvLiveListener);
    }

    @Override
    public void onInit() {

    }

    public AppService.ITVLiveListener tvLiveListener = new AppService.ITVLiveListener() {
        @Override
        public void onChangeChannel(int channelNum, int size) {
            Log.d("IAppService", "onTVDemand " + channelNum);
            // The number goes out as a string extra under "channel_num", so 12 becomes "12"; the
            // size argument is not used.
            dispatchActionWithExtra(TalkService.this, TalkService.getChangeChannelAction(), "channel_num", String.valueOf(channelNum));
        }

        @Override
        public void onNextChannel(int channelNumber) {
            Log.d("IAppService", "onNextChannel ");
            dispatchAction(TalkService.this, TalkService.getNextChannelAction());
        }

        @Override
        public void onOpen(int position) {
            // Acts only when there is no network: it starts this app's launch intent. With a
            // connection, this callback does nothing.
            if (!NetworkUtils2.isNetworkConnected(getApplicationContext())) {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                startActivity(launchIntent);
            }

        }

        @Override
        public void onPrevChannel(int channelNumber) {
            Log.d("IAppService", "onPrevChannel ");
            dispatchAction(TalkService.this, TalkService.getPrevChannelAction());
        }

        @Override
        public void onChangeChannel(String channelName, String channelNum, int seq) {
            String channelId = null;
            Log.d("IAppService", "onTVDemand " + channelName);
            if (TalkService.getChannelIdMap() != null) {
                // Looks up by the exact spoken channel name, and the value is cast to String.
                channelId = (String) TalkService.getChannelIdMap().get(channelName);
            }
            Log.d("IAppService", "onTVDemand " + channelName + ", channelId = " + channelId);
            // isEmpty covers both a missing key (null) and an empty id. For example, a name mapped
            // to "101" sends channel_id=101, and an unmapped name sends channel_name with the name
            // itself.
            if (!TextUtils.isEmpty(channelId)) {
                dispatchActionWithExtra(TalkService.this, TalkService.getPlayChannelIdAction(), "channel_id", channelId);
            } else {
                dispatchActionWithExtra(TalkService.this, TalkService.getPlayChannelNameAction(), "channel_name", channelName);
            }
        }
    };

    public static Map setChannelIdMap(Map channelIdMap) {
        return TalkService.channelIdMap = channelIdMap;
    }

    /**
     * Both static helpers only delegate to the instance methods. Despite its name, the second
     * parameter is the action, the third the extra key and the fourth its value.
     */
    public static void dispatchActionWithExtra(TalkService talkService, String changeChannelAction, String s, String valueOf) {
        talkService.startActionWithExtra(changeChannelAction, s, valueOf);
    }

    public static void dispatchAction(TalkService talkService, String prevChannelAction) {
        talkService.startAction(prevChannelAction);
    }

    public static void updateActionsAndLoadChannelIds(String changeAction, String prevAction,
                                                      String nextAction, String playIdAction, String playNameAction) {
        changeChannelAction = changeAction;
        prevChannelAction = prevAction;
        nextChannelAction = nextAction;
        playChannelIdAction = playIdAction;
        playChannelNameAction = playNameAction;
        new SafeAsyncTask<Void>() {
            @Override
            public Void doInBackgroundSafely() {
                HttpRequest.Builder builder = new HttpRequest.Builder();
                // t is the current time in whole minutes (ms / 1000 / 60), so 120000 ms gives t=2.
                // Requests within the same minute share a URL, and each new minute gives a new
                // one.
                builder.url(ApiConfig.getInstance().getIflyMapUrl() + "?t=" + System.currentTimeMillis() / 1000 / 60);
                builder.get();
                // enqueue returns at once, so doInBackgroundSafely finishes before the response
                // arrives, and the map is set later inside the callback.
                HttpClient.enqueue(builder.build(), new HttpClient.HttpCallback() {
                    @Override
                    public void onResponseSafely(HttpRequest2 call, HttpResponse response) {
                        try {
                            // Any failure to read or parse the body is swallowed, as is a network
                            // failure below, so the previous map (or null) stays in place.
                            TalkService.setChannelIdMap((Map) JsonParser.parse(response.body().string()));
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest2 call, IOException e) {
                    }
                });
                return null;
            }
        }.execute();
    }

    /**
     * setPackage limits the Intent to a service of this app. Both start methods add the same fixed
     * "from" extra.
     */
    public final void startAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(getPackageName());
        intent.putExtra("from", "讯飞");
        startService(intent);
    }

    public final void startActionWithExtra(String action, String key, String value) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(getPackageName());
        intent.putExtra(key, value);
        intent.putExtra("from", "讯飞");
        // Unlike startAction, this one also sets FLAG_ACTIVITY_NEW_TASK on the Intent before
        // starting the service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);
    }
}
