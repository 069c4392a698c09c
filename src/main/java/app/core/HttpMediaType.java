package app.core;

import okhttp3.MediaType;

/**
 * The content type of a request body (OkHttp's MediaType).
 */
public class HttpMediaType {
    public final MediaType mediaType;

    public HttpMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Null when text is not a content type such as "application/json; charset=utf-8".
     */
    public static HttpMediaType parse(String text) {
        MediaType mediaType = MediaType.parse(text);
        return mediaType == null ? null : new HttpMediaType(mediaType);
    }
}
