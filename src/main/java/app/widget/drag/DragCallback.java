/*
 * Single cleanup hook that a DragObject can carry in its callback field.
 */
package app.widget.drag;

public interface DragCallback {
    void onCleanup();
}
