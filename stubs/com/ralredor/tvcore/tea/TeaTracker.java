// Stand-in for the project's facade over the Tea (ByteDance applog) analytics SDK (not served by Maven):
// fire and forget; events are logged with android.util.Log and nothing is sent.
package com.ralredor.tvcore.tea;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TeaTracker {
    public static final String TAG = "TeaTracker";

    /** Server time of the app launch, set by LiveApplication. */
    public static long sLaunchTime;

    public static void initTea(Context context, String appId, String deviceId, String userId) {
        Log.d(TAG, "init " + appId + " " + deviceId);
    }

    public static void track(String event) {
        track(event, new JSONObject());
    }

    public static void track(String event, JSONObject params) {
        Log.d(TAG, event + " " + params);
    }

    /** The launch event, with the launch attributes as its parameters. */
    public static void launchTrack(Context context, String apiServer, String from, String uuid, String userId,
                                   int memberState, boolean isLogined, String geo, String desc) {
        JSONObject params = new JSONObject();
        try {
            params.put("from", from);
            params.put("uuid", uuid);
            params.put("user_id", userId);
            params.put("member_state", memberState);
            params.put("is_login", isLogined);
            params.put("geo", geo);
            params.put("desc", desc);
            params.put("launch_time", sLaunchTime);
        } catch (JSONException ignored) {
        }
        track("launch", params);
    }
}
