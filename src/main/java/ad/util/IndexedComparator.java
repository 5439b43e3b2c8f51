/*
 * Comparator whose ordering comes from one of two static helpers, chosen by type.
 */
package ad.util;

import java.util.Comparator;

import p.haeg.adapters.r_2;
import p.haeg.adapters.v1_2;
import p.haeg.w.v1_2$a;

public final class IndexedComparator implements Comparator {
    public final int type;
    public final Object obj;

    public IndexedComparator(Object target, int type) {
        this.type = type;
        obj = target;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Both branches assign this, so the initial 0 is never returned.
        int order = 0;
        // Type 0 casts obj and both arguments to Thread for r_2.a; any other type passes obj as
        // v1_2$a and the arguments uncast to v1_2.a.
        switch (type) {
            case 0:
                order = r_2.a((Thread) obj, (Thread) first, (Thread) second);
                break;
            default:
                order= v1_2.a((v1_2$a) obj, first, second);
                break;
        }
        return order;
    }

}
