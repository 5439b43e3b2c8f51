package ad.util;

import p.haeg.w.b1_2$a;
import p.haeg.adapters.de_2;
import p.haeg.w.de_2$b;
import p.haeg.adapters.fd;
import p.haeg.w.fd$b$a;
import p.haeg.adapters.AdMobFullScreenCallback;
import p.haeg.adapters.AdMobInterstitial2;
import p.haeg.adapters.kt_2;
import p.haeg.adapters.ld_2;
import p.haeg.w.m1_2$b$a;
import p.haeg.w.n1$b;
import p.haeg.adapters.rd_2;
import p.haeg.w.rd_2$b;
import p.haeg.adapters.t_2;
import p.haeg.adapters.vh_2;
import p.haeg.w.wc_2$a;

/**
 * A Runnable that makes one call on obj. The type selects the call and the class obj must have.
 */
public final class LifecycleTask implements Runnable{
    public final Object obj;
    public final int type;

    /**
     * Nothing checks obj against type here. A mismatch fails only in run, with ClassCastException.
     */
    public LifecycleTask(Object target, int type){
        this.type = type;
        obj = target;
    }
    @Override
    public final void run() {
        // Types outside 0 to 15 reach the default branch, which expects a wc_2$a.
        switch (type){
            case 0:
                p.haeg.w.b1_2.n((p.haeg.w.b1_2) obj);
                break;
            case 1:
                b1_2$a.a((b1_2$a) obj);
                break;
            case 2:
                de_2.K((de_2) obj);
                break;
            case 3:
                de_2$b.a((de_2$b) obj);
                break;
            case 4:
                // Case 4 casts obj to fd, not to the nested class that holds the method.
                fd$b$a.a((fd) obj);
                break;
            case 5:
                ((AdMobInterstitial2) obj).onDismissed();
                break;
            case 6:
                ((AdMobFullScreenCallback) obj).notifyDismissed();
                break;
            case 7:
                kt_2.b((kt_2) obj);
                break;
            case 8:
                ld_2.n((ld_2) obj);
                break;
            case 9:
                // Case 9 likewise passes an m1_2 to a method of its nested class.
                m1_2$b$a.a((p.haeg.w.m1_2) obj);
                break;
            case 10:
                p.haeg.w.n1.Q((p.haeg.w.n1) obj);
                break;
            case 11:
                n1$b.a((n1$b) obj);
                break;
            case 12:
                rd_2.K((rd_2) obj);
                break;
            case 13:
                rd_2$b.b((rd_2$b) obj);
                break;
            case 14:
                t_2.a((t_2) obj);
                break;
            case 15:
                vh_2.K((vh_2) obj);
                break;
            default:
                wc_2$a.a((wc_2$a) obj);
                break;
        }
    }
}
