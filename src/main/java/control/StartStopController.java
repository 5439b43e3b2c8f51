/*
 * Runs a start/stop lifecycle that fires each hook only on a real state change: the first start()
 * after a stop calls onStart(), repeated calls do nothing, and stop() mirrors this with onStop().
 */
package control;

import plugin.PluginInterface;

public abstract class StartStopController implements PluginInterface {

    /**
     * Volatile so unsynchronized readers see the latest value; writes happen only inside the
     * synchronized start() and stop().
     */
    public volatile boolean running = false;

    @Override
    public void onStateChanged(boolean state) {
    }

    public void onStart() {
    }

    /**
     * The flag is cleared before onStop() runs, still under the lock, so a hook that calls stop()
     * again returns at once.
     */
    public final synchronized void stop() {
        if (this.running) {
            this.running = false;
            onStop();
        }
    }

    public void onStop() {
    }

    public final synchronized void start() {
        if (!this.running) {
            this.running = true;
            onStart();
        }
    }

}
