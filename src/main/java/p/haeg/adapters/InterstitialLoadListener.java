/*
 * Load callback that the interstitial adapter hands to the Google Mobile Ads SDK. A successful
 * load runs the base callback and then handleLoaded through ClassUtils.execute. handleLoaded
 * reloads the adapter, reports the response, and asks AdNetworkSelector for an adapter matching
 * the ad's mediation adapter class. The ad then goes to that network adapter, or is reported as
 * not verified because its network is not supported. Afterwards the app's callback is notified and
 * the internal full-screen listener is swapped in. Failures are forwarded unchanged.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadListener extends InterstitialAdLoadCallback {
    private final InterstitialAdAdapter2 adapter;

    public InterstitialLoadListener(InterstitialAdAdapter2 adapter) {
        this.adapter = adapter;
    }

    private void handleLoaded(InterstitialAd interstitialAd) {
        // The adapter is reloaded before any new state for this ad is built.
        adapter.reload();
        // Extract mediation adapter class name
        String mediationAdapterClassName = (interstitialAd != null)
                ? interstitialAd.getResponseInfo().getMediationAdapterClassName()
                : AdSdk.ADMOB.getName();

        // The info is built from the adapter's stored ad reference, not from the interstitialAd
        // argument.
        AdInfo2 adInfo = adapter.createAdInfo(adapter.adRef.get(), null, null);
        // Report ad response
        AdResponseReporter.report(interstitialAd.getResponseInfo(), adInfo);
        AdResponseReporter.report(interstitialAd, adInfo, mediationAdapterClassName);

        // Resolve correct ad network adapter
        adapter.pendingRequest = AdNetworkSelector.INSTANCE.resolveAdapter(
                adapter.buildRequest(adapter.adRef.get(), adInfo, mediationAdapterClassName)
        );

        // Check if ad is eligible
        if (adapter.isMissingRequest(adapter.pendingRequest, AdFormat.INTERSTITIAL)) {
            // When the request is missing, everything below is skipped, including the app's
            // onAdLoaded and the full-screen callback swap.
            return;
        }
        adapter.adNetwork = adapter.pendingRequest.getAdAdapter();

        // Handle ad loading via verified adapter
        if (adapter.adNetwork != null) {
            adapter.adNetwork.onAdLoaded(adapter.adRef.get());
        } else {
            // Ad network is not supported
            adapter.requestManager.onAdNotVerified(adapter.adRef.get(), AdFormat.INTERSTITIAL,
                    AdSdk.NONE, adapter.adUnitId, DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED,
                    adapter.listener);
        }

        // Notify external listener
        if (adapter.externalLoadCallback != null) {
            adapter.externalLoadCallback.onAdLoaded(interstitialAd);
            // onPostLoad runs only when the app supplied a load callback.
            adapter.onPostLoad();
        }

        // The ad's existing callback must be saved before attachFullScreenCallback replaces it; in
        // the other order the saved callback would be the internal listener itself.
        adapter.fullScreenCallback = interstitialAd.getFullScreenContentCallback();
        // Route full-screen events through the internal listener
        adapter.attachFullScreenCallback();
    }


    public void postLoaded(@NonNull InterstitialAd ad) {
        super.onAdLoaded(ad);
        // The base callback runs first, then the verification work goes through
        // ClassUtils.execute.
        ClassUtils.execute(() -> handleLoaded(ad));
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd ad) {
        postLoaded(ad);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // Failures skip verification and go straight to the app's callback when one exists.
        if (adapter.externalLoadCallback != null) {
            adapter.externalLoadCallback.onAdFailedToLoad(loadAdError);
        }
    }
}
