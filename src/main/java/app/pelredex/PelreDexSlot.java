/*
 * Immutable record of an ad slot holding the widget id, row position and ad index, with a View
 * created from the application instance for each slot.
 */
package app.pelredex;

import android.view.View;

import com.mi.globalminusscreen.PAApplication;

public final class PelreDexSlot {
    public final int appWidgetId;
    public final int position;
    public final int adIndex;
    public final View view; // 每个实例一个 View

    public PelreDexSlot(int appWidgetId, int adIndex, int position) {
        this.appWidgetId = appWidgetId;
        this.adIndex = adIndex;
        this.position = position;
        this.view = new View(PAApplication.getInstance());
    }

}
