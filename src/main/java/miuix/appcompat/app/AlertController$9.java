/*
 * Reapplies the decor view's current root window insets to the dialog, doing nothing while the
 * decor view has no root insets.
 */
package miuix.appcompat.app;

import android.view.WindowInsets;

class AlertController$9 implements Runnable {
    final AlertController this$0;

    public AlertController$9(AlertController alerController) {
        this.this$0 = alerController;
    }

    @Override
    public void run() {
        WindowInsets rootWindowInsets = this.this$0.window.getDecorView().getRootWindowInsets();
        if (rootWindowInsets != null) {
            this.this$0.applyWindowInsets(rootWindowInsets);
        }
    }
}
