package keydispatch;

/**
 * Told by KeyDispatchHelper which system key (home or recents) closed the system dialogs.
 */
public interface KeyDispatchListener {

    void onKeyDispatched(int keyCode);
}
