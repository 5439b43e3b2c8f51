/*
 * Builds thread pools whose threads come from NamedThreadFactory and whose rejected tasks go to
 * the shared backup pool, and keeps one single-thread pool named LogTrack.
 */
package app.dispatch;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadPools {
    /**
     * One thread and 200 queue slots: once one task runs and 200 wait, the next is rejected and
     * rerouted to the backup pool.
     */
    public static final ThreadPoolExecutor logExecutor = createExecutor("LogTrack", 1, 1, 200, false);
    public static ThreadPoolExecutor backupExecutor;

    public static ThreadPoolExecutor createExecutor(String name, int coreSize, int maxSize, int queueSize, boolean timeoutCore) {
        TimeUnit unit = TimeUnit.SECONDS;
        // A queue size of 0 or less uses a SynchronousQueue, so each task goes straight to a
        // thread and is rejected once maxSize threads are busy.
        BlockingQueue queue = queueSize > 0 ? new LinkedBlockingQueue(queueSize) : new SynchronousQueue();
        NamedThreadFactory threadFactory = new NamedThreadFactory(name);
        RejectionPolicy rejectionPolicy = new RejectionPolicy(0);
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(coreSize, maxSize, 60, unit, queue, threadFactory, rejectionPolicy);
        threadFactory.executor = threadPoolExecutor;
        threadPoolExecutor.allowCoreThreadTimeOut(timeoutCore);
        return threadPoolExecutor;
    }
}
