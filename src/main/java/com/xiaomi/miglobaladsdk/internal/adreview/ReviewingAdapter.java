/*
 * Wraps an INativeAdAdapter and places itself between it and the outer NativeAdapterListener. It
 * forwards each load result to that listener and then hands the ads to AdPoolManager for review.
 * Review calls run on the main thread, and outcomes go to AdReviewCallback. With no AdPoolManager,
 * loaded ads are reported to the callback as all passed. loadNativeAd asks the manager whether the
 * placement is blocked before delegating; the other adapter methods delegate directly.
 */
package com.xiaomi.miglobaladsdk.internal.adreview;

import android.content.Context;
import android.os.Looper;

import com.xiaomi.miglobaladsdk.Const;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAdAdapter;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;
import com.xiaomi.utils.ThreadHelper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;

import app.util4.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Mediator for decorating the original INativeAdAdapter
 */
public class ReviewingAdapter implements INativeAdAdapter, NativeAdAdapter.NativeAdapterListener {

    private final String placementId;
    private final INativeAdAdapter wrappedAdapter;
    private final AdReviewCallback reviewCallback;
    private final AdPoolManager reviewer;
    /**
     * This stays null until setNativeAdAdapterListener is called; until then results are not
     * forwarded, but review still runs.
     */
    private NativeAdAdapter.NativeAdapterListener adapterListener;

    public ReviewingAdapter(
            String placementId,
            INativeAdAdapter wrappedAdapter,
            AdPoolManager reviewer,
            AdReviewCallback reviewCallback) {
        this.placementId = placementId;
        this.wrappedAdapter = wrappedAdapter;
        this.reviewer = reviewer;
        this.reviewCallback = reviewCallback;

        // The wrapped adapter now reports to this object, which relays to adapterListener, so
        // outer listeners must be set on the wrapper.
        wrappedAdapter.setNativeAdAdapterListener(this);
    }

    @Override
    public void onAdapterFailed(List<INativeAd> ads, String errorCode, String errorMessage, String dspCode) {
        // The failure is counted against the placement before the outer listener hears of it.
        if (reviewer != null) {
            reviewer.onDspFailed(placementId);
        }

        if (adapterListener != null) {
            adapterListener.onAdapterFailed(ads, errorCode, errorMessage, dspCode);
        }
    }

    @Override
    public void onAdapterLoaded(final List<INativeAd> ads) {
        // A null list is dropped: nothing is forwarded and the review callback is not called.
        if (ads == null) {
            return;
        }

        // The outer listener gets the ads before review starts, so it can see ads that later fail
        // review.
        if (adapterListener != null) {
            adapterListener.onAdapterLoaded(ads);
        }

        // Without a manager, every ad counts as both loaded and passed, and the failure list is
        // null.
        if (reviewer == null) {
            reviewCallback.onAdsReviewed(ads, ads, null);
            return;
        }

        // On the main thread review runs inline, and exceptions are logged and swallowed. From any
        // other thread the same call is posted to the UI thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            try {
                reviewer.reviewLoadedAds(placementId, ads, reviewCallback);
            } catch (Exception e) {
                Logger2.f("Adapter", "ad review failed", e);
            }
        } else {
            ThreadHelper.postOnUiThread(new LoggingRunnable("Adapter", "AdReview") {
                @Override
                public void execute() {
                    reviewer.reviewLoadedAds(placementId, ads, reviewCallback);
                }
            });
        }
    }

    @Override
    public void onAdapterLoaded(final INativeAd nativeAd) {
        if (nativeAd == null) {
            return;
        }

        if (adapterListener != null) {
            adapterListener.onAdapterLoaded(nativeAd);
        }

        if (reviewer == null) {
            // The single ad is wrapped in a one-element list so it follows the list-based callback
            // and review path.
            List<INativeAd> ads = new ArrayList<>(1);
            ads.add(nativeAd);
            reviewCallback.onAdsReviewed(ads, ads, null);
            return;
        }


        final List<INativeAd> loadedAds = new ArrayList<>(1);
        loadedAds.add(nativeAd);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            try {
                reviewer.reviewLoadedAds(placementId, loadedAds, reviewCallback);
            } catch (Exception e) {
                Logger2.f("Adapter", "ad review failed", e);
            }
        } else {
            ThreadHelper.postOnUiThread(new LoggingRunnable("Adapter", "AdReview") {
                @Override
                public void execute() {
                    reviewer.reviewLoadedAds(placementId, loadedAds, reviewCallback);
                }
            });
        }
    }

    /**
     * Pooled ads are not forwarded to adapterListener, unlike the loaded paths. Without a manager
     * they go straight to onAdsLoaded.
     */
    @Override
    public void onAdapterLoadedAddPool(final List<INativeAd> ads) {
        if (ads == null) {
            return;
        }

        if (reviewer == null) {
            reviewCallback.onAdsLoaded(ads);
            return;
        }


        if (Looper.getMainLooper() == Looper.myLooper()) {
            try {
                reviewer.reviewPooledAds(placementId, ads, reviewCallback);
            } catch (Exception e) {
                Logger2.f("Adapter", "ad review failed", e);
            }
        } else {
            ThreadHelper.postOnUiThread(new LoggingRunnable("Adapter", "AdReview") {
                @Override
                public void execute() {
                    reviewer.reviewPooledAds(placementId, ads, reviewCallback);
                }
            });
        }
    }

    /**
     * Timeouts are only forwarded; the manager is not told about them.
     */
    @Override
    public void onAdapterLoadedTimeout(String errorCode) {
        if (adapterListener != null) {
            adapterListener.onAdapterLoadedTimeout(errorCode);
        }
    }

    /**
     * From here on, calls are passed unchanged to the wrapped adapter, except the listener setter
     * and loadNativeAd.
     */
    @Override
    public Const.AdType getAdType() {
        return wrappedAdapter.getAdType();
    }

    @Override
    public String getAdKeyType() {
        return wrappedAdapter.getAdKeyType();
    }

    @Override
    public void loadNativeAd(Context context, Map extra) {
        if (reviewer != null) {
            // The request is recorded even when it is then blocked.
            reviewer.recordRequest(placementId);
            final String reason = reviewer.getReporterName();
            // Blocking needs both a non-null reporter name and a blocked placement. The name
            // becomes the message of failure code 70008, and the wrapped adapter is never asked to
            // load.
            if (reason != null && reviewer.isPlacementBlocked(placementId)) {
                // Routing through onAdapterFailed also calls onDspFailed and notifies the outer
                // listener with null ads.
                onAdapterFailed(null, String.valueOf(70008), reason, null);
                return;
            }
        }

        wrappedAdapter.loadNativeAd(context, extra);
    }

    @Override
    public int getDefaultLoadNum() {
        return wrappedAdapter.getDefaultLoadNum();
    }

    @Override
    public long getDefaultCacheTime() {
        return wrappedAdapter.getDefaultCacheTime();
    }

    @Override
    public List<INativeAd> getAdsenseList(String key, int needCount) {
        return wrappedAdapter.getAdsenseList(key, needCount);
    }

    @Override
    public void handleOnResume() {
        wrappedAdapter.handleOnResume();
    }

    @Override
    public void setNativeAdAdapterListener(NativeAdAdapter.NativeAdapterListener listener) {
        // This only replaces the wrapper's own listener; the wrapped adapter still reports to this
        // object.
        this.adapterListener = listener;
    }

    @Override
    public void handleOnPause() {
        wrappedAdapter.handleOnPause();
    }

    @Override
    public void removeAdapterListener() {
        // Only the wrapped adapter's listener is removed; this wrapper keeps its adapterListener.
        wrappedAdapter.removeAdapterListener();
    }

    @Override
    public List<INativeAd> getAdListForLocal(String adSpaceId, String adSpaceType, int configAdsSize, String adPlatform) {
        return wrappedAdapter.getAdListForLocal(adSpaceId, adSpaceType, configAdsSize, adPlatform);
    }
}
