/*
 * Wraps one shared TaskRunner in a lazily created singleton and offers submit, schedule and post
 * helpers for RequestInfo tasks and plain Runnables. Each task goes to the runner at main or
 * background priority. The submit and schedule helpers catch any Exception or OutOfMemoryError
 * thrown while the task is handed over, then log it and report it as an SDK exception, so the
 * caller carries on. The post and delayed helpers pass straight through to the runner.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AdTaskExecutor {

    /**
     * This field is volatile so that a thread seeing a non-null instance also sees it fully
     * constructed, which the double-checked getInstance relies on.
     */
    public static volatile AdTaskExecutor instance;
    public static final Object instanceLock = new Object();

    /**
     * One runner is created per AdTaskExecutor, and with the singleton this gives a single runner
     * shared by every caller.
     */
    public final TaskRunner executor = new TaskRunner();

    // Lazily creates the shared instance with double-checked locking
    public static AdTaskExecutor getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new AdTaskExecutor();
                }
            }
        }
        return instance;
    }

    public TaskRunner getExecutor() {
        return executor;
    }

    public <T> void executeOnMain(@NonNull RequestInfo<T> task) {
        try {
            executor.submitToMain(task, null, ThreadPriority.MAIN);
        } catch (Exception | OutOfMemoryError e) {
            SdkLogger.logException(e);
            ErrorReporter.INSTANCE.report(e, "saved_exception", ErrorCode.SDK_EXCEPTION, "exception", null);
        }
    }

    public <T> ScheduledFuture<?> schedule(@NonNull RequestInfo<T> task, long delay, @NonNull TimeUnit unit) {
        try {
            return executor.schedule(task, null, delay, unit, ThreadPriority.BACKGROUND);
        } catch (Exception | OutOfMemoryError e) {
            SdkLogger.logException(e);
            ErrorReporter.INSTANCE.report(e, "saved_exception", ErrorCode.SDK_EXCEPTION, "exception", null);
            // A failed hand-over returns null, so callers must check the returned future before
            // they use or cancel it.
            return null;
        }
    }

    public <T> void executeInBackground(@Nullable RequestInfo<T> task) {
        // A null task is dropped silently, with no submission and no error report.
        if (task == null) return;
        try {
            executor.submit(task, null, ThreadPriority.BACKGROUND);
        } catch (Exception | OutOfMemoryError e) {
            SdkLogger.logException(e);
            ErrorReporter.INSTANCE.report(e, "saved_exception", ErrorCode.SDK_EXCEPTION, "exception", null);
        }
    }

    public void post(@NonNull Runnable runnable) {
        executor.post(runnable);
    }

    public void postDelayed(@NonNull Runnable runnable, long delay) {
        executor.postDelayed(runnable, delay);
    }

    public <T> void executeWithCallback(@NonNull RequestInfo<T> task, @Nullable ResponseCallback<T> callback) {
        try {
            executor.submit(task, callback, ThreadPriority.BACKGROUND);
        } catch (Exception | OutOfMemoryError e) {
            SdkLogger.logException(e);
            ErrorReporter.INSTANCE.report(e, "saved_exception", ErrorCode.SDK_EXCEPTION, "exception", null);
        }
    }

    public <T> void executeWithCallbackDelayed(@NonNull RequestInfo<T> task, @Nullable ResponseCallback<T> callback, long delay, @NonNull TimeUnit unit) {
        // This call has no try/catch, so unlike executeWithCallback, a failure while scheduling
        // reaches the caller.
        executor.scheduleRepeating(task, callback, delay, unit, false, ThreadPriority.BACKGROUND);
    }

    public <T> void executeDelayed(@NonNull RequestInfo<T> task, long delay, @NonNull TimeUnit unit) {
        executor.scheduleRepeating(task, null, delay, unit, false, ThreadPriority.BACKGROUND);
    }
}
