package ad.util;

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlin.jvm.functions.Function0;
import p.haeg.adapters.AdManagerFullScreenCallback;
import p.haeg.adapters.AdManagerInterstitialHandler;
import p.haeg.adapters.AdMobBannerAd;
import p.haeg.adapters.AdMobFullScreenCallback;
import p.haeg.adapters.AdMobLoadCallback;
import p.haeg.adapters.FullScreenCallbackBridge;
import p.haeg.adapters.FullScreenListener;
import p.haeg.adapters.GamBannerAdapter2;

/**
 * Zero-argument supplier whose target type depends on kind.
 */
public final class SupplierDispatcher implements Function0 {
    // Selects which handler supplies the value.
    public final int kind;
    public final Object target;

    public SupplierDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Used for kind 0, so target must be an InterstitialAd.
     */
    private final Object getPaidEventListener() {
        return AdMobLoadCallback.currentPaidListener((InterstitialAd) this.target);
    }

    /**
     * Used for kind 1, so target must be an AdManagerInterstitialAd.
     */
    private final Object getPaidEventListener2() {
        return AdManagerInterstitialHandler.getInterstitialListener((AdManagerInterstitialAd) this.target);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 to 6 are handled explicitly. Any other value casts target to
        // AdManagerFullScreenCallback and fails for other types.
        switch (this.kind) {
            case 0:
                return getPaidEventListener();
            case 1:
                return getPaidEventListener2();
            case 2:
                return AdMobBannerAd.getPaidEventListener((AdMobBannerAd) this.target);
            case 3:
                return FullScreenListener.handleDismiss((FullScreenListener) this.target);
            case 4:
                return ((AdMobFullScreenCallback) this.target).clearCallbacks();
            case 5:
                return GamBannerAdapter2.getPaidListener((GamBannerAdapter2) this.target);
            case 6:
                return FullScreenCallbackBridge.clearCallbacks((FullScreenCallbackBridge) this.target);
            default:
                return AdManagerFullScreenCallback.notifyDismissed((AdManagerFullScreenCallback) this.target);
        }
    }
}
