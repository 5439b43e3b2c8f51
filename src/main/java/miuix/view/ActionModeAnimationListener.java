/*
 * Callback interface with empty default methods, so implementers override only those they need.
 */
package miuix.view;

public interface ActionModeAnimationListener {
    default void a(boolean state) {
    }

    default void e(boolean state, float value) {
    }

    default void f(boolean state) {
    }
}
