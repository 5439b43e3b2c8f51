package ui.callback;

import java.util.List;

/**
 * Adds result and timeout events to the error and finish hooks of BaseCallback.
 */
public interface ResultCallback extends BaseCallback {
    void onResult(String text, List list, boolean flag);

    void onTimeout(long value);
}
