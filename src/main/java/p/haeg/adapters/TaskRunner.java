/*
 * Runs RequestInfo tasks on a thread pool, a scheduler or the main looper. Results are delivered
 * to a ResponseCallback on the thread chosen by ThreadPriority. The task objects given to the
 * executors and handlers, ScheduledAction and ValueTask, call back in through the static invoke
 * and forward methods. backgroundHandler stays null until initBackgroundLooper has run on some
 * thread. Until then, BACKGROUND deliveries go to the main thread and a log entry is written.
 */
package p.haeg.adapters;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.MibeFen;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ad.util.LifecycleTask;
import ad.util.ScheduledAction;
import ad.util.ValueTask;

public class TaskRunner {
    public final LooperHandler mainHandler = new LooperHandler(Looper.getMainLooper());
    /**
     * The thread is created as a field initializer, before the constructor body starts it.
     */
    public final Thread workerThread = new Thread(new SafeRunnable(new LifecycleTask(this, 7)));
    public final ThreadPoolExecutor executor;
    public final ScheduledExecutorService scheduler;
    public LooperHandler backgroundHandler;

    public TaskRunner() {
        // The defaults are 10 core threads, at most 20, a 1-second keep-alive and 10 scheduler
        // threads.
        this(10, 20, true, 10);
    }

    public TaskRunner(int corePoolSize, int maxPoolSize, boolean allowCoreThreadTimeOut, int scheduledExecutorThreads) {
        // The work queue is unbounded, so the pool does not create threads beyond corePoolSize;
        // extra tasks wait in the queue. The boolean only chooses a keep-alive of 1 second or 0
        // seconds.
        executor = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                allowCoreThreadTimeOut ? 1 : 0,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>()
        );
        scheduler = Executors.newScheduledThreadPool(scheduledExecutorThreads);

        if (!workerThread.isAlive()) {
            workerThread.start();
        }
    }

    // Entry points invoked by the task objects handed to the executors and handlers.
    public static void invokeRunWithFinally(TaskRunner runner, RequestInfo task, ResponseCallback callback, ThreadPriority priority) {
        runner.runWithFinally(task, callback, priority);
    }

    public static void invokeInitBackgroundLooper(TaskRunner runner) {
        runner.initBackgroundLooper();
    }

    public static void invokeRunSafely(TaskRunner runner, RequestInfo task, ResponseCallback callback, ThreadPriority priority) {
        runner.runSafely(task, callback, priority);
    }

    public static void invokeRunCatchingOom(TaskRunner runner, RequestInfo task, ResponseCallback callback, ThreadPriority priority) {
        runner.runCatchingOom(task, callback, priority);
    }

    public static void notifyCallback(ResponseCallback callback, Object result) {
        callback.onResponse(result);
    }

    public static void invokeCallback(ResponseCallback callback, Object result) {
        callback.onResponse(result);
    }

    public static void forwardResult(ResponseCallback callback, Object result) {
        callback.onResponse(result);
    }

    public <R> void submit(@NonNull RequestInfo<R> task, @Nullable ResponseCallback<R> callback, ThreadPriority priority) {
        executor.execute(new ScheduledAction(this, task, callback, priority, 0));
    }

    private void initBackgroundLooper() {
        // Looper.prepare throws if this thread already has a looper. Looper.loop blocks this
        // thread for as long as the looper runs, so the handler is assigned before the loop
        // starts.
        Looper.prepare();
        Looper looper = Looper.myLooper();
        if (looper != null) {
            backgroundHandler = new LooperHandler(looper);
            Looper.loop();
        }
    }

    public <R> void submitToMain(@NonNull RequestInfo<R> task, @Nullable ResponseCallback<R> callback, ThreadPriority priority) {
        mainHandler.post(new ScheduledAction(this, task, callback, priority, 2));
    }

    /**
     * The task runs on the caller's thread, and any callback also runs there. An Exception is
     * logged and rethrown. An OutOfMemoryError is logged, and null is returned. release runs in
     * every case, including after a rethrow.
     */
    public static <R> R callInline(@NonNull RequestInfo<R> task, @Nullable ResponseCallback<R> callback) throws Exception {
        R result = null;
        try {
            result = task.call();
            if (callback != null) {
               callback.onResponse(result);
            }
        } catch (Exception e) {
            SdkLogger.logException(e);
            throw e;
        } catch (OutOfMemoryError oom) {
            SdkLogger.logException(oom);
            return null;
        }
        finally {
            task.release();
        }

        return result;
    }

    public <R> void scheduleRepeating(@NonNull RequestInfo<R> task, @Nullable ResponseCallback<R> callback,
                                      long initialDelay, @NonNull TimeUnit unit, boolean repeat, ThreadPriority priority) {
        try {
            // Each run is scheduled only once. Repeating works by rescheduling after delivery, so
            // runs are spaced by initialDelay plus run time. For example, with a delay of 5 s and
            // a task that takes 1 s, runs start at 5 s, 11 s and 17 s. Every repeat delivers with
            // BACKGROUND priority, whatever priority the first run used.
            scheduler.schedule(() -> {
                R result = null;
                try {
                    result = task.call();
                } catch (Exception | OutOfMemoryError e) {
                    ErrorReporter.INSTANCE.report(e, "saved_exception", ErrorCode.SDK_EXCEPTION, "exception", null);
                    SdkLogger.logException(e);
                }
                deliver(callback, result, priority);
                if (repeat) {
                    scheduleRepeating(task, callback, initialDelay, unit, true, ThreadPriority.BACKGROUND);
                }
            }, initialDelay, unit);
        } catch (Exception e) {
            SdkLogger.logException(e);
            ErrorReporter.INSTANCE.report(e, "saved_exception", ErrorCode.SDK_EXCEPTION, "exception", null);
        }
    }

    public <R> ScheduledFuture<?> schedule(@NonNull RequestInfo<R> task, @Nullable ResponseCallback<R> callback,
                                           long delay, @NonNull TimeUnit unit, ThreadPriority priority) {
        return scheduler.schedule(new ScheduledAction(this, task, callback, priority, 1), delay, unit);
    }

    public final <R> void deliver(@Nullable ResponseCallback<R> callback, R result, ThreadPriority priority) {
        // With no callback, the result is dropped.
        if (callback == null) return;
        // A priority other than MAIN or BACKGROUND matches no case, so nothing is delivered.
        switch (priority) {
            case MAIN:
                mainHandler.post(new ValueTask(callback, result, 2));
                break;
            case BACKGROUND:
                // Until the background looper exists, the callback runs on the main thread, and
                // this is logged with the init state and the session length.
                if (backgroundHandler == null) {
                    mainHandler.post(new ValueTask(callback, result, 0));
                    AdLogger.log(ErrorCode.MAIN_THREAD, "Running on Main Thread. Is Init Done? " + MibeFen.isInitialized() + " Session duration in seconds: " + SessionManager.INSTANCE.getSessionSeconds());
                    break;
                }
                backgroundHandler.post(new ValueTask(callback, result, 1));
                break;
        }
    }

    private void runSafely(RequestInfo task, ResponseCallback callback, ThreadPriority priority) {
        Object result = null;
        try {
            // callInline is given a null callback so that the result reaches the callback only
            // through deliver. callInline also releases the task. On failure, result stays null
            // and null is still delivered.
            result = callInline(task, null);
        } catch (Exception | OutOfMemoryError e) {
            ErrorReporter.INSTANCE.report(e, "saved_exception", ErrorCode.SDK_EXCEPTION, "exception", null);
        }
        deliver(callback, result, priority);
    }

    private void runCatchingOom(RequestInfo task, ResponseCallback callback, ThreadPriority priority) {
        Object result = null;
        try {
            // An Exception is reported and logged, but an OutOfMemoryError is only logged. In both
            // cases null is delivered.
            result = task.call();
        } catch (Exception e) {
            ErrorReporter.INSTANCE.report(e, "saved_exception", ErrorCode.SDK_EXCEPTION, "exception", null);
            SdkLogger.logException(e);
        } catch (OutOfMemoryError oom) {
            SdkLogger.logException(oom);
        }
        deliver(callback, result, priority);
    }

    private void runWithFinally(RequestInfo task, ResponseCallback callback, ThreadPriority priority) {
        Object result = null;
        try {
            result = task.call();
        } catch (Exception | OutOfMemoryError e) {
            SdkLogger.logException(e);
            ErrorReporter.INSTANCE.report(e, "saved_exception", ErrorCode.SDK_EXCEPTION, "exception", null);
        } finally {
            // The task is released before delivery, so the callback runs after release.
            task.release();
        }
        deliver(callback, result, priority);
    }

    public void post(@NonNull Runnable block) {
        mainHandler.post(block);
    }

    public void postDelayed(@NonNull Runnable block, long millis) {
        mainHandler.postDelayed(block, millis);
    }
}
