/*
 * Wraps an OkHttp Response. The HttpBody wrapper is made once in the constructor, so body() and
 * getBody() return the same object, and newBuilder lets an interceptor return a changed copy.
 */
package app.core;

import java.io.Closeable;

import okhttp3.Response;

/**
 * An OkHttp response; rawResponse() gives the library's own object.
 */
public class HttpResponse implements Closeable {
    public final Response response;
    public final HttpBody body;

    public HttpResponse(Response response) {
        this.response = response;
        // OkHttp can give a null body; this field is then null too, and callers must check it
        // before reading.
        this.body = response.body() == null ? null : new HttpBody(response.body());
    }

    public HttpBody body() {
        return body;
    }

    public HttpBody getBody() {
        return body;
    }

    public Response rawResponse() {
        return response;
    }

    /**
     * A status code from 200 to 299.
     */
    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public ResponseBuilder newBuilder() {
        return new ResponseBuilder(response.newBuilder());
    }

    @Override
    public void close() {
        // Releases the body and its connection, so each response should be closed once the caller
        // is done with it.
        response.close();
    }

    public static class ResponseBuilder {
        public final Response.Builder builder;

        public ResponseBuilder(Response.Builder builder) {
            this.builder = builder;
        }

        public ResponseBuilder removeHeader(String name) {
            builder.removeHeader(name);
            return this;
        }

        public HttpResponse build() {
            return new HttpResponse(builder.build());
        }
    }
}
