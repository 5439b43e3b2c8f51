/*
 * Handler that a DragObject can carry in its dropHandler field.
 */
package app.widget.drag;

public interface DragDropHandler {
    void onDragDrop(DragObject dragObject);
}
