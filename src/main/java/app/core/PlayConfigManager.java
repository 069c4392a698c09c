/*
 * Singleton that keeps play settings in a preference store named "PLAY_CONFIG" and refreshes them
 * from the server. init creates the store and starts the request. A successful response is written
 * to the store on a background task. The getters read the last stored values and fall back to
 * defaults before init or before any value has been saved.
 */
package app.core;

import android.content.Context;

import com.ralredor.tvcore.player.PlayConfigResponse;

/**
 * 播放调节管理, 方便管理
 */
public class PlayConfigManager {

    public PrefStore configStore;

    public static PlayConfigManager instance = new PlayConfigManager();
    public static PlayConfigManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        configStore = new PrefStore(context, "PLAY_CONFIG");
        fetchPlayConfig();
    }

    /**
     * 获取热点展示间隔
     */
    public long getShowHotDelay() {
        // Returns 15000 when init has not run or no value has been stored.
        return configStore == null ? 15000 : configStore.getLong("show_hot_delay", 15000L);
    }

    /**
     * 获取独家试看时长
     */
    public int getExclusiveTrySeeTime() {
        // Returns -1 when init has not run or no value has been stored.
        return configStore == null ? -1 : configStore.getInt("exclusive_try_see_time", -1);
    }

    public final void fetchPlayConfig() {
        String json = "{\"document\":\"playConfig\"}";
        JsonRequest request = JsonRequest.create(HttpMediaType.parse("application/json; charset=utf-8"), json);
        // Request failures are ignored, so values stored earlier stay in effect.
        HttpClient.enqueue(ApiConfig.getInstance().getPlayConfigRequest(request), PlayConfigResponse.class, new ResponseCallback() {
            @Override
            public void onFailure(Exception error) {
            }

            @Override
            public void onSuccess(Object object) {
                Logger2.debug("PlayConfig", "result:" + object);
                // Any result other than a PlayConfigResponse is dropped.
                if (!(object instanceof PlayConfigResponse)) {
                    return;
                }

                final PlayConfigResponse response = (PlayConfigResponse) object;
                new SafeAsyncTask<Void>() {

                    @Override
                    public Void doInBackgroundSafely() {
                        // Each field is parsed and stored separately, so a missing or non-numeric
                        // hot delay does not stop the try-see time from being saved.
                        try{
                            configStore.putLong("show_hot_delay",
                                    Long.parseLong(response.getShowHotDelay()));
                        }catch (NumberFormatException e){
                            Logger2.error("PlayConfig", "SHOW_HOT_DELAY error");
                        }

                        try{
                            configStore.putInt("exclusive_try_see_time",
                                    Integer.parseInt(response.getExcluTrySeeTime()));
                        }catch (NumberFormatException e){
                            Logger2.error("PlayConfig", "SHOW_HOT_DELAY error");
                        }

                        return null;
                    }
                }.execute();
            }
        });
    }
}
