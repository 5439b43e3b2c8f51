/*
 * Resource trigger that fires at most once per instance, after heap use stays above the configured
 * percentage (85 without config) on three consecutive checks. A reading also counts only if it
 * hasn't fallen more than five points below the previous one.
 */
package monitor.resource;

import app.dispatch.TaskHolder;
import app.log.state.StateConfig;

public final class MemoryUsageTrigger implements ResourceTrigger {
    public TaskHolder callback;
    public float lastUsage;
    public int stableCount;
    public boolean triggered;

    @Override // monitor.resource.ResourceTrigger
    public final int reason() {
        return 8;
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
            i = stateConfig.heapThreshold;
        } else {
            i = 85;
        }
        if (i > 0 && i <= 100) {
            // Used heap is total minus free. It is measured against maxMemory, the most the heap
            // may grow to, not against the currently allocated total.
            float totalMemory = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) * 1.0f;
            float maxMemory = Runtime.getRuntime().maxMemory();
            boolean z = false;
            float f = totalMemory / maxMemory;
            // Example: with threshold 85 and a previous reading of 0.90, a reading of 0.86 counts
            // (86 > 85 and 0.86 >= 0.85). A reading of 0.84 resets the streak.
            if (f * 100.0f > i && f >= this.lastUsage - 0.05f) {
                z = true;
            }
            if (z) {
                this.stableCount++;
            } else {
                this.stableCount = 0;
                this.lastUsage = 0.0f;
            }
            this.lastUsage = f;
            // triggered is never cleared here, so only the first streak of three reports true.
            if (this.stableCount >= 3 && !this.triggered) {
                this.triggered = true;
                return true;
            }
        }
        return false;
    }
}
