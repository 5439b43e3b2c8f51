/*
 * Fires when a work timer expires and notifies that work's time-limit listener, racing
 * WorkTimer.stopTimer under the timer's lock.
 */
package androidx.work.impl.utils;

import androidx.work.impl.model.j_2;
import androidx.work.Logger;

public final class WorkTimerRunnable implements Runnable {
    public final j_2 h;
    public final WorkTimer g;

    public WorkTimerRunnable(WorkTimer workTimer, j_2 workGenerationalId) {
        this.g = workTimer;
        this.h = workGenerationalId;
    }

    @Override
    public final void run() {
        synchronized (this.g.d) {
            // Whichever of this method and stopTimer removes the entry first wins, so the listener
            // fires at most once and never after a stop.
            if (((WorkTimerRunnable) this.g.b.remove(this.h)) != null) {
                WorkTimer$TimeLimitExceededListener onTimeLimitExceededListener = (WorkTimer$TimeLimitExceededListener) this.g.c.remove(this.h);
                if (onTimeLimitExceededListener != null) {
                    onTimeLimitExceededListener.a(this.h);
                }
            } else {
                Logger.get().debug("WrkTimerRunnable", "Timer with " + this.h + " is already marked as complete.");
            }
        }
    }
}
