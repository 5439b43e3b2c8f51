package scroll;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import callback.CellCallback;

/**
 * The overlay's scroll state, shared by the window that scrolls and the cell containers that
 * listen ("ScrollStateManager" in the logs). The content view sets the offset range once it is
 * measured; until then the window leaves the state alone. state is 0 at either edge, 1 while a
 * scroll that started at maxOffset moves and 2 while one that started at minOffset moves.
 */
public final class DragState {
    private static final DragState INSTANCE = new DragState();

    public boolean initialized;
    public int minOffset;
    public int maxOffset;
    public int state;
    public List<CellCallback> listeners;

    public static DragState getInstance() {
        return INSTANCE;
    }

    public void register(CellCallback listener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
