/*
 * A lifecycle observer for a ComponentActivity whose behaviour depends on its kind. Kind 0 cancels
 * pending input events on the window's decor view when the activity stops. Any other kind forwards
 * the source and event to ComponentActivity.r.
 */
package androidx.activity;

import android.view.View;
import android.view.Window;

import androidx.lifecycle.Lifecycle$Event;

public final class d_2 implements androidx.lifecycle.u_2 {
    public final int g;
    public final ComponentActivity h;

    public d_2(ComponentActivity activity, int kind) {
        this.g = kind;
        this.h = activity;
    }

    @Override
    public final void onStateChanged(androidx.lifecycle.w_2 source, Lifecycle$Event event) {
        ComponentActivity activity = this.h;
        switch (g) {
            case 0:
                int i = ComponentActivity.g;
                if (event == Lifecycle$Event.ON_STOP) {
                    Window window = activity.getWindow();
                    // peekDecorView returns null if no decor view exists yet, so the cancel is
                    // skipped rather than forcing one to be created.
                    View peekDecorView = window != null ? window.peekDecorView() : null;
                    if (peekDecorView != null) {
                        peekDecorView.cancelPendingInputEvents();
                        return;
                    }
                    return;
                }
                return;
            default:
                ComponentActivity.r(activity, source, event);
                return;
        }
    }
}
