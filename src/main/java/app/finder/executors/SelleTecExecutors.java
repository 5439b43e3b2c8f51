/*
 * Creates the app's shared thread pools and the handler executors that run tasks on looper
 * threads. The three pools are built per instance and handed out through the ExecutorProvider
 * getters. The two handler executors are static and built once when the class loads. Work
 * submitted through the network getter shares the single-thread serial pool, so those tasks run
 * one at a time in submission order.
 */
package app.finder.executors;

import selletec.core.NamedThreadFactory;

import android.os.HandlerThread;
import android.os.Looper;

import app.finder.core.ExecutorProvider;
import app.util2.HandlerExecutor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SelleTecExecutors implements ExecutorProvider {
    /**
     * At least two threads even on a single-core device: 8 cores give 8, 1 core gives 2.
     */
    public static final int cpuPoolSize = Math.max(Runtime.getRuntime().availableProcessors(), 2);
    public final ThreadPoolExecutor cpuExecutor;
    public final ThreadPoolExecutor ioExecutor;
    public final ThreadPoolExecutor serialExecutor;
    public static final HandlerExecutor mainHandler;
    public static final HandlerExecutor loaderHandler;

    public SelleTecExecutors() {
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // past cpuPoolSize and extra tasks wait in the queue.
        this.cpuExecutor = new ThreadPoolExecutor(SelleTecExecutors.cpuPoolSize, SelleTecExecutors.cpuPoolSize, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("selleTec-cpuThreadPool", 2));
        // A SynchronousQueue holds nothing, so each task goes to an idle thread or a new one, up
        // to 300 threads; beyond that the default policy rejects the task. Idle threads exit after
        // 60 seconds.
        this.ioExecutor = new ThreadPoolExecutor(0, 300, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new NamedThreadFactory("selleTec-ioThreadPool", 2));
        final ThreadPoolExecutor serialExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("selleTec-serial_task_executor", 2));
        // Lets the lone thread exit after 60 ms idle; the next task starts a new one.
        serialExecutor.allowCoreThreadTimeOut(true);
        this.serialExecutor = serialExecutor;
    }

    @Override
    public final ThreadPoolExecutor getIoExecutor() {
        return this.ioExecutor;
    }

    @Override
    public final ThreadPoolExecutor getNetworkExecutor() {
        return this.serialExecutor;
    }

    @Override
    public final ThreadPoolExecutor getComputeExecutor() {
        return this.cpuExecutor;
    }

    static {
        mainHandler = new HandlerExecutor(Looper.getMainLooper(), 3);
        final HandlerThread handlerThread = new HandlerThread("selletec-loader", 0);
        // The thread must be started before getLooper, which waits until its looper exists.
        handlerThread.start();
        loaderHandler = new HandlerExecutor(handlerThread.getLooper(), 3);
    }
}
