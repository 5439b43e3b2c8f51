/*
 * Keeps one static ConcurrentHashMap, TASKS, shared across the process and usable from many
 * threads at once.
 */
package app.tasks;

import java.util.concurrent.ConcurrentHashMap;

public abstract class TaskRegistry {
    public static final ConcurrentHashMap TASKS;

    static {
        TASKS = new ConcurrentHashMap<>();
    }
}
