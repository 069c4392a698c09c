package app.core;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The SCE agent helper's small HTTP needs: the agent's "a=1&b=2" parameter string as a map, and a
 * plain GET to the agent's local control port.
 */
public class SceHttp {

    public static Map<String, String> parseParams(String params) {
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    public static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(3000);
        conn.setReadTimeout(3000);
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PluginReflector.copy(in, out);
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
