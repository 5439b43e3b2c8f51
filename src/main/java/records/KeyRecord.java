package records;

/**
 * The start of one traced method (LifeCycleRecorder.onTraceBegin): thread CPU time, uptime and the
 * thread that began it.
 */
public final class KeyRecord {
    public final long cpuBeginMs;
    public final long beginMs;
    public final long threadId;

    public KeyRecord(long cpuBeginMs, long beginMs, long threadId) {
        this.cpuBeginMs = cpuBeginMs;
        this.beginMs = beginMs;
        this.threadId = threadId;
    }
}
