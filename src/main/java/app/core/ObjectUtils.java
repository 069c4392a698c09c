/*
 * Null-aware equality and a varargs hash helper; before KitKat, where java.util.Objects is
 * missing, equality is checked by hand with the same result.
 */
package app.core;

import android.os.Build;

import java.util.Arrays;
import java.util.Objects;

public class ObjectUtils {
    public static boolean equalsCompat(Object a, Object b) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.equals(a, b);
        }
        // Equal when both are the same reference, both null included, or when a is non-null and
        // a.equals(b) holds.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Both branches call Arrays.hashCode, so the result does not depend on the platform version.
     */
    public static int hashCodeCompat(Object... values) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Arrays.hashCode(values);
        }
        return Arrays.hashCode(values);
    }
}
