package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * Asks the server for the channel that the next start should open (the start-up channel of the
 * ad config) and keeps it as the one-shot appointed channel that LivePlayer.getStartChannel
 * takes first.
 */
public class StartupTask extends SafeAsyncTask<String> {
    public final Context context;

    public StartupTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String doInBackgroundSafely() {
        HttpResponse response;
        try {
            response = PluginManager2.getInstance().execute(ApiConfig.getInstance().getBootChannelRequest(context));
        } catch (IOException e) {
            return null;
        }
        if (response == null || !response.isSuccessful()) {
            return null;
        }
        JSONObject json = JSON.parseObject(response.getBody().string());
        JSONObject data = json == null ? null : json.getJSONObject("data");
        return data == null ? null : data.getString("channelId");
    }

    @Override
    public void onPostExecuteSafely(String channelId) {
        if (!TextUtils.isEmpty(channelId)) {
            context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit().putString("APPOINT_CHANNEL_ID", channelId).apply();
        }
    }
}
