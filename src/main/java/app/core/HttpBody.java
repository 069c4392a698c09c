package app.core;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * The body of an HttpResponse (OkHttp's ResponseBody). It can be read once.
 */
public class HttpBody {
    public final ResponseBody body;

    public HttpBody(ResponseBody body) {
        this.body = body;
    }

    /**
     * The body as text, decoded with its charset (UTF-8 when none is given); null when reading
     * fails.
     */
    public String string() {
        try {
            return body.string();
        } catch (IOException e) {
            Log.w("HttpBody", "read failed", e);
            return null;
        }
    }

    public String readString() {
        return string();
    }

    public String getText() {
        return string();
    }

    public byte[] bytes() throws IOException {
        return body.bytes();
    }

    public InputStream byteStream() {
        return body.byteStream();
    }
}
