/*
 * Lifecycle and scroll hooks, each defaulting to doing nothing, so implementers override only the
 * events they need.
 */
package app.widget;

public interface LifecycleCallbacks {
    default void onDestroy() {
    }

    default void onEnter() {
    }

    default void onLeave() {
    }

    default void onPause() {
    }

    default void onResume() {
    }

    default void onScrollStart() {
    }

    default void onStart() {
    }

    default void onStop() {
    }
}
