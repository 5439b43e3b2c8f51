/*
 * Log task that carries one string parameter besides its id and network type.
 */
package app.log.state;

public final class ParamLogTask extends LogTask {

    public final String param;

    public ParamLogTask(int id, int networkState, String param) {
        super(id, networkState);
        this.param = param;
    }
}
