/*
 * Resource trigger that fires at most once per instance, after the thread count exceeds the
 * configured threshold (400 without config) on three consecutive checks. A reading also counts
 * only if it hasn't dropped by more than 50 from the previous one.
 */
package monitor.resource;

import app.dispatch.TaskHolder;
import app.log.state.StateConfig;

import app.kotlin.reflect.MergedUtils;

public final class ThreadCountTrigger implements ResourceTrigger {
    public TaskHolder callback;
    public int lastCount;
    public int stableCount;
    public boolean triggered;

    @Override // monitor.resource.ResourceTrigger
    public final int reason() {
        return 16;
    }

    @Override // monitor.resource.ResourceTrigger
    public final void setCallback(TaskHolder taskHolder) {
        this.callback = taskHolder;
    }

    @Override // monitor.resource.ResourceTrigger
    public final boolean check() {
        int i;
        Object obj = this.callback.extra;
        StateConfig stateConfig = (StateConfig) obj;
        if (stateConfig != null) {
            i = stateConfig.threadThreshold;
        } else {
            i = 400;
        }
        // A zero or negative threshold disables the trigger.
        if (i > 0) {
            int threadCount = MergedUtils.getThreadCount();
            // A count of -1 skips this check and leaves the counters as they are.
            if (threadCount == -1) {
                return false;
            }
            boolean z = false;
            // Example: with threshold 400 and a previous count of 480, a count of 440 counts (440
            // > 400 and 440 >= 430). A count of 420 would reset the streak.
            if (threadCount > i && threadCount >= this.lastCount - 50) {
                z = true;
            }
            if (z) {
                this.stableCount++;
            } else {
                this.lastCount = 0;
                this.stableCount = 0;
            }
            this.lastCount = threadCount;
            // triggered is never cleared here, so only the first streak of three reports true.
            if (this.stableCount >= 3 && !this.triggered) {
                this.triggered = true;
                return true;
            }
        }
        return false;
    }
}
