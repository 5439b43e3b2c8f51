/*
 * Runnable that forwards the held MaxAd to an mi_2$a listener, through mi_2$a's static c for type
 * 0 and its static a for every other type.
 */
package ad.util;

import com.applovin.mediation.MaxAd;

import p.haeg.w.mi_2$a;

public final class AdEventTask implements Runnable {
    public final int type;
    public final MaxAd ad;
    public final mi_2$a listener;

     public AdEventTask(mi_2$a listener2, MaxAd maxAd,int type) {
         this.type = type;
         this.listener = listener2;
         ad = maxAd;
    }

    @Override
    public final void run() {
         if (type == 0) {
             mi_2$a.c(listener, ad);
         }else {
             mi_2$a.a(listener, ad);
         }
    }
}
