package p.haeg.adapters;

/** A piece of work that TaskRunner runs and then releases. */
public interface RequestInfo<R> {
    R call() throws Exception;

    /** Drops what the task holds, so a later call does nothing. */
    void clear();

    /** Called once the task has run. */
    default void release() {
        clear();
    }
}
