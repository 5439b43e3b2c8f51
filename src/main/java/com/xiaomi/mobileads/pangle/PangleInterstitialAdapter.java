/*
 * Validates the load extras, refuses non-personalized requests, keeps an optional
 * InterstitialAdCallback weakly, and starts a Pangle interstitial load through a new
 * PangleInterstitialAd that acts as both load and interaction listener. After a successful load,
 * registerViewForInteraction(Activity) shows the ad on the main thread. Display and dismissal go
 * both to the weak callback and to the adapter's notify methods, while clicks and errors go only
 * to the adapter. The callback lives on the adapter, so each load that passes the checks replaces
 * it for every ad this adapter created. unregisterView drops the listener and the ad reference.
 */
package com.xiaomi.mobileads.pangle;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.xiaomi.miglobaladsdk.interstitialad.InterstitialAdCallback;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;
import com.xiaomi.utils.ThreadHelper;

import app.util4.Logger2;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Loads Pangle interstitial ads and shows them on the activity given at registration.
 */
public class PangleInterstitialAdapter extends NativeAdAdapter {

    private static final String TAG = "PangleInterstitialAdapter";

    /**
     * Used in place of the placement id in test mode; the BID unit is used when a payload string
     * is present.
     */
    private static final String IS_TEST_UNIT_BID = "980088186";
    private static final String IS_TEST_UNIT = "980088188";

    /**
     * Held weakly so the adapter does not keep the host's callback alive. It is replaced, or set
     * to null, on each load that passes the personalization check, and is read at display and
     * dismissal time.
     */
    private WeakReference<InterstitialAdCallback> mWeakCallback;

    @Override
    public String getAdKeyType() {
        return "pgi";
    }

    @Override
    public long getDefaultCacheTime() {
        return 3600000;
    }

    @Override
    public String getReportPkgName(String adKey) {
        return "pgi";
    }

    @Override
    public int getReportRes(String adKey) {
        return 0;
    }

    @Override
    public void loadNativeAd(Context context, Map<String, Object> localExtras) {
        if (!extrasAreValid(localExtras)) {
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        if (context == null) {
            Logger2.i(TAG, "Context is null");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        // Only a Boolean true blocks the request; a missing key, a non-Boolean value or false lets
        // the load continue.
        if (localExtras.containsKey("is_non_personalized_ad")) {
            Object isNonPersonalizedAdObject = localExtras.get("is_non_personalized_ad");
            if (isNonPersonalizedAdObject instanceof Boolean) {
                boolean isNonPersonalizedAd = (boolean) isNonPersonalizedAdObject;
                Logger2.b(TAG, "isNonPersonalizedAd: " + isNonPersonalizedAd);
                if (isNonPersonalizedAd) {
                    Logger2.b(TAG, "Pangle no request by isNonPersonalizedAd");
                    notifyNativeAdFailed(String.valueOf(10016));
                    return;
                }
            }
        }

        // A missing key or any value that is not an InterstitialAdCallback sets the field to null,
        // so the callback from an earlier load is no longer used.
        Object extraObject = localExtras.get("extra_object");
        if (extraObject instanceof InterstitialAdCallback) {
            mWeakCallback = new WeakReference<>((InterstitialAdCallback) extraObject);
        } else {
            mWeakCallback = null;
        }
        Object payLoadObject = null;
        String payLoad = null;
        if (localExtras.containsKey("payLoad")) {
            payLoadObject = localExtras.get("payLoad");
            if (payLoadObject instanceof String) {
                payLoad = (String) payLoadObject;
            }
        }
        String pid = (String) localExtras.get("placementid");
        boolean isTest = isTestMode(localExtras);
        PangleInterstitialAd nativeAd = new PangleInterstitialAd(isTest, getLid(localExtras));
        nativeAd.loadAd(pid, payLoad);
    }

    public class PangleInterstitialAd extends BaseNativeAd implements PAGInterstitialAdLoadListener, PAGInterstitialAdInteractionListener {

        private PAGInterstitialAd mPAGInterstitialAd;

        public PangleInterstitialAd(boolean isTest, String lid) {
            setIsTestAd(isTest);
            setLid(lid);
        }

        @Override
        public Object getAdObject() {
            return mPAGInterstitialAd;
        }

        @Override
        public String getAdTypeName() {
            return "pgi";
        }

        @Override
        public boolean isNativeAd() {
            return false;
        }

        /**
         * Test mode always replaces the pid because no size needs checking. For example, test mode
         * with payload "abc" loads IS_TEST_UNIT_BID, and an empty payload loads IS_TEST_UNIT.
         */
        public void loadAd(String pid, String payLoad) {
            if (isTestAd()) {
                boolean isBid = !TextUtils.isEmpty(payLoad);
                pid = isBid ? IS_TEST_UNIT_BID : IS_TEST_UNIT;
                String outMsg = isBid ? "Pangle load interstitial test bid ad unit" : "Pangle load interstitial test ad unit";
                Logger2.b(TAG, outMsg);
            }
            Logger2.b(TAG, "load pangle InterstitialAd: " + pid);
            PAGInterstitialRequest request = new PAGInterstitialRequest();
            if (!TextUtils.isEmpty(payLoad)) {
                request.setAdString(payLoad);
            }
            PAGInterstitialAd.loadAd(pid, request, this);
        }

        @Override
        public void onAdLoaded(PAGInterstitialAd pagInterstitialAd) {
            // A null ad is reported as a no-fill failure; only a non-null ad gets this object as
            // its interaction listener.
            if (pagInterstitialAd != null) {
                mPAGInterstitialAd = pagInterstitialAd;
                mPAGInterstitialAd.setAdInteractionListener(this);
                Logger2.b(TAG, "onAdLoaded");
                PangleInterstitialAdapter.this.notifyNativeAdLoaded(this);
            } else {
                PangleInterstitialAdapter.this.notifyNativeAdFailed("PangleInterstitialAd onAdLoaded no fill");
            }

        }

        @Override
        public void onAdClicked() {
            Logger2.b(TAG, "onAdClicked");
            notifyNativeAdClick(this);
        }

        @Override
        public void onAdDismissed() {
            Logger2.b(TAG, "onAdDismissed");
            // The host callback is told first and the adapter second; a callback that is absent or
            // already collected is skipped.
            if (mWeakCallback != null) {
                InterstitialAdCallback mCallback = mWeakCallback.get();
                if (mCallback != null) {
                    mCallback.onAdDismissed();
                }
            }
            notifyFullScreenAdDismiss(this);
        }

        @Override
        public void onAdShowed() {
            Logger2.b(TAG, "onImpression");
            // The host callback gets onAdDisplayed before the adapter records the impression; a
            // callback that is absent or already collected is skipped.
            if (mWeakCallback != null) {
                InterstitialAdCallback mCallback = mWeakCallback.get();
                if (mCallback != null) {
                    mCallback.onAdDisplayed();
                }
            }
            notifyNativeAdImpression(this);
        }

        @Override
        public void onError(int code, String msg) {
            Logger2.e(TAG, "onError code: " + code + ", message: " + msg);
            // The Pangle error code is forwarded as its decimal string.
            PangleInterstitialAdapter.this.notifyNativeAdFailed(String.valueOf(code));
        }

        @Override
        public boolean registerViewForInteraction(View container) {
            // An interstitial needs an Activity, so this View overload always returns false.
            Logger2.e(TAG, "this registerViewForInteraction should not be used!");
            return false;
        }

        @Override
        public boolean registerViewForInteraction(Activity activity) {
            Logger2.b(TAG, "registerViewForInteraction(activity)");
            if (activity == null) {
                Logger2.e(TAG, "registerViewForInteraction failed, activity is null");
                return false;
            }

            // A finishing or destroyed activity cannot host the full-screen ad, so the show is
            // refused before the SDK is touched.
            if (activity.isFinishing() || activity.isDestroyed()) {
                Logger2.e(TAG, "registerViewForInteraction failed, activity is destroyed or finishing");
                return false;
            }

            if (mPAGInterstitialAd == null) {
                Logger2.e(TAG, "registerViewForInteraction failed, ad is null");
                return false;
            }

            // On the main thread the show runs at once and its result is returned. On any other
            // thread the show is posted to the UI thread and true is returned immediately, so a
            // later show failure is only logged inside showIsAd.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                return showIsAd(activity, mPAGInterstitialAd);
            } else {
                // Copied into a local so that the posted task still has the ad even if
                // unregisterView clears the field before the task runs.
                final PAGInterstitialAd ad = mPAGInterstitialAd;
                ThreadHelper.postOnUiThread(() -> {
                    showIsAd(activity, ad);
                });
                return true ;
            }
        }

        /**
         * Any exception from show is logged and turned into false rather than thrown to the
         * caller.
         */
        private boolean showIsAd(@NonNull Activity activity, @NonNull PAGInterstitialAd ad) {
            try {
                Logger2.b(TAG, "show is");
                ad.show(activity);
                return true;
            } catch (Exception e) {
                Logger2.f(TAG, "show is failed", e);
                return false;
            }
        }

        @Override
        public void unregisterView() {
            // Only the listener and the reference are dropped; afterwards
            // registerViewForInteraction(Activity) returns false because the ad field is null.
            super.unregisterView();
            if (mPAGInterstitialAd != null) {
                mPAGInterstitialAd.setAdInteractionListener(null);
                mPAGInterstitialAd = null;
            }
        }

    }

}
