/*
 * Log task that holds a start and end time as longs besides its id and network type.
 */
package app.log.state;

public final class TimeLimitLogTask extends LogTask {

    public final long endTime;
    public final long startTime;

    public TimeLimitLogTask(int id, int networkState, long startTime, long endTime) {
        super(id, networkState);
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
