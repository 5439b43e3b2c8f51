package cpu;

/**
 * CPU figures of one block report, each as the text the report puts under its cpu_* key. An
 * empty string means the figure could not be read.
 */
public final class CpuStats {
    /** cpu_time: milliseconds between the sampler's baseline and the sample. */
    public final String cpuTime;
    /** cpu_total: the whole system's CPU use over the window, in percent. */
    public final String cpuTotal;
    /** cpu_load_average: the 1, 5 and 15 minute load averages. */
    public final String loadAverage;
    /** cpu_core: the number of cores. */
    public final String cpuCore;
    /** cpu_process: this process's CPU use over the window, in percent of one core. */
    public final String cpuProcess;
    /** cpu_sched: the process's scheduler figures (run ns, wait ns, time slices). */
    public final String cpuSched;
    /** cpu_threads: the threads that used CPU in the window, busiest first, one a line. */
    public final String cpuThreads;

    public CpuStats(String cpuTime, String cpuTotal, String loadAverage, String cpuCore,
                    String cpuProcess, String cpuSched, String cpuThreads) {
        this.cpuTime = cpuTime;
        this.cpuTotal = cpuTotal;
        this.loadAverage = loadAverage;
        this.cpuCore = cpuCore;
        this.cpuProcess = cpuProcess;
        this.cpuSched = cpuSched;
        this.cpuThreads = cpuThreads;
    }
}
