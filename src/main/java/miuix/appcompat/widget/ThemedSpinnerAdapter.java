/*
 * Wraps a spinner adapter with a theme and a mode. Mode 1 also tells each item view its place
 * among all items; every other mode passes the view through unchanged.
 */
package miuix.appcompat.widget;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

import utils.DisplayUtils;

public final class ThemedSpinnerAdapter extends WidgetController {
    public final int mode;

    public ThemedSpinnerAdapter(SpinnerAdapter adapter, Resources.Theme theme, int mode) {
        super(adapter, theme);
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (this.mode) {
            case 1:
                View itemView = super.getView(position, convertView, parent);
                // Passes the position and total count so the item can be styled for its place in
                // the list, for example the first or last of several items.
                DisplayUtils.applyItemPosition(itemView, position, getCount());
                return itemView;
            default:
                return super.getView(position, convertView, parent);
        }
    }
}
