package app.dispatch6;

import app.dialog.UiController;
import app.finder.state.LoadingStateController;

/**
 * Runs one small deferred action on holder, selected by kind: 0-3 the search page's UiController
 * steps (0 on the io executor when the page is built and on each new intent, 1 and 2 on the io
 * executor in initSearchPage, 3 on the main thread 500 ms after the privacy agreement is known);
 * 11, the finder's loading view shown once a loading state has lasted 300 ms (LoadingStateController
 * hides it on every other state). Any other kind does nothing.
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
            case 0:
                // Permissions granted in the system settings meanwhile are recorded.
                ((UiController) this.holder).recordPermissionGranted();
                return;
            case 1:
                ((UiController) this.holder).resetSession();
                return;
            case 2:
                ((UiController) this.holder).scheduleSettingsUpdate();
                return;
            case 3:
                // The next guide after the privacy agreement, at most one.
                ((UiController) this.holder).showPrivacyOrGuideDialog();
                return;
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
