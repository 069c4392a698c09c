/*
 * Appends "null", or the object's short class name, a '{' and its identity hash in hex, as in
 * Foo{1b6d3586. Anonymous classes have an empty simple name, so a full name like com.x.Outer$1 is
 * cut after the last dot to Outer$1.
 */
package app.core;

public class ObjectDescriber {
    public static void appendObjectInfo(Object object, StringBuilder stringBuilder) {
        if (object == null) {
            stringBuilder.append("null");
            return;
        }
        String className = object.getClass().getSimpleName();
        if (className == null || className.length() <= 0) {
            className = object.getClass().getName();
            int index = className.lastIndexOf('.');
            if (index > 0) {
                className = className.substring(index + 1);
            }
        }
        stringBuilder.append(className);
        stringBuilder.append('{');
        stringBuilder.append(Integer.toHexString(System.identityHashCode(object)));
    }
}
