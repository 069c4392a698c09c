package app.core;

import java.io.UnsupportedEncodingException;

/**
 * Thrown when an underlying character encoding is unsupported.
 */
public class EncodingException extends RuntimeException {
    /**
     * A null cause is rejected with IllegalArgumentException.
     */
    public EncodingException(UnsupportedEncodingException e) {
        super(e);
        if (e == null) {
            throw new IllegalArgumentException();
        }
    }
}
