package ad.util;

import p.haeg.adapters.bn_2;
import p.haeg.adapters.lt_2;

public final class IntDispatcher implements lt_2{
    /**
     * Holds no target; the type only selects which static bn_2 method receives the value.
     */
    public final int type;

    public IntDispatcher( int key){
        this.type = key;
    }

    @Override
    public final void a(Object value) {
        switch (type){
            case 0:
                bn_2.a(value);
                break;
            default:
                bn_2.b(value);
        }
    }}
