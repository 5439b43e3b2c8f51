/*
 * Runs the held task on each call and always returns null. Any Exception or OutOfMemoryError is
 * logged and reported as SDK_EXCEPTION instead of propagating. After clear() drops the task, later
 * calls do nothing.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;

public class SafeCallable implements RequestInfo<Object> {
    public Task2<Object> task;

    public SafeCallable(@NonNull Task2<Object> task) {
        this.task = task;
    }

    @Override
    public Object call() throws Exception {
        try {
            // The field is read once into a local, so the null check and the run both use the same
            // task.
            Task2<Object> current = task;
            if (current != null) {
                current.run();
            }
        } catch (Exception | OutOfMemoryError exception) {
            SdkLogger.log(exception);
            ErrorReporter.INSTANCE.report(exception, "saved_exception", ErrorCode.SDK_EXCEPTION, "exception", null);
        }
        return null;
    }

    @Override
    public void clear() {
        task = null;
    }

    public interface Task2<T> {
        void run();
    }
}
