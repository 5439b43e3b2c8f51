package ad.util;

import com.google.android.gms.ads.rewarded.RewardedAd;

import p.haeg.adapters.de_2;

public final class RewardedAdTask implements Runnable{
    public final de_2 handler;
    public final RewardedAd ad;
    public final int type;

    public RewardedAdTask(de_2 handler1,RewardedAd rwd,int key){
        type = key;
        handler = handler1;
        ad = rwd;
    }

    @Override
    public final void run() {
        // Type 0 calls de_2.h, and any other type calls de_2.d, both on the same rewarded ad.
        if (type==0){
            de_2.h(handler, ad);
        }else {
            de_2.d(handler, ad);
        }

    }
}
