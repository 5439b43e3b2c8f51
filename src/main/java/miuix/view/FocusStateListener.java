/*
 * Callback for focus changes; the blur controller implements it to toggle blur.
 */
package miuix.view;

public interface FocusStateListener {
    void onFocusChanged(boolean focused);
}
