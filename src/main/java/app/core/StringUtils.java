package app.core;

/**
 * Null-safe string checks.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, empty or whitespace only.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Null becomes "", anything else is trimmed.
     */
    public static String normalize(String str) {
        return str == null ? "" : str.trim();
    }

    /**
     * The same checks under the name the other screens use.
     */
    public static class StringCheck {

        public static boolean isEmpty(String str) {
            return StringUtils.isEmpty(str);
        }

        public static boolean isBlank(String str) {
            return StringUtils.isBlank(str);
        }
    }
}
