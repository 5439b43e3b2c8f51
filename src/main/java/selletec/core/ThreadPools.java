/*
 * Supplies three thread pools per instance, for compute, IO and serial work, plus a static
 * executor on the main looper; getNetworkExecutor returns the serial pool, so network tasks run
 * one at a time.
 */
package selletec.core;

import android.os.HandlerThread;
import android.os.Looper;

import app.finder.core.ExecutorProvider;

import app.util2.HandlerExecutor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools implements ExecutorProvider {
    public static final int cpuCount;
    public static final HandlerExecutor mainExecutor;
    public final ThreadPoolExecutor cpuExecutor;
    public final ThreadPoolExecutor ioExecutor;
    public final ThreadPoolExecutor serialExecutor;

    static {
        // At least 2 threads even on a single-core device; 8 cores give 8.
        cpuCount = Math.max(Runtime.getRuntime().availableProcessors(), 2);
        Looper mainLooper = Looper.getMainLooper();
        mainExecutor = new HandlerExecutor(mainLooper, 0);

        HandlerThread handlerThread = new HandlerThread("selletec-loader", 0);
        handlerThread.start();
        Looper threadLooper = handlerThread.getLooper();
        new HandlerExecutor(threadLooper, 0);
    }

    public ThreadPools() {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        LinkedBlockingQueue<Runnable> queue1 = new LinkedBlockingQueue<>();
        NamedThreadFactory threadFactory1 = new NamedThreadFactory("selleTec-cpuThreadPool", 0);

        // Core and maximum are equal and the queue is unbounded, so the pool stays at cpuCount
        // threads and extra tasks wait.
        cpuExecutor = new ThreadPoolExecutor(cpuCount, cpuCount, 1L, timeUnit, queue1, threadFactory1);

        SynchronousQueue<Runnable> queue2 = new SynchronousQueue<>();
        NamedThreadFactory threadFactory2 = new NamedThreadFactory("selleTec-ioThreadPool", 0);

        // No core threads and a SynchronousQueue: each task without an idle thread starts a new
        // one, up to 300, and idle threads end after 60 s; with 300 busy threads the default
        // policy throws RejectedExecutionException.
        ioExecutor = new ThreadPoolExecutor(0, 300, 60L, timeUnit, queue2, threadFactory2);

        TimeUnit keepAliveTime = TimeUnit.MILLISECONDS;
        LinkedBlockingQueue<Runnable> queue3 = new LinkedBlockingQueue<>();
        NamedThreadFactory threadFactory3 = new NamedThreadFactory("selleTec-serial_task_executor", 0);

        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, keepAliveTime, queue3, threadFactory3);
        // Lets the single thread end after 60 ms idle; the next task starts a new one, and tasks
        // still run one at a time in order.
        executor.allowCoreThreadTimeOut(true);

        serialExecutor = executor;
    }

    @Override
    public final ThreadPoolExecutor getIoExecutor() {
        return ioExecutor;
    }

    @Override
    public final ThreadPoolExecutor getNetworkExecutor() {
        return serialExecutor;
    }

    @Override
    public final ThreadPoolExecutor getComputeExecutor() {
        return cpuExecutor;
    }
}
