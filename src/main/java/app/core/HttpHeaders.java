/*
 * Holds header name/value pairs by case-insensitive name, plus an optional byte body, read back
 * through the ShortWriter methods.
 */
package app.core;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

public class HttpHeaders implements ShortWriter{

    public byte[] content;

    /**
     * "Content-Type" and "content-type" are the same key; setting either one replaces the value
     * but keeps the spelling stored first.
     */
    public TreeMap<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    @Override
    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public Iterator<String> headerNames() {
        return Collections.unmodifiableSet(headers.keySet()).iterator();
    }

    @Override
    public String getHeader(String name) {
        String value = headers.get(name);
        // A missing header reads as an empty string; hasHeader tells absent from empty.
        return value == null ? "" : value;
    }

    @Override
    public byte[] getContent() {
        return content;
    }

    @Override
    public boolean hasHeader(String name) {
        return headers.containsKey(name);
    }
}
