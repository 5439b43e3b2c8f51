/*
 * Renderer that adds selection, value-list and index fields to the base paints and styling.
 */
package app.chart;

import android.content.Context;

import java.util.ArrayList;

public final class ColumnRenderer extends BaseRenderer {
    public boolean selected;
    public ArrayList values;
    public int index;

    public ColumnRenderer(Context context) {
        super(context);
    }
}
