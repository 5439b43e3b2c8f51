package ad.util;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlin.jvm.functions.Function0;
import p.haeg.adapters.AdMobFullScreenCallback;
import p.haeg.adapters.AdMobLoadCallback;
import p.haeg.adapters.FullScreenListener;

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

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The tree builds kinds 0, 3 and 4; any other value supplies null.
        switch (this.kind) {
            case 0:
                return getPaidEventListener();
            case 3:
                // After the dismissal events: the listener's cleanup, as kind 4 for AdMob's callback.
                return FullScreenListener.dispatchCleanup((FullScreenListener) this.target);
            case 4:
                return ((AdMobFullScreenCallback) this.target).clearCallbacks();
            default:
                return null;
        }
    }
}
