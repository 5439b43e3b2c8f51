// Stand-in for the maker's miuix popup row feedback (viewutil.PopupItemViews as its callers name it): a popup menu's row shows when it is pressed.
package viewutil;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public final class PopupItemViews {
    private PopupItemViews() {
    }

    /** A new row: a grey background while pressed, none otherwise. */
    public static void prepare(View row) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(0x1F000000));
        row.setBackground(states);
    }
}
