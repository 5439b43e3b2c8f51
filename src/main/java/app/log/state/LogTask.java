/*
 * Base for log tasks, holding a task id and a network type code.
 */
package app.log.state;

public abstract class LogTask {
    public final int id;
    public final int networkType;

    public LogTask(int id, int networkState) {
        this.id = id;
        networkType = networkState;
    }
}
