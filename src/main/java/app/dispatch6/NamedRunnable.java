package app.dispatch6;

/**
 * A {@link Runnable} which has a name.
 */
public interface NamedRunnable extends Runnable {
    /**
     * KeyedDispatcher uses this name to pick the executor that runs the task.
     */
    String getName();
}
