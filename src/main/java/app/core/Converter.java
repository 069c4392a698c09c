/*
 * Contract for turning an HTTP response into a typed value; parsing may fail with IOException.
 */
package app.core;

import java.io.IOException;

public interface Converter<T> {

    T parse(HttpResponse response) throws IOException;
}
