package app.core;

import android.util.Log;

import java.io.IOException;

/**
 * Synchronous calls on the app's HTTP client (HttpClient), with its cache and interceptors, for
 * loaders that already run off the main thread.
 */
public class PluginManager2 {
    public static final PluginManager2 INSTANCE = new PluginManager2();

    public static PluginManager2 getInstance() {
        return INSTANCE;
    }

    public HttpResponse execute(HttpRequest request) throws IOException {
        return new HttpResponse(HttpClient.client.newCall(request.request).execute());
    }

    /**
     * Empties the HTTP cache.
     */
    public void clearCache() {
        try {
            HttpClient.client.cache().evictAll();
        } catch (IOException e) {
            Log.w("PluginManager2", "clearCache", e);
        }
    }

    /**
     * Cancels every queued and running call.
     */
    public void cancelAll() {
        HttpClient.client.dispatcher().cancelAll();
    }
}
