package cpu;

import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Samples the CPU use of one process from /proc for the block tracers. finish() takes the
 * baseline right after the first stack capture of a dispatch, reset() reads the figures again
 * when the block is reported, and sample(uptime) gives the difference as CpuStats.
 */
public final class CpuMonitor {
    /** Linux counts CPU time in clock ticks of 10 ms (USER_HZ 100). */
    private static final long MS_PER_TICK = 10L;
    private static final int MAX_THREADS = 10;

    private final int pid;
    private Snapshot baseline;
    private Snapshot latest;

    public CpuMonitor(int pid) {
        this.pid = pid;
    }

    /** Takes the baseline the next report is measured from. */
    public void finish() {
        baseline = read();
    }

    /** Reads the current figures; sample compares them with the baseline. */
    public void reset() {
        latest = read();
    }

    public CpuStats sample(long uptimeMillis) {
        Snapshot end = latest != null ? latest : read();
        // Without a baseline the window starts at the end, so every difference is zero.
        Snapshot start = baseline != null ? baseline : end;
        long windowMs = Math.max(0L, uptimeMillis - start.uptime);

        String cpuTotal = "";
        long totalTicks = end.systemTotal - start.systemTotal;
        if (end.systemTotal > 0 && start.systemTotal > 0 && totalTicks > 0) {
            long busy = totalTicks - (end.systemIdle - start.systemIdle);
            cpuTotal = percent(busy, totalTicks);
        }

        String cpuProcess = "";
        if (windowMs > 0) {
            cpuProcess = percent((end.processTicks - start.processTicks) * MS_PER_TICK, windowMs);
        }

        List<Map.Entry<String, Long>> used = new ArrayList<>();
        for (Map.Entry<String, Long> thread : end.threadTicks.entrySet()) {
            Long before = start.threadTicks.get(thread.getKey());
            long ticks = thread.getValue() - (before != null ? before : 0L);
            if (ticks > 0) {
                used.add(new java.util.AbstractMap.SimpleEntry<>(thread.getKey(), ticks));
            }
        }
        Collections.sort(used, (a, b) -> Long.compare(b.getValue(), a.getValue()));
        StringBuilder threads = new StringBuilder();
        for (int i = 0; i < used.size() && i < MAX_THREADS; i++) {
            if (i > 0) {
                threads.append('\n');
            }
            threads.append(used.get(i).getKey()).append(": ").append(used.get(i).getValue() * MS_PER_TICK).append("ms");
        }

        return new CpuStats(String.valueOf(windowMs), cpuTotal, loadAverage(),
                String.valueOf(Runtime.getRuntime().availableProcessors()), cpuProcess,
                nullToEmpty(readLine("/proc/" + pid + "/schedstat")), threads.toString());
    }

    private Snapshot read() {
        Snapshot snapshot = new Snapshot();
        snapshot.uptime = SystemClock.uptimeMillis();
        // First line: "cpu user nice system idle iowait irq softirq steal ..."; idle and iowait
        // count as idle.
        String line = readLine("/proc/stat");
        if (line != null && line.startsWith("cpu ")) {
            String[] fields = line.trim().split("\\s+");
            for (int i = 1; i < fields.length && i <= 8; i++) {
                long value = parse(fields[i]);
                snapshot.systemTotal += value;
                if (i == 4 || i == 5) {
                    snapshot.systemIdle += value;
                }
            }
        }
        snapshot.processTicks = ticks(readLine("/proc/" + pid + "/stat"));
        File[] tasks = new File("/proc/" + pid + "/task").listFiles();
        if (tasks != null) {
            for (File task : tasks) {
                String stat = readLine(task.getPath() + "/stat");
                if (stat != null) {
                    snapshot.threadTicks.put(threadName(stat) + "(" + task.getName() + ")", ticks(stat));
                }
            }
        }
        return snapshot;
    }

    private static String loadAverage() {
        String line = readLine("/proc/loadavg");
        if (line == null) {
            return "";
        }
        String[] fields = line.trim().split("\\s+");
        return fields.length >= 3 ? fields[0] + " " + fields[1] + " " + fields[2] : "";
    }

    /** utime plus stime (fields 14 and 15) of a /proc stat line; the name may hold spaces. */
    private static long ticks(String stat) {
        if (stat == null) {
            return 0L;
        }
        int end = stat.lastIndexOf(')');
        String[] fields = stat.substring(end + 1).trim().split("\\s+");
        // fields[0] is the state, field 3 of the line, so utime and stime are at 11 and 12.
        return fields.length > 12 ? parse(fields[11]) + parse(fields[12]) : 0L;
    }

    private static String threadName(String stat) {
        int start = stat.indexOf('(');
        int end = stat.lastIndexOf(')');
        return start >= 0 && end > start ? stat.substring(start + 1, end) : "";
    }

    private static String percent(long part, long whole) {
        return String.format(Locale.US, "%.1f%%", part * 100f / whole);
    }

    private static long parse(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value.trim();
    }

    private static String readLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private static final class Snapshot {
        long uptime;
        long systemTotal;
        long systemIdle;
        long processTicks;
        final Map<String, Long> threadTicks = new HashMap<>();
    }
}
