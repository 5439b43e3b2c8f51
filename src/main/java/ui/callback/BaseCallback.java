package ui.callback;

/**
 * Error and finish hooks shared by the list and result callbacks.
 */
public interface BaseCallback {
    void onFinish();

    void onError();
}
