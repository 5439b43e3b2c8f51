/*
 * Scopes one AppLoaderTask pass against its controller and is used through try-with-resources. The
 * constructor holds the controller's lock and throws CancellationException unless the controller's
 * loaderTask is this task. It then sets loading true and loaded false, and close clears loading.
 */
package app.finder;

import androidx.constraintlayout.core.widgets.analyzer.SelleTecLoadModel;

import java.util.concurrent.CancellationException;

public final class LoadSession implements AutoCloseable {
    public final SelleTecLoadModel controller;
    public final AppLoaderTask task;

    public LoadSession(SelleTecLoadModel finderController, AppLoaderTask appLoaderTask) {
        this.controller = finderController;
        synchronized (finderController.lock) {
            if (finderController.loaderTask != appLoaderTask) {
                // Thrown before any flag changes, so a rejected task leaves the controller as it
                // was, and close is never called.
                throw new CancellationException("Loader already stopped");
            }
            this.task = appLoaderTask;
            finderController.loading = true;
            finderController.loaded = false;
        }
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        synchronized (this.controller.lock) {
            SelleTecLoadModel finderController = this.controller;
            // Clears loaderTask only if it still points at this task, so a newer task installed in the
            // meantime is kept.
            if (finderController.loaderTask == this.task) {
                finderController.loaderTask = null;
            }
            finderController.loading = false;
        }
    }
}
