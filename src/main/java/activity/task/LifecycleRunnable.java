/*
 * Runs one of two deferred actions on a DeepLinkController, picked by the type given at
 * construction. Type 0 shows the privacy or guide dialog, or else tells the helper the open state
 * is false, and then runs any pending query. Any other type passes the host's intent to the
 * deep-link handler.
 */
package activity.task;

import app.dialog.UiController;
import app.host.ActivityHost;

public final class LifecycleRunnable implements Runnable {
    public final int disk;
    public final DeepLinkController controller;

    public LifecycleRunnable(DeepLinkController controller, int type) {
        this.disk = type;
        this.controller = controller;
    }

    @Override
    public final void run() {
        DeepLinkController owner = this.controller;
        switch (this.disk) {
            case 0:
                if (UiController.shouldShowGuide()) {
                    owner.showPrivacyOrGuideDialog();
                } else if (owner.cmpHelper != null) {
                    owner.cmpHelper.onOpenStateChanged(false);
                }
                if (owner.pendingQuery != null) {
                    owner.pendingQuery.run();
                    // The query is cleared after it runs, so a later type-0 pass does not run it
                    // again.
                    owner.pendingQuery = null;
                }
                break;
            default:
                // The host, which UiController keeps as its theme context, must be an ActivityHost, or
                // the cast throws.
                owner.handleDeepLink(((ActivityHost) owner.getThemeContext()).getIntent());
                break;
        }
    }
}
