// Stand-in for the system's hidden miui.util.HardwareInfo: memory totals in bytes, read from /proc/meminfo.
package miui.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class HardwareInfo {
    private HardwareInfo() {
    }

    /** Total RAM in bytes (MemTotal); 0 when /proc/meminfo cannot be read. */
    public static long getTotalPhysicalMemory() {
        return readMemInfo("MemTotal:");
    }

    /** Memory still available to apps, in bytes (MemAvailable); 0 when it cannot be read. */
    public static long getFreeMemory() {
        return readMemInfo("MemAvailable:");
    }

    private static long readMemInfo(String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(key)) {
                    // Lines read "MemTotal:       16303932 kB".
                    String[] parts = line.substring(key.length()).trim().split("\\s+");
                    return Long.parseLong(parts[0]) * 1024L;
                }
            }
        } catch (IOException | NumberFormatException e) {
            return 0L;
        }
        return 0L;
    }
}
