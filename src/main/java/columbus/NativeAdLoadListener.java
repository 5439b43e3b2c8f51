/*
 * Receives the mediation SDK's load outcome for one MediationQuery and produces a FinderContainer
 * for its ContainerCallback. A failure retries on the query's adLoader until retryAttempts reaches
 * maxRetry, then falls back to defaultValue. A success filters and wraps the loaded ads and pads
 * the list up to expectedCount from defaultValue. The click, dislike and impression callbacks are
 * empty; per-ad tracking is set up by NativeAdEntity through AdInteractionListener.
 */
package columbus;

import com.google.android.libraries.ads.mobile.sdk.iconad.IconAd;
import com.mi.selletec.common.bean.FinderContainer;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager;

import app.util4.Logger2;

import app.util7.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdLoadListener implements NativeAdManager.NativeAdManagerListener {
    public final ContainerCallback callback;
    /**
     * Forwarded to buildElements, where it becomes each entity's fromCache flag.
     */
    public final boolean expectCache;
    public final MediationQuery query;

    public NativeAdLoadListener(MediationQuery mediationQuery, boolean z, ContainerCallback containerCallback) {
        this.query = mediationQuery;
        this.expectCache = z;
        this.callback = containerCallback;
    }

    @Override // com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager.NativeAdManagerListener
    public final void adClicked(INativeAd iNativeAd) {
    }

    @Override // com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager.NativeAdManagerListener
    public final void adDisliked(INativeAd iNativeAd, int i) {
    }

    @Override // com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager.NativeAdManagerListener
    public final void adFailedToLoad(int i) {
        MediationQuery mediationQuery = this.query;
        int i2 = mediationQuery.retryAttempts;
        // With maxRetry 2, the first two failures each trigger a retry and the third gives up, so
        // at most three loads are made.
        if (i2 < mediationQuery.maxRetry) {
            mediationQuery.retryAttempts = i2 + 1;
            Logger2.d("MediationQuery", mediationQuery.placementId + " - AdLoader onAdError retry = " + mediationQuery.retryAttempts);
            // The retry reuses the existing manager and calls the no-argument loadAd, so the
            // search key is not sent again.
            mediationQuery.adLoader.loadAd();
            return;
        }
        Logger2.d("MediationQuery", mediationQuery.placementId + " - adFailedToLoad: " + i);
        List list = mediationQuery.defaultValue;
        // Without a defaultValue, the callback receives null.
        FinderContainer finderContainer = list != null ? new FinderContainer("", mediationQuery.containerType, list) : null;
        ContainerCallback containerCallback = this.callback;
        if (containerCallback != null) {
            containerCallback.onContainerLoaded(finderContainer);
        }
    }

    @Override // com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager.NativeAdManagerListener
    public final void adImpression(INativeAd iNativeAd) {
    }

    @Override // com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager.NativeAdManagerListener
    public final void adLoaded() {
        ArrayList buildElements;
        MediationQuery mediationQuery = this.query;
        Logger2.d("MediationQuery", mediationQuery.placementId + " - onAdsLoaded");
        mediationQuery.adList = mediationQuery.adLoader.getAdList();
        if (AppUtils.isLogcatEnabled()) {
            for (INativeAd iNativeAd : (List<INativeAd>) mediationQuery.adList) {
                Logger2.d("MediationQuery", mediationQuery.placementId + " - onAdsLoaded--->: " + iNativeAd.getAdTitle() + ", " + iNativeAd.getAdPackageName() + ", " + iNativeAd.toString() + ", " + (iNativeAd.getAdObject() instanceof IconAd));
            }
        }
        // containerType 13 sets the second flag of buildElements, which picks 1 instead of 2 for
        // that entity argument.
        boolean z = mediationQuery.containerType == 13;
        boolean z2 = this.expectCache;
        if (z) {
            buildElements = MediationQuery.buildElements(mediationQuery, MediationQuery.getDefaultAdList(mediationQuery), z2, true);
        } else {
            buildElements = MediationQuery.buildElements(mediationQuery, MediationQuery.getDefaultAdList(mediationQuery), z2, false);
        }
        if (buildElements != null) {
            // Pads a short list from defaultValue. Example: expectedCount 5 with 3 built ads and 4
            // defaults gives size 2, so the first two defaults are added for a total of 5. With
            // only 1 default, all of it is added, giving 4.
            if (buildElements.size() < mediationQuery.expectedCount) {
                List list = mediationQuery.defaultValue;
                if (list != null && !list.isEmpty()) {
                    int size = mediationQuery.expectedCount - buildElements.size();
                    if (mediationQuery.defaultValue.size() > size) {
                        buildElements.addAll(mediationQuery.defaultValue.subList(0, size));
                    } else {
                        buildElements.addAll(mediationQuery.defaultValue);
                    }
                }
            }
        } else if (mediationQuery.defaultValue != null) {
            // When buildElements returns null, a copy of defaultValue is used instead. With no
            // defaultValue either, the callback is never called.
            buildElements = new ArrayList(mediationQuery.defaultValue);
        }
        if (buildElements != null) {
            // The container tag is null here, but an empty string on the failure path.
            FinderContainer finderContainer = new FinderContainer((String) null, mediationQuery.containerType, buildElements);
            this.callback.onContainerLoaded(finderContainer);
            Logger2.d("MediationQuery", mediationQuery.placementId + " - ContainerType: " + mediationQuery.containerType + ", elements: " + buildElements.size() + ", expect: " + mediationQuery.expectedCount);
        }
    }
}
