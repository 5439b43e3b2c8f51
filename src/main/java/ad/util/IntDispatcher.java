package ad.util;

import p.haeg.adapters.RequestScheduler;
import p.haeg.adapters.ResponseCallback;

public final class IntDispatcher implements ResponseCallback {
    /**
     * Holds no target; the type only selects which static RequestScheduler method receives the value.
     */
    public final int type;

    public IntDispatcher( int key){
        this.type = key;
    }

    @Override
    public final void onResponse(Object value) {
        switch (type){
            case 0:
                RequestScheduler.ignoreResult(value);
                break;
            default:
                RequestScheduler.ignoreObject(value);
        }
    }}
