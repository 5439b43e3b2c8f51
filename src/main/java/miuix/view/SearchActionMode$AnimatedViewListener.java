/*
 * Callback for an animated view's animation state and height changes.
 */
package miuix.view;

public interface SearchActionMode$AnimatedViewListener {
    void onAnimationStateChanged(boolean enqueue);

    void onHeightChanged(int height);
}
