/*
 * Loads ad configuration in the background in two stages. It first forces a network request and
 * hands the parsed result to the listener's onAdFailed. It then repeats the same request forced
 * from cache, passes that parsed result to onAdLoaded and returns it. Parsing reads the body as
 * JSON and converts its data member into AdData, logging and returning null on a missing response
 * or any failure.
 */
package app.core;

import android.util.Log;

import com.ralredor.tvcore.entity.ad.model.AdResponseEntity;

import okhttp3.CacheControl;

public class AdDataLoader extends BaseAsyncLoader<Void, AdResponseEntity.AdData> {

    public Listener listener;

    @Override
    public HttpRequest buildRequest(Void... params) {
        // The query fixes type to "1,2" and version to v1.
        return ApiConfig.getInstance()
            .getAdConfigRequest(RequestParamsFactory.getParams(), String.format("?type=%s&version=v1", "1,2"));
    }

    @Override
    public AdResponseEntity.AdData parseResponse(HttpResponse httpRes, Throwable exception) {
        // A null response means the request failed. The exception message is logged, or Unknown
        // when there is no exception.
        if (httpRes == null) {
            logError(exception == null ? "Unknown" : exception.getMessage());
            return null;
        }

        try {
            HttpBody body = httpRes.body();
            if (body != null) {
                return JsonParser.toBean(JsonParser.parseObject(body.string()).get("data"), AdResponseEntity.AdData.class);
            }
        } catch (Throwable ex) {
            logError(ex.getMessage());
        }

        return null;
    }

    @Override
    public AdResponseEntity.AdData doInBackground(Void... params) {
        HttpResponse httpResponse = null;
        Throwable throwable = null;
        try {
            HttpRequest httpRequest = buildRequest(params);
            boolean requestCache = true;
            // The network result goes to onAdFailed, then the cached result is requested.
            try {
                HttpRequest.Builder builder = httpRequest.newBuilder();
                builder.cacheControl(CacheControl.FORCE_NETWORK);
                httpResponse = PluginManager2.getInstance().execute(builder.build());
                try {
                    if (listener != null) {
                        listener.onAdFailed(parseResponse(httpResponse, null));
                    }
                } catch (Throwable ex) {
                    // keep the network response and skip the cache request
                    throwable = ex;
                    requestCache = false;
                }
            } catch (Throwable ex) {
                // A failed network request still notifies onAdFailed with null, and the cache
                // request still runs.
                if (listener != null) {
                    listener.onAdFailed(parseResponse(null, ex));
                }
            }
            if (requestCache) {
                HttpRequest.Builder builder = httpRequest.newBuilder();
                builder.cacheControl(CacheControl.FORCE_CACHE);
                httpResponse = PluginManager2.getInstance().execute(builder.build());
            }
        } catch (Throwable ex) {
            // Any failure building the request or reading the cache leaves a null response, so the
            // final parse logs the error and the listener gets null.
            httpResponse = null;
            throwable = ex;
        }

        // If the listener threw during onAdFailed, httpResponse still holds the network response
        // and is parsed again here. The stored throwable is used only when the response is null.
        AdResponseEntity.AdData data = parseResponse(httpResponse, throwable);
        if (listener != null) {
            listener.onAdLoaded(data);
        }
        return data;
    }

    public final void logError(String message) {
        Log.e("HttpLoader", String.format("Offline error: %s", message));
    }

    public interface Listener {
        void onAdLoaded(AdResponseEntity.AdData response);

        void onAdFailed(AdResponseEntity.AdData response);
    }
}
