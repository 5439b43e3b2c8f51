package drag;

import app.widget.drag.DragObject;

/**
 * Hears a cell layout's drag steps, set through CellLayout.setDragCallback: the drag's start, its
 * start once the shadow is up and the card's cells are saved, and its end.
 */
public interface DragCallback {
    void onDragStart(DragObject dragObject);

    void onDragStartInternal(DragObject dragObject);

    void onDragFinished(DragObject dragObject);
}
