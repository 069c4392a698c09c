package app.core;

import java.io.IOException;

import okhttp3.Interceptor;

/**
 * Looks at or changes a request on its way out and its response on the way back (OkHttp's
 * Interceptor; HttpClient.wrap installs one).
 */
public interface HttpInterceptor {

    HttpResponse intercept(Chain chain) throws IOException;

    class Chain {
        public final Interceptor.Chain chain;

        public Chain(Interceptor.Chain chain) {
            this.chain = chain;
        }

        public HttpRequest request() {
            return new HttpRequest(chain.request());
        }

        /**
         * Sends request on through the rest of the chain.
         */
        public HttpResponse proceed(HttpRequest request) throws IOException {
            return new HttpResponse(chain.proceed(request.request));
        }
    }
}
