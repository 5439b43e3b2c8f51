/*
 * Holds a ToggleStateManager; the manager adds one to MuteModeStateListener's listener list.
 */
package app.toggle.state;

public final class MuteStateForwarder {
    public final ToggleStateManager manager;

    public MuteStateForwarder(ToggleStateManager mgr) {
        this.manager = mgr;
    }
}
