/*
 * Runnable that calls ld_2$a's static b on the listener when type is 0, and its static a for every
 * other type.
 */
package ad.util;

import p.haeg.w.ld_2$a;

public final class AdLoadTask implements Runnable{
    public final ld_2$a listener;
    public final int type;

    public AdLoadTask(ld_2$a listener2, int i){
        type = i;
        listener = listener2;
    }

    @Override
    public final void run() {
        if (type==0){
            ld_2$a.b(listener);
        }else {
            ld_2$a.a(listener);
        }
    }
}
