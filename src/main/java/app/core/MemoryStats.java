/*
 * Reads JVM heap figures from Runtime in bytes. Used is allocated minus free, and available is the
 * maximum heap minus used.
 */
package app.core;

public class MemoryStats {

    public static long availableMemory() {
        return maxMemory2() - usedMemory();
    }

    public static long usedMemory() {
        return totalMemory2() - freeMemory2();
    }

    public static long freeMemory2() {
        return Runtime.getRuntime().freeMemory();
    }

    public static long totalMemory2() {
        return Runtime.getRuntime().totalMemory();
    }

    public static long maxMemory2() {
        return Runtime.getRuntime().maxMemory();
    }
}
