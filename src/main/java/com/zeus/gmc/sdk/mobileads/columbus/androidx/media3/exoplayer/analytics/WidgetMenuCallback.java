package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.analytics;

import app.widget.drag.DragCallback;
import app.widget.drag.DragController;
import app.widget.drag.DragObject;

/**
 * The app's own widget-menu callback that R8 put in this package (kind 27): CellLayout sets one as a
 * dragged card's DragObject callback, with the drag delegate and the drag object, when the widget
 * menu opens. The menu's "Remove" runs it: the card leaves the screen through the delegate's widget
 * container, which releases its widget and tells the store.
 */
public final class WidgetMenuCallback implements DragCallback {
    public final int kind;
    public final Object delegate;
    public final Object dragObject;

    public WidgetMenuCallback(int kind, Object delegate, Object dragObject) {
        this.kind = kind;
        this.delegate = delegate;
        this.dragObject = dragObject;
    }

    @Override
    public void onCleanup() {
        ((DragController) delegate).dragInfo.setWidgetVisible(((DragObject) dragObject).view, true);
    }
}
