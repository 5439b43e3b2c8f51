package ad.util;

import android.app.Activity;

import p.haeg.adapters.VungleInterstitialAdapter;
import p.haeg.adapters.kw;

public final class ActivitySupplier implements kotlin.jvm.functions.Function0 {
    public final int key;
    public final Activity activity;

    public ActivitySupplier(Activity activity,int key){
        this.key = key;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Key 0 delegates to VungleInterstitialAdapter.findWebView and any other key to kw.d, both with the same activity.
        switch (key){
            case 0:
                return VungleInterstitialAdapter.findWebView(activity);
            default:
                return kw.d(activity);
        }
    }
}
