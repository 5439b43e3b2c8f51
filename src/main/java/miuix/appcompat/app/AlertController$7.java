/*
 * Moves the dialog panel with the soft keyboard while its inset animation runs. onPrepare stops a
 * running dialog animation and records tablet mode, and onStart records how far the panel sits
 * above the bottom. onProgress lifts the panel by the keyboard height beyond that margin. onEnd
 * resets the panel once the keyboard is gone and applies the final insets. Bottom-margin updates
 * are skipped in tablet mode.
 */
package miuix.appcompat.app;

import android.graphics.Insets;
import android.util.Log;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.List;

import miuix.appcompat.widget.dialoganim.DialogAnimator;

class AlertController$7 extends WindowInsetsAnimation.Callback {
    /**
     * Set in onPrepare from isPadMode and read by onProgress and onEnd for the same animation.
     */
    boolean isTablet = false;
    final AlertController this$0;

    public AlertController$7(AlertController alerController, int dispatchMode) {
        super(dispatchMode);
        this.this$0 = alerController;
    }

    @Override
    public void onEnd(@NonNull WindowInsetsAnimation windowInsetsAnimation) {
        super.onEnd(windowInsetsAnimation);
        this.this$0.insetsAnimationDone = true;
        WindowInsets rootWindowInsets = this.this$0.window.getDecorView().getRootWindowInsets();
        if (rootWindowInsets != null) {
            Insets insets = rootWindowInsets.getInsets(WindowInsets.Type.ime());
            // If the keyboard ended hidden while the panel is still shifted up, the panel is moved
            // back to rest.
            if (insets.bottom <= 0 && this.this$0.dialogPanel.getTranslationY() < 0.0f) {
                this.this$0.setPanelTranslation(0);
            }
            this.this$0.updateImeInsets(rootWindowInsets);
            if (!this.isTablet) {
                this.this$0.updateBottomMargin(insets.bottom);
            }
        }
    }

    @Override
    public void onPrepare(@NonNull WindowInsetsAnimation windowInsetsAnimation) {
        super.onPrepare(windowInsetsAnimation);
        // The dialog animator is stopped only for animations whose type mask includes the IME
        // type, and only when an animator exists.
        if (!(windowInsetsAnimation == null || (windowInsetsAnimation.getTypeMask() & WindowInsets.Type.ime()) <= 0 || this.this$0.animHolder.animator == null)) {
            ((DialogAnimator) this.this$0.animHolder.animator).stopAnimation();
        }
        this.this$0.insetsAnimationDone = false;
        this.isTablet = this.this$0.isPadMode();
    }

    @Override
    @NonNull
    @RequiresApi
    public WindowInsets onProgress(@NonNull WindowInsets windowInsets, @NonNull List<WindowInsetsAnimation> list) {
        Insets imeInsets = windowInsets.getInsets(WindowInsets.Type.ime());
        Insets navigationBarInsets = windowInsets.getInsets(WindowInsets.Type.navigationBars());
        // Keyboard height beyond the larger of the panel margin and the navigation bar; for
        // example ime 900, margin 120 and nav bar 60 give 780. The value is negative while the
        // keyboard is still below the margin.
        int imeOffset = imeInsets.bottom - Math.max(this.this$0.panelAndImeMargin, navigationBarInsets.bottom);
        if (windowInsets.isVisible(WindowInsets.Type.ime())) {
            if (this.this$0.debug) {
                Log.d("AlertController", "WindowInsetsAnimation onProgress mPanelAndImeMargin : " + this.this$0.panelAndImeMargin);
                Log.d("AlertController", "WindowInsetsAnimation onProgress ime : " + imeInsets.bottom);
                Log.d("AlertController", "WindowInsetsAnimation onProgress navigationBar : " + navigationBarInsets.bottom);
            }
            // Clamped so a keyboard lower than the margin never pushes the panel downward.
            this.this$0.setPanelTranslation(-Math.max(0, imeOffset));
        }
        if (!this.isTablet) {
            this.this$0.updateBottomMargin(imeOffset);
        }
        return windowInsets;
    }

    @Override
    @NonNull
    public WindowInsetsAnimation.Bounds onStart(@NonNull WindowInsetsAnimation windowInsetsAnimation, @NonNull WindowInsetsAnimation.Bounds bounds) {
        AlertController alertController = this.this$0;
        // Adding the current translation measures the margin from a panel's shifted position;
        // negative results are raised to 0 below.
        alertController.panelAndImeMargin = (int) (alertController.getBottomOffset() + this.this$0.dialogPanel.getTranslationY());
        if (this.this$0.debug) {
            Log.d("AlertController", "WindowInsetsAnimation onStart mPanelAndImeMargin : " + this.this$0.panelAndImeMargin);
        }
        AlertController alertController2 = this.this$0;
        if (alertController2.panelAndImeMargin <= 0) {
            alertController2.panelAndImeMargin = 0;
        }
        return super.onStart(windowInsetsAnimation, bounds);
    }
}
