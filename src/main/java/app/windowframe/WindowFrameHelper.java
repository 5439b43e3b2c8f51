package app.windowframe;

import android.view.View;

/**
 * Keeps the top of the visible display frame of a view's window; a DispatchRunnable of kind 3
 * measures it with getWindowVisibleDisplayFrame and stores it in visibleTop.
 */
public class WindowFrameHelper {

    public View view;

    public int visibleTop;
}
