/*
 * Performs one MemoryPlugin tracer action on whichever thread runs it. Action 0 starts each tracer
 * the plugin's current StateConfig enables; any other action stops all three.
 */
package memory.plugin;

import app.dispatch.TaskHolder;

import app.log.state.StateConfig;

public final class MemoryPluginTask implements Runnable {
    public final int action;
    public final MemoryPlugin owner;

    public MemoryPluginTask(MemoryPlugin memoryPlugin, int i) {
        this.action = i;
        owner = memoryPlugin;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0: {
                MemoryPlugin owner = this.owner;
                // The config is read when the task runs, not when it was created, so a task posted
                // to the main handler sees the latest stored config.
                if (owner.isTrackingEnabled()) owner.leakScanner.start();
                TaskHolder holder = owner.state2;
                StateConfig config = (StateConfig) holder.extra;
                if (config != null ? config.leak : false) {
                    owner.leakTracer.start();
                }
                StateConfig config3 = (StateConfig) holder.extra;
                // Because && binds tighter than ||, the tracer starts when the ratio is above 0 or
                // when both dimensions are above 0. For example, ratio 0, height 800 and width 600
                // starts it.
                if ((config3 != null ? config3.overSizeBitmapRatio : 0) > 0
                        || (config3 != null ? config3.largeBitmapHeight : 0) > 0
                        && (config3 != null ? config3.largeBitmapWidth : 0) > 0) {
                    owner.bitmapTracer.start();
                }
                return;
            }
            // Also handles action 1, which MemoryPlugin.stop uses.
            default: {
                MemoryPlugin owner = this.owner;
                owner.leakScanner.stop();
                owner.leakTracer.stop();
                owner.bitmapTracer.stop();
                return;
            }
        }
    }
}
