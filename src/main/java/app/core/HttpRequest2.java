package app.core;

import okhttp3.Call;

/**
 * A request sent through HttpClient (OkHttp's Call), as the callbacks receive it.
 */
public class HttpRequest2 {
    public final Call call;

    public HttpRequest2(Call call) {
        this.call = call;
    }
}
