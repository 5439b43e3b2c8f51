package statemanager;

import app.finder.state.ConfigFetchCallback;
import app.finder3.NormalStateController;

import java.util.Objects;
import java.util.stream.Stream;

/**
 * Holds the drawer's current state. Every state handler of its controller hears each change;
 * handlers the controller never built (no search view in the layout) are left out.
 */
public final class ResultListener {
    public NormalStateController controller;
    public Object currentState;

    public ConfigFetchCallback[] getCallbacks() {
        NormalStateController c = controller;
        return Stream.of(c.viewStateHandler, c.emptyResultHandler, c.loadingStateController, c.normalState,
                c.searchEventListener).filter(Objects::nonNull).toArray(ConfigFetchCallback[]::new);
    }
}
