package app.core;

/**
 * This process's Java heap, in MB.
 */
public class MemoryInfo {

    public static long getAppMaxMemory() {
        return Runtime.getRuntime().maxMemory() / 1024 / 1024;
    }

    public static long getAppAllocatedMemory() {
        return Runtime.getRuntime().totalMemory() / 1024 / 1024;
    }
}
