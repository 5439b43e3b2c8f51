package ad.util;

import com.applovin.mediation.MaxAd;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

import p.haeg.adapters.l0_2;
import p.haeg.w.mi_2$a;
import p.haeg.adapters.RewardedAdListener;
import p.haeg.w.vh_2$a;

public final class AdSupplier implements kotlin.jvm.functions.Function0 {
    public final int key;
    public final Object owner;
    public final Object ad;

     /**
      * Unlike the other dispatchers in this package, the type comes first here.
      */
     public AdSupplier(int type,Object owner, Object ad){
         key = type;
         this.owner = owner;
         this.ad = ad;
     }

    private final Object resolveMaxAd(){
        return mi_2$a.e((mi_2$a)owner, (MaxAd)ad);
    }

    private final Object resolveAdEvent(){
        ((RewardedAdListener) owner).scheduleAdShown((MaxAd) ad, null);
        return kotlin.Unit.INSTANCE;
    }

    private final Object resolveAdInfo() {
        return vh_2$a.c((vh_2$a)owner,(AdInfo)ad);
    }

    @Override
    public final Object invoke() {
        // Keys 0 and 1 need a MaxAd and key 2 an AdInfo. Any other key passes ad to l0_2 without a
        // cast.
        switch (key) {
            case 0:
                return resolveMaxAd();
            case 1:
                return resolveAdEvent();
            case 2:
                return resolveAdInfo();
            default:
                return l0_2.g((l0_2)owner,ad);
        }
    }
}
