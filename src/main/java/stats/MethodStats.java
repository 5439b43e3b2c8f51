package stats;

/**
 * Summed timings of one traced method (key) of a section: DispatchTask reports them per call.
 */
public final class MethodStats {
    public long cpuTime;
    public long wallTime;
    public int times;
}
