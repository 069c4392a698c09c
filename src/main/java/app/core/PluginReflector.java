package app.core;

import android.os.Looper;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * Small helpers of the plugin layer: reflective calls into plugin classes, stream copying, hex.
 */
public class PluginReflector {

    /**
     * Returns its argument unchanged: the code's hidden strings are not decoded in this build.
     */
    public static String decode(String value) {
        return value;
    }

    /**
     * Calls the public method of cls named name whose parameters accept args, on target (null for
     * a static method), and returns its result. A primitive parameter takes any non-null argument.
     */
    public static Object invoke(Object target, Class<?> cls, String name, Object[] args) throws Exception {
        for (Method method : cls.getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }

    public static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (types[i].isPrimitive() ? args[i] == null : args[i] != null && !types[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    /**
     * Lower-case hex, two digits a byte.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /**
     * Plugin work (file install, class loading) must not run on the main thread.
     */
    public static boolean shouldRunAsync() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean shouldStartAsync() {
        return shouldRunAsync();
    }
}
