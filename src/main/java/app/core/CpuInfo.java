package app.core;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * CPU name, core count and top clock, read from /proc and /sys.
 */
public class CpuInfo {

    /**
     * The "Hardware" or "model name" line of /proc/cpuinfo, else Build.HARDWARE.
     */
    public static String getCpuName() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception e) {
            Logger2.debug("CpuInfo", "no /proc/cpuinfo");
        } finally {
            IoUtils2.closeQuietly(reader);
        }
        return Build.HARDWARE;
    }

    public static int getCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * In GHz, from cpu0's cpuinfo_max_freq (kHz); 0 when it cannot be read.
     */
    public static double getMaxFrequency() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            return Long.parseLong(reader.readLine().trim()) / 1000000.0;
        } catch (Exception e) {
            return 0;
        } finally {
            IoUtils2.closeQuietly(reader);
        }
    }
}
