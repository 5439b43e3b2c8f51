package app.process;

/**
 * Scheduler counts of one thread, as /proc/<pid>/task/<tid>/sched gives them (ProcessInfoFactory).
 */
public final class ProcessInfo {
    public long voluntarySwitches = -1;
    public long involuntarySwitches = -1;
    public long iowaitCount = -1;
    public long iowaitSum = -1;

    /** True once the context-switch counts were read. */
    public boolean isValid() {
        return voluntarySwitches >= 0 && involuntarySwitches >= 0;
    }
}
