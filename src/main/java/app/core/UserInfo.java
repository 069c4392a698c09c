/*
 * Keeps the user's member state, engineer code and engineer name in memory. They are filled either
 * from the JSON stored under "info" (loadCachedInfo) or from a server answer (refreshInfo), which
 * also stores that JSON with its time. One shared instance from getInstance holds the fields.
 * apply is the single step that turns the JSON into them, and clearReward edits only the stored
 * JSON.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * The logged-in user's info (/api/v3/user/info), cached in the "USER_INFO" preferences: member
 * state, the engineer the user is served by, a pending red-envelope reward, and when it was last
 * updated. Logged out, nothing is fetched and the state stays 0.
 */
public class UserInfo {
    public static UserInfo instance;
    public final Context context;
    public final SharedPreferences prefs;
    public int state;
    public String engineerCode = "";
    public String engineerName = "";
    public long updateTime;

    public UserInfo(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot each create an instance; a context passed after the first
     * call is ignored.
     */
    public static synchronized UserInfo getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfo(context);
        }
        return instance;
    }

    public void loadCachedInfo() {
        // An empty or missing cache makes apply return at once, leaving state 0 and the names
        // empty.
        apply(prefs.getString("info", ""));
        updateTime = prefs.getLong("update_time", 0);
    }

    public void refreshInfo() {
        SessionInfo session = SessionInfo.getInstance(context);
        // Logged out, no request is sent and the fields keep whatever they already held.
        if (!session.isLoggedIn()) {
            return;
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(ApiConfig.getInstance().getApiUrl(ApiEndpoint.API_WX_USER_INFO) + "?token=" + session.token);
        builder.tag(ApiEndpoint.API_WX_USER_INFO.getName());
        builder.get();
        HttpClient.enqueue(builder.build(), new HttpClient.HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException e) {
            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {
                try {
                    JSONObject json = JSON.parseObject(response.body().string());
                    // A nonzero errcode or a missing data object leaves both the cache and the
                    // fields unchanged; a body that fails to parse ends in the catch below with
                    // the same result.
                    if (json == null || json.getIntValue("errcode") != 0 || json.getJSONObject("data") == null) {
                        return;
                    }
                    String info = json.getJSONObject("data").toJSONString();
                    // The field and the stored update_time get the same value, so a later
                    // loadCachedInfo restores it exactly.
                    updateTime = System.currentTimeMillis();
                    prefs.edit().putString("info", info).putLong("update_time", updateTime).apply();
                    // Applied from the very string just stored, so the cache and the fields agree.
                    apply(info);
                } catch (Exception e) {
                    Logger2.error("UserInfo", "", e);
                }
            }
        });
    }

    public void refresh() {
        refreshInfo();
    }

    public final void apply(String info) {
        // A missing state reads as 0 through getIntValue; a missing engineerCode or engineerName
        // becomes an empty string.
        JSONObject data = TextUtils.isEmpty(info) ? null : JSON.parseObject(info);
        if (data == null) {
            return;
        }
        state = data.getIntValue("state");
        engineerCode = data.getString("engineerCode") == null ? "" : data.getString("engineerCode");
        engineerName = data.getString("engineerName") == null ? "" : data.getString("engineerName");
    }

    /**
     * Drops the red-envelope reward kept with the cached info.
     */
    public void clearReward() {
        // With no cache this parses "{}" to an empty object, so nothing is removed and nothing is
        // written.
        JSONObject data = JSON.parseObject(prefs.getString("info", "{}"));
        // Writes only when a reward key was present; the fields stay as they are, because apply
        // never reads reward.
        if (data != null && data.remove("reward") != null) {
            prefs.edit().putString("info", data.toJSONString()).apply();
        }
    }

    public int getState() {
        return state;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getEngineerCode() {
        return engineerCode;
    }

    public String getEngineerName() {
        return engineerName;
    }
}
