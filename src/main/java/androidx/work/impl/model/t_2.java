/*
 * Routes a value callback to one of two methods on its owner, chosen by an index fixed at
 * construction.
 */
package androidx.work.impl.model;

import java.util.HashMap;

public final class t_2 implements tn.ValueCallback {

    public final int g;
    public final w_2 h;

    public t_2(w_2 owner, int index) {
        this.g = index;
        this.h = owner;
    }

    /**
     * Casts value to a HashMap. Index 0 calls b on the owner and any other index calls a; either
     * way the result is Unit.
     */
    @Override
    public final Object invoke(Object value) {
        int index = this.g;
        HashMap map = (HashMap) value;
        switch (index) {
            case 0:
                h.b(map);
                return kotlin.Unit.INSTANCE;

            default:
                h.a(map);
                return kotlin.Unit.INSTANCE;
        }


    }
}
