package app.core;

/**
 * The content type of the JSON request bodies (JsonRequest.create). The callers name it three
 * ways; all three are the same value.
 */
public class AppContextHolder {

    public static final HttpMediaType JSON_MEDIA_TYPE = HttpMediaType.parse("application/json; charset=utf-8");

    public static final HttpMediaType context = JSON_MEDIA_TYPE;

    public static final HttpMediaType contentType = JSON_MEDIA_TYPE;
}
