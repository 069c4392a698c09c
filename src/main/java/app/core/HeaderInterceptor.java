/*
 * HTTP interceptor that copies every header stored in preferences onto each outgoing request. It
 * then strips the Vary header from the response before passing it back up the chain.
 */
package app.core;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

public class HeaderInterceptor implements HttpInterceptor {

    public Context context;

    public HeaderInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public HttpResponse intercept(HttpInterceptor.Chain chain) throws IOException {
        HttpRequest originalRequest = chain.request();
        HttpRequest.Builder builder = originalRequest.newBuilder();
        Map<String, String> headers = PreferenceUtils.getRequestHeaders(context);
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                // The value is concatenated with "", so a null value is sent as the text "null".
                builder.addHeader(key, "" + headers.get(key));
            }
        }
        HttpRequest newRequest = builder.build();
        HttpResponse.ResponseBuilder responseBuilder = chain.proceed(newRequest).newBuilder();
        responseBuilder.removeHeader("Vary");
        HttpResponse originalResponse = responseBuilder.build();
        return originalResponse;
    }
}
