/*
 * Runs a wrapped Runnable and catches whatever it throws. Exceptions and OutOfMemoryError are
 * reported to ErrorReporter unless they are an IllegalStateException, and every other Throwable is
 * swallowed.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;

public class SafeRunnable implements Runnable {
    public Runnable delegate;
    public SafeRunnable(@NonNull Runnable delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {

        try {
            delegate.run();
        } catch (Exception | OutOfMemoryError e) {
            if (!(e instanceof IllegalStateException)) {
                ErrorReporter.INSTANCE.report(e, "saved_exception", ErrorCode.SDK_EXCEPTION, "exception", null);
            }
        } catch (Throwable ignored) {
            // Other throwables are swallowed.
        } finally {
            // Clearing the delegate makes a second run throw NullPointerException, which is caught
            // and reported.
            delegate = null;
        }
    }
}
