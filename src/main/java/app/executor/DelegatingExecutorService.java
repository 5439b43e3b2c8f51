/*
 * Adapts a ThreadPoolExecutor to the plain ExecutorService interface: every method, toString
 * included, forwards unchanged to the pool given at construction, so queueing, shutdown and task
 * results all behave exactly as that pool's do. The class adds no state of its own beyond the two
 * static fields.
 */
package app.executor;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DelegatingExecutorService implements ExecutorService {
    /**
     * Volatile, so a value written by one thread is seen by threads that read it later.
     */
    public static volatile int bestThreadCount;
    /**
     * Ten seconds expressed in milliseconds, that is 10000.
     */
    public static final long KEEP_ALIVE_MILLIS = TimeUnit.SECONDS.toMillis(10);
    public final ThreadPoolExecutor delegate;

    /**
     * The pool is stored as given with no null check, so a null pool makes each later call throw
     * NullPointerException.
     */
    public DelegatingExecutorService(ThreadPoolExecutor delegate2) {
        this.delegate = delegate2;
    }

    public final void execute(Runnable runnable) {
        this.delegate.execute(runnable);
    }

    public final void shutdown() {
        this.delegate.shutdown();
    }

    /**
     * Returns the tasks the pool had queued but never started, as the pool reports them.
     */
    public final List<Runnable> shutdownNow() {
        return this.delegate.shutdownNow();
    }

    public final boolean isShutdown() {
        return this.delegate.isShutdown();
    }

    public final boolean isTerminated() {
        return this.delegate.isTerminated();
    }

    /**
     * Blocks until the pool has terminated or the timeout passes, returning false in the second
     * case.
     */
    public final boolean awaitTermination(long j, TimeUnit timeUnit) throws InterruptedException {
        return this.delegate.awaitTermination(j, timeUnit);
    }

    public final Future<?> submit(Runnable runnable) {
        return this.delegate.submit(runnable);
    }

    public final <T> Future<T> submit(Callable<T> callable) {
        return this.delegate.submit(callable);
    }

    public final <T> Future<T> submit(Runnable runnable, T t) {
        return this.delegate.submit(runnable, t);
    }

    public final <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> collection) throws InterruptedException {
        return this.delegate.invokeAll(collection);
    }

    public final <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> collection, long j, TimeUnit timeUnit) throws InterruptedException {
        return this.delegate.invokeAll(collection, j, timeUnit);
    }

    /**
     * Returns the result of one callable that completed without throwing; the pool cancels the
     * others.
     */
    public final <T> T invokeAny(Collection<? extends Callable<T>> collection) throws InterruptedException, ExecutionException {
        return this.delegate.invokeAny(collection);
    }

    public final <T> T invokeAny(Collection<? extends Callable<T>> collection, long j, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.invokeAny(collection, j, timeUnit);
    }

    public final String toString() {
        return this.delegate.toString();
    }
}
