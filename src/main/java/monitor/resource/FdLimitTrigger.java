/*
 * Resource trigger that fires at most once per instance when the descriptor at the configured
 * percentage of the process's fd limit stays open. updateFdDir turns that percentage into a
 * /proc/self/fd entry. check reloads the entry when the configured threshold changes, counts
 * consecutive scans that find it, and returns true when the count first reaches three.
 */
package monitor.resource;

import app.dispatch.TaskHolder;
import app.log.state.StateConfig;

import java.io.File;

import app.kotlin.reflect.MergedUtils;

public final class FdLimitTrigger implements ResourceTrigger {
    public TaskHolder callback;
    public File fdDir;
    public int threshold;
    /**
     * Consecutive scans in which the probed entry existed; a scan that finds it missing resets
     * this to 0.
     */
    public int failCount;
    public boolean triggered;

    @Override // monitor.resource.ResourceTrigger
    public final int reason() {
        return 32;
    }

    @Override // monitor.resource.ResourceTrigger
    public final void setCallback(TaskHolder taskHolder) {
        this.callback = taskHolder;
        updateFdDir();
    }

    @Override // monitor.resource.ResourceTrigger
    public final boolean check() {
        int i;
        int i2 = this.threshold;
        Object obj = this.callback.extra;
        StateConfig stateConfig = (StateConfig) obj;
        // The cached threshold is compared with the configured one, or with 90 when there is no
        // config, so a config change re-derives the probed path before the scan.
        if (i2 != (stateConfig != null ? stateConfig.fdThreshold : 90)) {
            updateFdDir();
        }
        // A threshold outside 1 to 100 disables the trigger entirely.
        if (this.threshold > 0 && this.threshold <= 100) {
            if (!this.triggered) {
                Object obj2 = this.callback.extra;
                StateConfig stateConfig2 = (StateConfig) obj2;
                boolean z = false;
                if (stateConfig2 != null) {
                    z = stateConfig2.scanState;
                }
                // Scans count only while the config's scanState is true; otherwise failCount keeps
                // its value.
                if (z) {
                    if (this.fdDir.exists()) {
                        i = this.failCount + 1;
                    } else {
                        i = 0;
                    }
                    this.failCount = i;
                }
            }
            // triggered is never cleared here, so later checks return false even while failCount
            // stays at 3 or more.
            if (this.failCount >= 3 && !this.triggered) {
                this.triggered = true;
                return true;
            }
        }
        return false;
    }

    public final void updateFdDir() {
        Object obj = this.callback.extra;
        StateConfig stateConfig = (StateConfig) obj;
        this.threshold = stateConfig != null ? stateConfig.fdThreshold : 90;
        // Integer division runs before multiplying. For example, a getMaxFdLimit() of 1024 and threshold 90
        // probe /proc/self/fd/900.
        this.fdDir = new File("/proc/self/fd/" + MergedUtils.getMaxFdLimit() / 100 * this.threshold);
    }
}
