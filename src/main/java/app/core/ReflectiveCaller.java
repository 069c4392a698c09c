/*
 * Calls a public method, picked by name, parameter types and an optional return type, on any
 * object it is given. The method is looked up on that object's runtime class at every call.
 * invokeIfPresent returns null when the method is missing or inaccessible, and invokeRequired
 * throws AssertionError instead. invokeUnwrapped and invokeChecked wrap those two: they rethrow
 * the invoked method's RuntimeException and turn any other thrown exception into an
 * AssertionError.
 */
package app.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectiveCaller<T> {
    public final Class<?> returnType;
    public final String methodName;
    public final Class[] paramTypes;

    public ReflectiveCaller(Class<?> returnType, String methodName, Class... paramTypes) {
        this.returnType = returnType;
        this.methodName = methodName;
        this.paramTypes = paramTypes;
    }

    /**
     * Returns true only when both the lookup and the return-type check succeed.
     */
    public boolean hasMethod(T obj) {
        return findMethod(obj.getClass()) != null;
    }

    /**
     * Null comes back when the method is absent, when it returns null and when it is void, so
     * callers cannot tell these cases apart.
     */
    public Object invokeIfPresent(T obj, Object... args) throws InvocationTargetException {
        Method method = findMethod(obj.getClass());
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(obj, args);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    public Object invokeUnwrapped(T obj, Object... args) {
        try {
            return invokeIfPresent(obj, args);
        } catch (InvocationTargetException e) {
            Throwable target = e.getTargetException();
            if (target instanceof RuntimeException) {
                throw ((RuntimeException) target);
            } else {
                AssertionError error = new AssertionError("Unexpected exception");
                error.initCause(target);
                throw error;
            }
        }
    }

    public Object invokeChecked(T obj, Object... args) {
        try {
            return invokeRequired(obj, args);
        } catch (InvocationTargetException e) {
            Throwable target = e.getTargetException();
            if (target instanceof RuntimeException) {
                throw ((RuntimeException) target);
            }
            AssertionError error = new AssertionError("Unexpected exception");
            error.initCause(target);
            throw error;
        }
    }

    public Object invokeRequired(T obj, Object... args) throws InvocationTargetException {
        Method method = findMethod(obj.getClass());
        if (method == null) {
            throw new AssertionError("Method " + methodName + " not supported for object " + obj);
        }
        try {
            return method.invoke(obj, args);
        } catch (IllegalAccessException e) {
            AssertionError error = new AssertionError("Unexpectedly could not call: " + method);
            error.initCause(e);
            throw error;
        }
    }

    /**
     * A null returnType accepts any return type; otherwise the declared return type must be
     * assignable to it. For example, returnType Object accepts a method returning String, but
     * returnType String rejects one returning Object.
     */
    public final Method findMethod(Class<?> clazz) {
        if (methodName == null) {
            return null;
        }
        Method method = lookupPublicMethod(clazz, methodName, paramTypes);
        if (method != null) {
            if (returnType == null || returnType.isAssignableFrom(method.getReturnType())) {
                return method;
            }
        }
        return null;
    }

    /**
     * getMethod searches public members, including inherited ones. A missing method yields null
     * instead of an exception.
     */
    public static Method lookupPublicMethod(Class<?> clazz, String name, Class[] paramTypes) {
        try {
            Method method = clazz.getMethod(name, paramTypes);
            if ((method.getModifiers() & Modifier.PUBLIC) != 0) {
                return method;
            }
            return null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
