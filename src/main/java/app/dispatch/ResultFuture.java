/*
 * FutureTask whose get never throws and whose set is made public, so code outside can complete it
 * directly.
 */
package app.dispatch;

import app.network2.NetworkMonitor;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

// Custom FutureTask that ignores exceptions and returns null instead.
public final class ResultFuture extends FutureTask {

    @Override
    public final Object get() {
        Object result = null;
        try {
            // Blocks until done; a failure, cancellation or interruption ends here and yields
            // null, which callers cannot tell apart from a null result.
            result = super.get();
        } catch (Exception e) {
            NetworkMonitor monitor = NetworkMonitor.getInstance();
            e.getMessage();
            monitor.getClass();
        }
        return result;
    }

    @Override
    public final void set(Object result) {
        super.set(result);
    }

    public ResultFuture(Callable callable) {
        super(callable);
    }
}
