package app.process;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads a ProcessInfo from the kernel's scheduler file of thread tid of process pid.
 */
public final class ProcessInfoFactory {

    /** Null when the file can't be read; fields missing from it stay -1. */
    public static ProcessInfo create(long pid, long tid) {
        ProcessInfo info = new ProcessInfo();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/task/" + tid + "/sched"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines read "name   :   value", e.g. "nr_voluntary_switches : 42".
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String name = line.substring(0, colon).trim();
                long value;
                try {
                    value = (long) Double.parseDouble(line.substring(colon + 1).trim());
                } catch (NumberFormatException e) {
                    continue;
                }
                if (name.equals("nr_voluntary_switches")) {
                    info.voluntarySwitches = value;
                } else if (name.equals("nr_involuntary_switches")) {
                    info.involuntarySwitches = value;
                } else if (name.endsWith("iowait_count")) {
                    info.iowaitCount = value;
                } else if (name.endsWith("iowait_sum")) {
                    info.iowaitSum = value;
                }
            }
        } catch (IOException e) {
            return null;
        }
        return info;
    }
}
