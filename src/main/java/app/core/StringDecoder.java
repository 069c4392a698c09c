package app.core;

public class StringDecoder {
    /**
     * Returns its argument unchanged: the code's hidden strings are not decoded in this build.
     */
    public static String decode(String value) {
        return value;
    }
}
