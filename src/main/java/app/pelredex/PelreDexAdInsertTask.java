/*
 * Records an ad slot for a widget row in PelreDexUtil.items. It adds the slot only when findItem
 * returns nothing for that widget id and position, so running it again for the same row adds no
 * duplicate.
 */
package app.pelredex;

public final class PelreDexAdInsertTask implements Runnable {
    public final PelreDexUtil manager;
    public final int adIndex;
    public final int position;
    public final int appWidgetId;

    public PelreDexAdInsertTask(PelreDexUtil manager, int appWidgetId, int position, int adIndex) {
        this.manager = manager;
        this.appWidgetId = appWidgetId;
        this.position = position;
        this.adIndex = adIndex;
    }

    @Override
    public final void run() {
        PelreDexUtil bindManager = manager;
        int bindAppWidgetId = appWidgetId;
        int bindPosition = position;

        if (bindManager.findItem(bindAppWidgetId, bindPosition) == null) {
            // PelreDexSlot takes adIndex before position, which is the reverse of this task's
            // constructor order.
            PelreDexSlot slot = new PelreDexSlot(bindAppWidgetId, adIndex, bindPosition);
            bindManager.items.add(slot);
        }
    }
}
