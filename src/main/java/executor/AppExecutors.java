/*
 * Process-wide pools created once in the static initializer. They are a fixed CPU pool, an IO pool
 * with no queue that starts up to 300 threads (idle ones end after 60 s), a single-thread serial
 * queue whose thread ends after 60 ms idle, and an executor on the main looper.
 */
package executor;

import selletec.core.NamedThreadFactory;

import android.os.Looper;

import app.util2.HandlerExecutor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

public abstract class AppExecutors {
    public static final ThreadPoolTaskExecutor ioExecutor;
    public static final HandlerExecutor mainHandler;
    public static final ThreadPoolTaskExecutor cpuExecutor;
    public static final ThreadPoolTaskExecutor serialExecutor;

    static {
        // At least two threads, so a single-core device still gets a CPU pool of 2.
        int corePoolSize = Math.max(Runtime.getRuntime().availableProcessors(), 2);
        cpuExecutor = new ThreadPoolTaskExecutor(corePoolSize, corePoolSize, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory("cpuThreadPool", 1));
        ioExecutor = new ThreadPoolTaskExecutor(0, 300, 60, TimeUnit.SECONDS, new SynchronousQueue<>(), new NamedThreadFactory("ioThreadPool", 1));
        ThreadPoolTaskExecutor serialTaskExecutor = new ThreadPoolTaskExecutor(1, 1, 60, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory("serial_task_executor", 1));
        serialTaskExecutor.allowCoreThreadTimeOut(true);
        serialExecutor = serialTaskExecutor;
        mainHandler = new HandlerExecutor(Looper.getMainLooper(), 1);
    }
}
