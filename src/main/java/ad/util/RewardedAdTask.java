package ad.util;

import com.google.android.gms.ads.rewarded.RewardedAd;

import p.haeg.adapters.RewardedAdHandler;

public final class RewardedAdTask implements Runnable{
    public final RewardedAdHandler handler;
    public final RewardedAd ad;
    public final int type;

    public RewardedAdTask(RewardedAdHandler handler1,RewardedAd rwd,int key){
        type = key;
        handler = handler1;
        ad = rwd;
    }

    @Override
    public final void run() {
        // Type 0 (the wrapper is gone) only tells the publisher's load callback; any other type
        // (after the loaded ad is processed) finishes the load: callback, paid events, full screen.
        if (type==0){
            RewardedAdHandler.dispatchNotifyLoaded(handler, ad);
        }else {
            RewardedAdHandler.dispatchLoadedAd(handler, ad);
        }

    }
}
