package app.scale;

import java.util.ArrayList;

/**
 * The state one SearchController search shares with its SearchTasks: the controller, the
 * non-null results collected so far and the time the search started.
 */
public final class TaskDao {
    public final Object owner;
    public final ArrayList results = new ArrayList();
    public final long startTime = System.currentTimeMillis();

    public TaskDao(Object owner) {
        this.owner = owner;
    }
}
