package block;

import java.util.List;

/**
 * One stack dump taken while a main-thread dispatch runs: when it was taken (ms since the
 * dispatch began), the main thread's stack key, and the dumped threads (ThreadSnapshot, the main
 * thread first).
 */
public final class StackSnapshot {
    public final long dumpTime;
    public final String stackKey;
    public final List threads;

    public StackSnapshot(long dumpTime, String stackKey, List threads) {
        this.dumpTime = dumpTime;
        this.stackKey = stackKey;
        this.threads = threads;
    }
}
