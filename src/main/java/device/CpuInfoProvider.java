package device;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's CPU and memory, read once from sysfs and /proc/meminfo, and the levels the UI
 * gates its effects on. Levels grow with the device's strength; a device level of -1 means the
 * memory could not be read.
 */
public final class CpuInfoProvider {
    private static final String CPU_DIR = "/sys/devices/system/cpu/";

    private static List<Integer> cpuList;
    /** Highest maximum core frequency in kHz, 0 when unknown. */
    private static long maxFrequencyKhz;
    /** Total memory in kB, -1 when unknown. */
    private static long memTotalKb = -1;

    private CpuInfoProvider() {
    }

    /** Reads the cores, their frequencies and the memory; later calls do nothing. */
    public static synchronized void init() {
        if (cpuList != null) {
            return;
        }
        List<Integer> cores = new ArrayList<>();
        long maxFreq = 0;
        for (int i = 0; new File(CPU_DIR + "cpu" + i).isDirectory(); i++) {
            cores.add(i);
            maxFreq = Math.max(maxFreq, readLong(CPU_DIR + "cpu" + i + "/cpufreq/cpuinfo_max_freq", 0));
        }
        if (cores.isEmpty()) {
            for (int i = 0; i < Runtime.getRuntime().availableProcessors(); i++) {
                cores.add(i);
            }
        }
        memTotalKb = readLong("/proc/meminfo", -1);
        maxFrequencyKhz = maxFreq;
        cpuList = cores;
    }

    /** One entry a core, its index. */
    public static List<Integer> getCpuList() {
        init();
        return cpuList;
    }

    public static int getCoreCount() {
        return getCpuList().size();
    }

    public static int getCpuCoreCount() {
        return getCoreCount();
    }

    public static int getCpuCount() {
        return getCoreCount();
    }

    /** The highest core's maximum frequency in steps of 500 MHz (4 is 2 GHz). */
    public static int getMaxFrequency() {
        init();
        return (int) (maxFrequencyKhz / 500_000);
    }

    public static int getFrequency() {
        return getMaxFrequency();
    }

    /** 0 to 5: one step each for 4 and 8 cores and for 1.8, 2.4 and 3 GHz. */
    public static int getCpuLevel() {
        init();
        int cores = getCoreCount();
        int level = (cores >= 4 ? 1 : 0) + (cores >= 8 ? 1 : 0);
        if (maxFrequencyKhz >= 1_800_000) level++;
        if (maxFrequencyKhz >= 2_400_000) level++;
        if (maxFrequencyKhz >= 3_000_000) level++;
        return level;
    }

    /** Total memory in steps of 2 GB (4 is 8 GB), -1 when unknown. */
    public static int getDeviceLevel() {
        init();
        return memTotalKb < 0 ? -1 : (int) (memoryGb() / 2);
    }

    /** The CPU level and one step each for 6 and 8 GB of memory: 0 to 7. */
    public static int getPerformanceLevel() {
        init();
        long gb = memoryGb();
        return getCpuLevel() + (gb >= 6 ? 1 : 0) + (gb >= 8 ? 1 : 0);
    }

    /** Total memory rounded to whole GB, as sold (7.6 GB of usable memory gives 8). */
    private static long memoryGb() {
        return Math.max(0, Math.round(memTotalKb / (1024.0 * 1024.0)));
    }

    public static boolean isPJLDevice() {
        return "PJL".equalsIgnoreCase(Build.DEVICE);
    }

    public static boolean isPAMDevice() {
        return "PAM".equalsIgnoreCase(Build.DEVICE);
    }

    public static boolean isPANDevice() {
        return "PAN".equalsIgnoreCase(Build.DEVICE);
    }

    /** The first number of the file's first line ("MemTotal: 7812345 kB" gives 7812345). */
    private static long readLong(String path, long fallback) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            if (line == null) {
                return fallback;
            }
            String digits = line.replaceAll("[^0-9]", "");
            return digits.isEmpty() ? fallback : Long.parseLong(digits);
        } catch (Exception e) {
            return fallback;
        }
    }
}
