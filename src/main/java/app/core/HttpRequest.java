/*
 * Wraps an OkHttp Request and its Builder so that callers and interceptors build and copy requests
 * through app.core types. Every Builder call forwards to the OkHttp builder and returns itself, so
 * calls can be chained.
 */
package app.core;

import okhttp3.CacheControl;
import okhttp3.Request;

/**
 * An OkHttp request. The Builder makes a GET unless body() is given, which makes it a POST.
 */
public class HttpRequest {
    public final Request request;

    public HttpRequest(Request request) {
        this.request = request;
    }

    /**
     * Starts from a copy of this request's URL, method, headers, body and tag, so an interceptor
     * can change one part and pass the result to Chain.proceed.
     */
    public Builder newBuilder() {
        return new Builder(request.newBuilder());
    }

    public static class Builder {
        public final Request.Builder builder;

        public Builder() {
            this(new Request.Builder());
        }

        public Builder(Request.Builder builder) {
            this.builder = builder;
        }

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        public Builder tag(String tag) {
            builder.tag(tag);
            return this;
        }

        public Builder get() {
            builder.get();
            return this;
        }

        public Builder useGet() {
            return get();
        }

        /**
         * A later get() or body() call replaces the method set here, so whichever is called last
         * decides the method.
         */
        public Builder body(JsonRequest body) {
            builder.post(body.body);
            return this;
        }

        public Builder cacheControl(CacheControl cacheControl) {
            builder.cacheControl(cacheControl);
            return this;
        }

        public Builder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(builder.build());
        }
    }
}
