package app.core;

import java.io.IOException;

/**
 * A response that arrived but could not be turned into its result.
 */
public class ParseException2 extends IOException {

    public ParseException2(String message) {
        super(message);
    }

    public ParseException2(Throwable cause) {
        super(cause);
    }
}
