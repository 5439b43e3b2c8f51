/*
 * Abstract delegate layer that adds overlay mode, an action mode view and view-based content
 * setting to its base class.
 */
package miuix.appcompat.app;

import android.view.View;

public abstract class AppCompatDelegateBase extends androidx.appcompat.app.b_2 {

    public abstract void setOverlayMode(boolean overlayMode);

    public abstract void setActionModeView(View view);

    public abstract void setContentView(View view);
}
