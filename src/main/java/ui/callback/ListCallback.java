package ui.callback;

import java.util.List;

/**
 * Delivers a list on top of the error and finish hooks.
 */
public interface ListCallback extends BaseCallback {
    void onList(List list);
}
