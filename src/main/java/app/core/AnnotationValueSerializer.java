/*
 * Writes an annotation instance as a JSON object that maps each member name to its value. It reads
 * the member accessors through the JDK-internal sun.reflect.annotation.AnnotationType, whose class
 * and getInstance and members methods are looked up once and kept in static volatile fields. Any
 * reflection failure sets reflectionUnavailable, after which every call throws JsonCodecException
 * at once instead of retrying.
 */
package app.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;

public class AnnotationValueSerializer implements ValueSerializer {

    public static AnnotationValueSerializer instance = new AnnotationValueSerializer();
    public static volatile boolean reflectionUnavailable = false;
    public static volatile Class  annotationTypeClass   = null;
    public static volatile Method getInstanceMethod      = null;
    public static volatile Method membersMethod         = null;

    @Override
    public void write(SerializationContext serializer, Object object, Object fieldName, Type fieldType, int features) {
        Map<String, Method> map;
        Class clazz = object.getClass();
        Class[] interfaces = clazz.getInterfaces();
        // Only objects whose class implements exactly one interface, and that interface an
        // annotation, are handled, which is how annotation proxies look. Anything else returns
        // without writing anything.
        if (interfaces.length != 1 || !interfaces[0].isAnnotation()) {
            return;
        }
        Class anntationClass = interfaces[0];

        // Each lookup step runs only while its handle is still null and no earlier step has
        // failed, so a successful lookup is done once per process.
        if (annotationTypeClass == null && !reflectionUnavailable) {
            try {
                annotationTypeClass = Class.forName("sun.reflect.annotation.AnnotationType");
            } catch (Throwable e) {
                reflectionUnavailable = true;
                throw new JsonCodecException("not support Type Annotation.", e);
            }
        }
        if (annotationTypeClass == null) {
            throw new JsonCodecException("not support Type Annotation.");
        }

        if (getInstanceMethod == null && !reflectionUnavailable) {
            try {
                getInstanceMethod = annotationTypeClass.getMethod("getInstance", Class.class);
            } catch (Throwable e) {
                reflectionUnavailable = true;
                throw new JsonCodecException("not support Type Annotation.", e);
            }
        }

        if (membersMethod == null && !reflectionUnavailable) {
            try {
                membersMethod = annotationTypeClass.getMethod("members");
            } catch (Throwable e) {
                reflectionUnavailable = true;
                throw new JsonCodecException("not support Type Annotation.", e);
            }
        }

        // This check is reached with reflectionUnavailable true when an earlier call failed, which
        // turns every later call into an immediate exception.
        if (getInstanceMethod == null || reflectionUnavailable) {
            throw new JsonCodecException("not support Type Annotation.");
        }

        Object annotationType;
        try {
            annotationType = getInstanceMethod.invoke(null, anntationClass);
        } catch (Throwable e) {
            reflectionUnavailable = true;
            throw new JsonCodecException("not support Type Annotation.", e);
        }

        try {
            // members() yields a map from member name to accessor Method. For example, an
            // annotation with members x and y produces a two-entry map and a JsonMap sized 2.
            map = (Map<String, Method>) membersMethod.invoke(annotationType);
        } catch (Throwable e) {
            reflectionUnavailable = true;
            throw new JsonCodecException("not support Type Annotation.", e);
        }

        Object obj = null;
        JsonMap jsonObject = new JsonMap(map.size());

        for (Map.Entry<String, Method> entry : map.entrySet()) {
            try {
                obj = entry.getValue().invoke(object);
            } catch (IllegalAccessException ex) {

            } catch (InvocationTargetException ex) {

            }

            // Each accessor's result is converted by JsonConverter.toJsonValue and stored under
            // the member name.
            jsonObject.put(entry.getKey(), JsonConverter.toJsonValue(obj));
        }
        serializer.writeValue(jsonObject);
    }
}
