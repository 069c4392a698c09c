package app.core;

import okhttp3.RequestBody;

/**
 * A request body of JSON text, for HttpRequest.Builder.body.
 */
public class JsonRequest {
    public final RequestBody body;

    public JsonRequest(RequestBody body) {
        this.body = body;
    }

    /**
     * The text is encoded with the charset of mediaType, UTF-8 when it names none.
     */
    public static JsonRequest create(HttpMediaType mediaType, String json) {
        return new JsonRequest(RequestBody.create(mediaType.mediaType, json));
    }
}
