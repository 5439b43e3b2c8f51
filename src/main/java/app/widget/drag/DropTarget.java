/*
 * Receiver of a drag, classed by getTargetId, where -1 tests as delete and 1 as home.
 * Implementations sit in the shared dropTargets map so that DragController can switch to them by
 * id. The default empty getDragBounds makes DragController.animateDragEnd finish without moving
 * the shadow.
 */
package app.widget.drag;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;

public interface DropTarget {
    // Drop targets registered by their target id.
    public static final SparseArray<DropTarget> dropTargets = new SparseArray<>(2);

    default Rect getDragBounds(DragObject dragObject) {
        return new Rect(0, 0, 0, 0);
    }

    int getTargetId();

    default boolean isDeleteTarget() {
        return getTargetId() == -1;
    }

    default boolean isHomeTarget() {
        return getTargetId() == 1;
    }

    default void onDragEnter(DragObject dragObject) {
    }

    void onDragExit(DragObject dragObject);

    default void onDragLeave(DragObject dragObject) {
    }

    default void onDragOver(DragObject dragObject) {
    }

    default void onDragTouchEvent(MotionEvent motionEvent) {
    }
}
