package stats;

/**
 * The process snapshot taken at the end of a cold start (LifeCycleRecorder.onColdStartEnd),
 * reported as "component_startup" by DispatchTask.toComponentJson.
 */
public final class ProcessStats {
    public final long wallTime;
    public final long cpuTime;
    public final long processThread;
    public final long javaThread;
    public final long voluntarySwitches;
    public final long involuntarySwitches;
    public final long iowaitCount;
    public final long iowaitSum;
    public final long javaHeap;
    public final long nativeHeap;
    public final long code;
    public final long stack;
    public final long graphics;
    public final long privateOther;
    public final long system;
    public final long totalPss;
    public final long totalSwap;
    public final long gcCount;
    public final long gcTime;
    public final long blockingGcCount;
    public final long blockingGcTime;

    public ProcessStats(long wallTime, long cpuTime, long processThread, long javaThread, long voluntarySwitches,
            long involuntarySwitches, long iowaitCount, long iowaitSum, long javaHeap, long nativeHeap, long code,
            long stack, long graphics, long privateOther, long system, long totalPss, long totalSwap, long gcCount,
            long gcTime, long blockingGcCount, long blockingGcTime) {
        this.wallTime = wallTime;
        this.cpuTime = cpuTime;
        this.processThread = processThread;
        this.javaThread = javaThread;
        this.voluntarySwitches = voluntarySwitches;
        this.involuntarySwitches = involuntarySwitches;
        this.iowaitCount = iowaitCount;
        this.iowaitSum = iowaitSum;
        this.javaHeap = javaHeap;
        this.nativeHeap = nativeHeap;
        this.code = code;
        this.stack = stack;
        this.graphics = graphics;
        this.privateOther = privateOther;
        this.system = system;
        this.totalPss = totalPss;
        this.totalSwap = totalSwap;
        this.gcCount = gcCount;
        this.gcTime = gcTime;
        this.blockingGcCount = blockingGcCount;
        this.blockingGcTime = blockingGcTime;
    }
}
