/*
 * Drag hooks with empty defaults; only onInterceptDrag returns a value, false by default.
 */
package app.widget.drag;

public interface DragListener {
    default void onDragEnd(DragObject dragObject) {
    }

    default void onDragStart(DragObject dragObject) {
    }

    default boolean onInterceptDrag(DragObject dragObject) {
        return false;
    }
}
