/*
 * Posts tasks to one Handler and tags each message with this worker, so dispose() can remove every
 * pending message at once. After disposal, schedule returns an empty disposable instead of
 * posting.
 */
package scheduler.handler;

import android.os.Handler;
import android.os.Message;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;

import reactive.HandlerScheduledAction;
import reactive.Worker;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class HandlerWorker extends Worker {
    public final Handler handler;
    /**
     * Marked volatile so that a dispose() on another thread is seen by schedule's checks.
     */
    public volatile boolean disposed;

    public HandlerWorker(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        Objects.requireNonNull(unit, "unit == null");

        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }

        HandlerScheduledAction scheduled = new HandlerScheduledAction(handler, run);

        Message message = Message.obtain(handler, scheduled);
        message.obj = this; // Used as token for batch disposal of this worker's runnables.

        handler.sendMessageDelayed(message, unit.toMillis(delay));

        // A dispose() that runs between the first check and sendMessageDelayed may finish its
        // removal before this message is queued, so the message is removed here instead.
        if (disposed) {
            handler.removeCallbacks(scheduled);
            return EmptyDisposable.INSTANCE;
        }

        return scheduled;
    }

    @Override
    public final void dispose() {
        disposed = true;
        handler.removeCallbacksAndMessages(this);
    }

    @Override
    public final boolean isDisposed() {
        return disposed;
    }
}
