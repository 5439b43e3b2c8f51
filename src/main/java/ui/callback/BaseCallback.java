package ui.callback;

/**
 * Start and finish hooks shared by the list and result callbacks.
 */
public interface BaseCallback {
    void onFinish();

    void onStart();
}
