/*
 * Function0 whose result depends on key: key 1 runs resolveAdEvent and returns Unit, any other key
 * returns null without touching owner or ad.
 */
package ad.util;

import com.applovin.mediation.MaxAd;

import p.haeg.adapters.RewardedAdListener;

public final class AdSupplier implements kotlin.jvm.functions.Function0 {
    public final int key;
    public final Object owner;
    public final Object ad;

     /**
      * Parameter order is type, owner, ad, which differs from the order of the fields.
      */
     public AdSupplier(int type,Object owner, Object ad){
         key = type;
         this.owner = owner;
         this.ad = ad;
     }

    /**
     * Both casts happen here, so owner must be a RewardedAdListener and ad a MaxAd; null is passed
     * as the second argument.
     */
    private final Object resolveAdEvent(){
        ((RewardedAdListener) owner).scheduleAdShown((MaxAd) ad, null);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invoke() {
        // The tree builds key 1, which needs a MaxAd; any other key supplies null.
        switch (key) {
            case 1:
                return resolveAdEvent();
            default:
                return null;
        }
    }
}
