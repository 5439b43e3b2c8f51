package stackdrag;

import app.widget.drag.DragObject;

/**
 * A drag source's own steps: onDragStartInternal once the shadow is up (the source saves the
 * card's origin cell and frees its cells), onDragFinished when the drag is over.
 */
public interface StackDragListener {
    void onDragStartInternal(DragObject dragObject);

    void onDragFinished(DragObject dragObject);
}
