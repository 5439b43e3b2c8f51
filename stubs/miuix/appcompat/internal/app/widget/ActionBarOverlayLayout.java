// Stand-in for the maker's miuix action bar overlay layout: the layout that lays the bar over a screen.
package miuix.appcompat.internal.app.widget;

import android.content.Context;
import android.view.Window;
import android.widget.FrameLayout;

public class ActionBarOverlayLayout extends FrameLayout {
    /** The window callback that menu selections in the bar's panels go to (the activity's). */
    public Window.Callback p;

    public ActionBarOverlayLayout(Context context) {
        super(context);
    }
}
