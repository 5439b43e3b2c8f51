/*
 * When window insets arrive, recomputes the panel's bottom margin, updates the layout listener and
 * applies the insets both now and from a posted runnable. It then consumes the insets so child
 * views receive none.
 */
package miuix.appcompat.app;

import android.util.Log;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.RequiresApi;

class AlertController$8 implements View.OnApplyWindowInsetsListener {
    final AlertController this$0;

    public AlertController$8(AlertController alerController) {
        this.this$0 = alerController;
    }

    @Override
    @RequiresApi
    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        if (this.this$0.debug) {
            Log.d("AlertController", "onApplyWindowInsets insets " + windowInsets);
        }
        AlertController alertController = this.this$0;
        alertController.panelAndImeMargin = (int) (alertController.getBottomOffset() + this.this$0.dialogPanel.getTranslationY());
        if (!(view == null || windowInsets == null)) {
            if (this.this$0.layoutChangeListener != null) {
                this.this$0.layoutChangeListener.updateLayout(view);
            }
            this.this$0.applyWindowInsets(windowInsets);
            view.post(() -> {
                // The posted call rereads the root insets, which can differ from the ones passed
                // in once layout has run.
                WindowInsets rootWindowInsets = view.getRootWindowInsets();
                if (rootWindowInsets != null) {
                    this.this$0.applyWindowInsets(rootWindowInsets);
                }
            });
        }
        // Returned even when the view or the insets are null.
        return WindowInsets.CONSUMED;
    }
}
