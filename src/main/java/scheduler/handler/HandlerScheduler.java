/*
 * Runs Scheduler work on one Handler. Every worker from createWorker shares that handler, and
 * scheduleDirect posts single delayed tasks to it.
 */
package scheduler.handler;

import android.os.Handler;
import android.os.Message;

import io.reactivex.disposables.Disposable;

import reactive.HandlerScheduledAction;
import reactive.Scheduler;
import reactive.Worker;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * A {@link Scheduler} backed by a {@link Handler}.
 */

public final class HandlerScheduler extends Scheduler {
    public final Handler handler;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final Worker createWorker() {
        return new HandlerWorker(handler);
    }

    @Override
    public final Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        Objects.requireNonNull(unit, "unit == null");

        HandlerScheduledAction scheduled = new HandlerScheduledAction(handler, run);

        // The delay is truncated to whole milliseconds, so a delay of 500 microseconds posts at
        // once. Direct messages carry no worker token, so only the returned action can cancel
        // them.
        handler.sendMessageDelayed(Message.obtain(handler, scheduled), unit.toMillis(delay));

        return scheduled;
    }
}
