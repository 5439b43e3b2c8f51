package app.finder;

import androidx.constraintlayout.core.widgets.analyzer.SelleTecLoadModel;
import app.bridge.MultiTypeHolder;

/**
 * Base for queued search work. state, callback, controller and results must all be set before run
 * is called.
 */
public abstract class SearchTask implements Runnable {
    public SelleTecState state;
    public AppInfoCache callback;
    public SelleTecLoadModel controller;
    public MultiTypeHolder results;

    public abstract void execute(SelleTecState selleTecState, AppInfoCache appInfoCache, MultiTypeHolder connector);

    @Override // java.lang.Runnable
    public final void run() {
        // Runs only while the controller's isLoaded() returns true. Otherwise the task is skipped
        // silently.
        if (this.controller.isLoaded()) {
            execute(this.state, this.callback, this.results);
        }
    }
}
