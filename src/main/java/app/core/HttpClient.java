package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.protobuf.Parser;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's one OkHttp client. Responses are cached in files/httpcache; every request carries the
 * headers of HeaderInterceptor. Calls are asynchronous (readCache aside): an HttpCallback is called
 * on OkHttp's thread, a ResponseCallback gets the converted result on the main thread.
 */
public class HttpClient {
    public static final String TAG = "HttpClient";
    public static final long CACHE_SIZE = 10 * 1024 * 1024;

    public static OkHttpClient client;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        client = new OkHttpClient.Builder()
                .cache(new Cache(context.getFileStreamPath("httpcache"), CACHE_SIZE))
                .addInterceptor(wrap(new WrappingInterceptor()))
                // A network interceptor, so the cache stores the responses it has stripped of Vary.
                .addNetworkInterceptor(wrap(new HeaderInterceptor(context)))
                .build();
    }

    /**
     * Runs a project interceptor as an OkHttp one.
     */
    public static Interceptor wrap(final HttpInterceptor interceptor) {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                return interceptor.intercept(new HttpInterceptor.Chain(chain)).rawResponse();
            }
        };
    }

    public static void enqueue(HttpRequest request, final HttpCallback callback) {
        final HttpRequest2 call = new HttpRequest2(client.newCall(request.request));
        call.call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                callback.onResponse(call, new HttpResponse(response));
            }
        });
    }

    /**
     * The converter runs on OkHttp's thread; what it returns, or what it throws, reaches the
     * callback on the main thread.
     */
    public static <T> void enqueue(HttpRequest request, final ResponseCallback callback, final Converter<T> converter) {
        enqueue(request, new HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException e) {
                deliverFailure(callback, e);
            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {
                final T result;
                try {
                    result = converter.parse(response);
                } catch (Exception e) {
                    deliverFailure(callback, e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result);
                    }
                });
            }
        });
    }

    /**
     * The body is the JSON envelope; its data is parsed into type (null for a non-zero errcode).
     */
    public static <T> void enqueue(HttpRequest request, Class<T> type, ResponseCallback callback) {
        enqueue(request, callback, new TimestampedJsonParser<T>(type));
    }

    /**
     * The body is a protobuf message read with parser.
     */
    public static <T> void enqueue(HttpRequest request, final Parser<T> parser, ResponseCallback callback) {
        enqueue(request, callback, new Converter<T>() {
            @Override
            public T parse(HttpResponse response) throws IOException {
                return parser.parseFrom(response.body().bytes());
            }
        });
    }

    public static void deliverFailure(final ResponseCallback callback, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e);
            }
        });
    }

    // The callers' other names for the calls above.

    public static void get(HttpRequest request, HttpCallback callback) {
        enqueue(request, callback);
    }

    public static void execute(HttpRequest request, HttpCallback callback) {
        enqueue(request, callback);
    }

    public static <T> void fetch(HttpRequest request, ResponseCallback callback, Converter<T> converter) {
        enqueue(request, callback, converter);
    }

    public static <T> void execute(HttpRequest request, ResponseCallback callback, Converter<T> converter) {
        enqueue(request, callback, converter);
    }

    public static <T> void request(HttpRequest request, Class<T> type, ResponseCallback callback) {
        enqueue(request, type, callback);
    }

    public static <T> void request(HttpRequest request, Parser<T> parser, ResponseCallback callback) {
        enqueue(request, parser, callback);
    }

    public static <T> void requestJson(HttpRequest request, Class<T> type, ResponseCallback callback) {
        enqueue(request, type, callback);
    }

    public static <T> void requestAsync(HttpRequest request, Class<T> type, ResponseCallback callback) {
        enqueue(request, type, callback);
    }

    public static <T> void enqueueTyped(HttpRequest request, Class<T> type, ResponseCallback callback) {
        enqueue(request, type, callback);
    }

    public static <T> void enqueueParsed(HttpRequest request, Class<T> type, ResponseCallback callback) {
        enqueue(request, type, callback);
    }

    public static <T> void fetchAs(HttpRequest request, Class<T> type, ResponseCallback callback) {
        enqueue(request, type, callback);
    }

    public static <T> void execute(HttpRequest request, Class<T> type, ResponseCallback callback) {
        enqueue(request, type, callback);
    }

    /**
     * Sends the request and ignores the outcome.
     */
    public static void execute(HttpRequest request) {
        enqueue(request, new HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException e) {
                Log.w(TAG, "request failed", e);
            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {
            }
        });
    }

    /**
     * The body stored in the HTTP cache for url, whatever its age; null when none is stored.
     */
    public static byte[] readCache(Context context, String url) throws IOException {
        Request request = new Request.Builder().url(url).cacheControl(CacheControl.FORCE_CACHE).build();
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful() ? response.body().bytes() : null;
        }
    }

    /**
     * OkHttp's Callback in the project's types. Whatever onResponseSafely throws is logged, and
     * the response is closed after it returns.
     */
    public static abstract class HttpCallback implements ResponseCallback2 {

        public abstract void onResponseSafely(HttpRequest2 call, HttpResponse response);

        @Override
        public final void onResponse(HttpRequest2 call, HttpResponse response) {
            try {
                onResponseSafely(call, response);
            } catch (Throwable e) {
                Log.e(TAG, "onResponseSafely", e);
            } finally {
                response.close();
            }
        }
    }
}
