/*
 * Tracks per-work timers in two maps with the same key: runnables in b and time-limit listeners in
 * c, both guarded by lock d.
 */
package androidx.work.impl.utils;

import androidx.work.impl.a_2;
import androidx.work.impl.model.j_2;
import androidx.work.Logger;

import java.util.HashMap;

public final class WorkTimer {
    public static final String TAG = Logger.tagWithPrefix("WorkTimer");
    public final Object d = new Object();
    public final HashMap c = new HashMap();
    public final a_2 a;
    public final HashMap b = new HashMap();

    public WorkTimer(a_2 runnableScheduler) {
        this.a = runnableScheduler;
    }

    public final void stopTimer(j_2 id) {
        synchronized (this.d) {
            // A listener is dropped only along with a registered runnable, so stopping an unknown
            // or already fired id changes nothing.
            if (((WorkTimerRunnable) this.b.remove(id)) != null) {
                Logger.get().debug(TAG, "Stopping timer for " + id);
                this.c.remove(id);
            }
        }
    }
}
