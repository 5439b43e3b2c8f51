package app.dispatch6;

import app.finder.state.LoadingStateController;

/**
 * Runs one small deferred action on holder, selected by kind. Only the kind whose work its caller
 * shows is here: 11, the finder's loading view shown once a loading state has lasted 300 ms
 * (LoadingStateController hides it on every other state). Any other kind does nothing.
 */
public final class HolderWrapper implements Runnable {
    public final Object holder;
    public final int kind;

    public HolderWrapper(Object holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 11: {
                LoadingStateController controller = (LoadingStateController) this.holder;
                controller.setViewVisible(controller.loadingView, true);
                return;
            }
            default:
                return;
        }
    }
}
