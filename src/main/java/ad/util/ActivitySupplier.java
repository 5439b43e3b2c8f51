package ad.util;

import android.app.Activity;

import p.haeg.adapters.VungleInterstitialAdapter;

public final class ActivitySupplier implements kotlin.jvm.functions.Function0 {
    public final int key;
    public final Activity activity;

    public ActivitySupplier(Activity activity,int key){
        this.key = key;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Key 0 (the one the tree builds) delegates to VungleInterstitialAdapter.findWebView; any other key supplies null.
        switch (key){
            case 0:
                return VungleInterstitialAdapter.findWebView(activity);
            default:
                return null;
        }
    }
}
