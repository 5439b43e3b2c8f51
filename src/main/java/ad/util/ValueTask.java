package ad.util;

import p.haeg.adapters.kt_2;
import p.haeg.adapters.lt_2;

public final class ValueTask implements Runnable {
    public final int type;
    public final lt_2 listener;
    public final Object value;

    /**
     * The listener and value are stored as given and passed on unchanged when the task runs.
     */
    public ValueTask(lt_2 invoker, Object value, int type) {
        this.type = type;
        this.listener = invoker;
        this.value = value;
    }

    @Override
    public final void run() {
        // Type 0 calls kt_2.b, type 1 calls kt_2.c, and any other type calls kt_2.a.
        switch (type){
            case 0:
                kt_2.b(listener, value);
                break;
            case 1:
                kt_2.c(listener,value);
                break;
            default:
                kt_2.a(listener,value);
                break;
        }
    }
}
