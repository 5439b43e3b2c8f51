/*
 * Contract for running named tasks and shutting down whatever runs them.
 */
package app.dispatch6;

public interface TaskDispatcher {
    void shutdown();

    void execute(NamedRunnable runnable);
}
