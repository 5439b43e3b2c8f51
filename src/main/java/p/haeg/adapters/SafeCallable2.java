/*
 * Runs a Body2 as a RequestInfo task and returns its result, or null. Errors are logged and
 * reported instead of thrown, and clear drops the body so that later calls return null.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;

public class SafeCallable2<T> implements RequestInfo<T> {

    public SafeCallable2.Body2<T> delegate;

    public SafeCallable2(@NonNull SafeCallable2.Body2<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void clear() {
        delegate = null;
    }

    @Override
    public T call() throws Exception {
        try {
            // The delegate is read once into a local, so a clear between the null check and the
            // call cannot turn that call into a NullPointerException.
            SafeCallable2.Body2<T> body = delegate;
            if (body != null) {
                return body.execute();
            }
        } catch (Exception | OutOfMemoryError e) {
            SdkLogger.logException(e);
            ErrorReporter.INSTANCE.report(e, "saved_exception", ErrorCode.SDK_EXCEPTION, "exception", null);
        }
        return null;
    }

    public interface Body2<T> {
        T execute();
    }
}
