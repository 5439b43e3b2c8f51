/*
 * Combines click and touch listening and exposes vs1.a as a shared default.
 */
package app.ads;

import dramerex.vs1;

import android.view.View;

public interface ViewClickListener extends View.OnClickListener, View.OnTouchListener {
    vs1 DEFAULT_LISTENER = vs1.a;
}
