/*
 * Exposes a response's body stream, content type, charset and a deprecated status code.
 */
package app.core;

import java.io.InputStream;

public interface ResponseBody2 {
    InputStream getInputStream();

    String getContentType();

    String getCharset();

    @Deprecated
    int getStatusCode();
}
