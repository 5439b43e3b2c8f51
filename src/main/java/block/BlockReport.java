package block;

/**
 * One main-thread block as the tracers hand it to their handler thread: the method samples taken
 * during it, the app's foreground state, page and scene at the time, its wall and CPU time, and
 * when it ended (ms).
 */
public final class BlockReport {
    public final long[] samples;
    public final boolean foreground;
    public final String page;
    public final String scene;
    public final long wallTime;
    public final long cpuTime;
    public final long endTime;

    public BlockReport(long[] samples, boolean foreground, String page, String scene, long wallTime, long cpuTime,
                       long endTime) {
        this.samples = samples;
        this.foreground = foreground;
        this.page = page;
        this.scene = scene;
        this.wallTime = wallTime;
        this.cpuTime = cpuTime;
        this.endTime = endTime;
    }
}
