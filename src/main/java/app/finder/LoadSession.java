package app.finder;

import androidx.constraintlayout.core.widgets.analyzer.f_2;

import java.util.concurrent.CancellationException;

/**
 * Marks the controller busy for one AppLoaderTask run. Use it with try-with-resources so that
 * close always clears the flag.
 */
public final class LoadSession implements AutoCloseable {
    public final f_2 controller;
    public final AppLoaderTask task;

    public LoadSession(f_2 finderController, AppLoaderTask appLoaderTask) {
        this.controller = finderController;
        synchronized (finderController.f) {
            // Refuses to start once the controller's current task is another one or none. The
            // CancellationException ends the run.
            if (finderController.g != appLoaderTask) {
                throw new CancellationException("Loader already stopped");
            }
            this.task = appLoaderTask;
            finderController.b = true;
            finderController.d = false;
        }
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        synchronized (this.controller.f) {
            f_2 finderController = this.controller;
            // Clears g only if it still points at this task, so a newer task installed in the
            // meantime is kept.
            if (finderController.g == this.task) {
                finderController.g = null;
            }
            finderController.b = false;
        }
    }
}
