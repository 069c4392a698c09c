/*
 * Serialization filter whose one method takes a value, a format string and the original property
 * value, and returns text.
 */
package app.core;

public interface Formatter2 extends SerializeFilter {
    String applyFormat(Object realValue, String format, Object propertyOriginValue);
}
