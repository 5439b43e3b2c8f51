/*
 * Records the root view's size in pixels and in dp when decor layout is used. It then rebalances
 * the button and content panels when both exist and the dialog has no custom panel.
 */
package miuix.appcompat.app;

import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import miuix.appcompat.R;

class AlertController$5 implements Runnable {
    final AlertController this$0;

    public AlertController$5(AlertController alerController) {
        this.this$0 = alerController;
    }

    @Override
    public void run() {
        if (this.this$0.useDecorLayout) {
            View rootView = this.this$0.rootView;
            Point rootViewSize = this.this$0.rootViewSize;
            rootViewSize.x = rootView.getWidth();
            rootViewSize.y = rootView.getHeight();
            float density = this.this$0.context.getResources().getDisplayMetrics().density;
            Point rootViewSizeDp = this.this$0.rootViewSizeDp;
            // Dp is pixels divided by display density, truncated; for example 1080 px at density
            // 2.75 gives 392.
            rootViewSizeDp.x = (int) (((float) rootViewSize.x) / density);
            rootViewSizeDp.y = (int) (((float) rootViewSize.y) / density);
            if (this.this$0.debug) {
                Log.d("AlertController", "updateRootViewSize by view mRootViewSizeDp " + rootViewSizeDp + " mRootViewSize " + rootViewSize + " configuration.density " + density);
            }
        }
        ViewGroup contentPanel = (ViewGroup) this.this$0.dialogPanel.findViewById(R.id.contentPanel);
        ViewGroup buttonPanel = (ViewGroup) this.this$0.dialogPanel.findViewById(R.id.buttonPanel);
        // Both panels are looked up again on each run because either may be missing from the
        // dialog panel.
        if (buttonPanel != null && contentPanel != null && !this.this$0.hasCustomPanel()) {
            AlertController.adjustPanels(this.this$0, buttonPanel, contentPanel);
        }
    }
}
