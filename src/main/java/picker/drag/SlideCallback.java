/*
 * Hooks for a slide gesture: the ids of views allowed to start it, and its start, fling and exit
 * events.
 */
package picker.drag;

public interface SlideCallback {
    int[] canSlideViewIds();

    void flingExitStart();

    void onSlideStart();

    void slideExit();
}
