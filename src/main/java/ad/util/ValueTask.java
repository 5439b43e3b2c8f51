package ad.util;

import p.haeg.adapters.ResponseCallback;
import p.haeg.adapters.TaskRunner;

public final class ValueTask implements Runnable {
    public final int type;
    public final ResponseCallback listener;
    public final Object value;

    /**
     * The listener and value are stored as given and passed on unchanged when the task runs.
     */
    public ValueTask(ResponseCallback invoker, Object value, int type) {
        this.type = type;
        this.listener = invoker;
        this.value = value;
    }

    @Override
    public final void run() {
        // Type 0 calls TaskRunner.invokeCallback, type 1 forwardResult, and any other type
        // notifyCallback (its static bridges a to c, in that order); each hands the value to onResponse.
        switch (type){
            case 0:
                TaskRunner.invokeCallback(listener, value);
                break;
            case 1:
                TaskRunner.forwardResult(listener,value);
                break;
            default:
                TaskRunner.notifyCallback(listener,value);
                break;
        }
    }
}
