package app.core;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's identity as requests and the player plugin are given it, from its stored settings,
 * and a plain URL connection.
 */
public class PreferenceUtils {

    /**
     * Headers of every API request: app, version, channel and device.
     */
    public static Map<String, String> getRequestHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("appName", AppConfig.getAppName());
        headers.put("appVer", String.valueOf(AppConfig.getVersionCode()));
        headers.put("channel", AppConfig.getChannelId());
        headers.put("deviceId", DeviceInfo.getInstance(context).getDeviceId());
        headers.put("uuid", DeviceInfo.getInstance(context).getUuid());
        return headers;
    }

    /**
     * The plugin check carries the same identity as every request.
     */
    public static Map<String, String> getSignParams(Context context) {
        return getRequestHeaders(context);
    }

    /**
     * What the player plugin is told at start: the identity plus package and user.
     */
    public static Map<String, String> getPluginParams(Context context) {
        Map<String, String> params = getRequestHeaders(context);
        params.put("packageName", context.getPackageName());
        params.put("userId", AppConfig.getUserId());
        return params;
    }

    /**
     * Opens url with method, sending body when there is one; null when the answer is not 200. The
     * URL may be anyone's (a user's channel list), so the app's identity is not sent.
     */
    public static HttpURLConnection openConnection(String url, String method, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (body != null) {
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            return null;
        }
        return conn;
    }
}
