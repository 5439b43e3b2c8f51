/*
 * Origin of a drag, classed by getSourceId: -1 tests as delete, 1 as home and 0 as workspace.
 * DragController uses these to choose targets, and calls onDropCompleted with the previous
 * target's id when it retargets.
 */
package app.widget.drag;

public interface DragSource extends DragListener {
    default boolean acceptsDrop() {
        return true;
    }

    int getSourceId();

    default boolean isDeleteTarget() {
        return getSourceId() == -1;
    }

    default boolean isHomeTarget() {
        return getSourceId() == 1;
    }

    default boolean isWorkspaceSource() {
        return getSourceId() == 0;
    }

    default void onDropCompleted(int i, DragObject dragObject) {
    }

    void setDragDelegate(OverlayDragDelegate overlayDragDelegate);
}
