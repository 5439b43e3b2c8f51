/*
 * Future whose completion is written from outside, by storing result and then setting the volatile
 * done flag. get reads result only after it sees done, so result must be stored first. Waiting
 * threads poll under lock in slices of at most 50 ms, so a writer that sets done without notifying
 * is still noticed within one slice. Cancellation is not supported.
 */
package app.future;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 结果由外部写入 done/result，不支持取消
 */
public final class FutureResult<T> implements Future<T> {

    /**
     * Upper bound on each wait slice: 50 ms expressed in nanoseconds.
     */
    public static final long TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(50);

    public final Object lock = new Object();
    public volatile boolean done;
    public volatile T result;

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        MethodRecorder.i(11738);
        MethodRecorder.o(11738);
        return false;
    }

    @Override
    public final boolean isCancelled() {
        MethodRecorder.i(11739);
        MethodRecorder.o(11739);
        return false;
    }

    @Override
    public final boolean isDone() {
        MethodRecorder.i(11740);
        boolean done = this.done;
        MethodRecorder.o(11740);
        return done;
    }

    @Override
    public final T get() throws InterruptedException {
        MethodRecorder.i(11741);
        checkInterrupted();
        if (done) {
            T result = this.result;
            MethodRecorder.o(11741);
            return result;
        }
        Object lock = this.lock;
        synchronized (lock) {
            while (!done) {
                checkInterrupted();
                TimeUnit.NANOSECONDS.timedWait(this.lock, TIMEOUT_NANOS);
            }
            // Wakes any other thread still waiting on the lock, so it rechecks done at once
            // instead of after its slice.
            this.lock.notifyAll();
        }
        T result = this.result;
        MethodRecorder.o(11741);
        return result;
    }

    @Override
    public final T get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        MethodRecorder.i(11742);
        checkInterrupted();
        if (done) {
            T result = this.result;
            MethodRecorder.o(11742);
            return result;
        }
        // A negative timeout is treated as zero, so an unfinished future then throws
        // TimeoutException on the first pass.
        if (timeout <= 0) {
            timeout = 0L;
        }
        long timeoutNanos = unit.toNanos(timeout);
        Object lock = this.lock;
        synchronized (lock) {
            long deadline = System.nanoTime() + timeoutNanos;
            while (!done) {
                checkInterrupted();
                long remaining = deadline - System.nanoTime();
                if (remaining <= 0) {
                    TimeoutException e = new TimeoutException("Future timeout");
                    MethodRecorder.o(11742);
                    throw e;
                }
                // Waits the shorter of one slice and the time left; with a 120 ms timeout, the
                // slices are 50, 50 and 20 ms.
                TimeUnit.NANOSECONDS.timedWait(this.lock, Math.min(TIMEOUT_NANOS, remaining));
            }
            this.lock.notifyAll();
        }
        T result = this.result;
        MethodRecorder.o(11742);
        return result;
    }

    public static void checkInterrupted() throws InterruptedException {
        MethodRecorder.i(11743);
        if (Thread.interrupted()) {
            InterruptedException e = new InterruptedException();
            MethodRecorder.o(11743);
            throw e;
        }
        MethodRecorder.o(11743);
    }
}
