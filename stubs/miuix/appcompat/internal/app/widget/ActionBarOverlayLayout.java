// Stand-in for the maker's miuix action bar overlay layout: the layout that lays the bar over a screen.
package miuix.appcompat.internal.app.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class ActionBarOverlayLayout extends FrameLayout {

    public ActionBarOverlayLayout(Context context) {
        super(context);
    }
}
