/*
 * A callback for anything that can be asked to redraw itself.
 */
package widget.anim;

public interface Invalidatable {
    void invalidate();
}
