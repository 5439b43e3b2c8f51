// Stand-in for the maker's miuix floating-activity helper (a_2 as its callers name it): the layers of a floating
// activity's window, which the shortcut card's alpha runnables fade, and the exit steps that a back press
// (app.dispatch.TaskRunner kind 26) and a tap outside (TapGestureListener kind 3) run. The stand-in
// AppCompatActivity has no floating mode, so nothing makes one here and r0() answers false (not floating).
package miuix.appcompat.app.floatingactivity.helper;

import android.app.Activity;
import android.view.View;

public class a_2 {

    /** Told when the floating window starts to close. */
    public interface Callback {
        void e();
    }

    /** The window's layers. */
    public View m;
    public View p;
    public View q;
    public View s;
    public View t;
    /** Whether a tap outside closes the window. */
    public boolean D;
    /** Whether the window is closing. */
    public boolean G;
    /** The floating activity. */
    public Activity n;
    public Callback x;

    /** Whether the activity shows as a floating window (else a back press finishes it directly). */
    public boolean r0() {
        return false;
    }

    /** Marks the window as closing, so a second back press or tap does not close it again. */
    public void s0() {
        G = true;
    }

    /** Readies the close of a tap outside; the stand-in has no window animation to stop. */
    public void q0() {
    }

    /** Closes the window for a tap outside (reason 2), as p0 with the exit animation. */
    public void u0(int reason) {
        p0(reason, true);
    }

    /** Closes the window for the given reason: the activity finishes (no exit animation here). */
    public void p0(int reason, boolean animate) {
        if (n != null && !n.isFinishing()) {
            n.finish();
        }
    }
}
