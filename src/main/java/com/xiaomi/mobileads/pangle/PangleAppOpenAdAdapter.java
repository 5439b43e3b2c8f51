/*
 * Loads and shows Pangle app-open ads through the native ad adapter contract. loadNativeAd
 * validates extras and context and refuses non-personalized requests. It keeps an optional
 * InterstitialAdCallback weakly, picks up a bid payload, and starts a load on a new
 * PangleAppOpenAd. That inner class is both the load listener and the interaction listener:
 * onAdLoaded stores the ad and reports it to the adapter, registerViewForInteraction(Activity)
 * shows it on the UI thread, and show, click and dismiss events go to the weak callback and the
 * base notifiers. The callback field belongs to the adapter, so a later load replaces the callback
 * that earlier ad objects report to.
 */
package com.xiaomi.mobileads.pangle;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.xiaomi.miglobaladsdk.interstitialad.InterstitialAdCallback;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;
import com.xiaomi.utils.ThreadHelper;

import app.util4.Logger2;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PangleAppOpenAdAdapter extends NativeAdAdapter {
    private static final String TAG = "PangleAppOpenAdAdapter";
    private static final String APPOPEN_TEST_UNIT = "890000078";
    private static final String APPOPEN_BID_TEST_UNIT = "890008769";
    /**
     * Held weakly so the adapter does not keep the caller's callback alive. Each load either
     * replaces it or sets it to null.
     */
    private WeakReference<InterstitialAdCallback> mWeakCallback;

    @Override
    public long getDefaultCacheTime() {
        return 172800000L;
    }

    @Override
    public void loadNativeAd(Context context, Map<String, Object> extras) {
        // Invalid extras and a null context fail with the same code.
        if (!extrasAreValid(extras)) {
            Logger2.b(TAG, "notifyNativeAdFailed PARAMS_ERROR: ");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        if (null == context) {
            Logger2.i(TAG, "context is null");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }

        // Only a Boolean true blocks the request. A missing key, a non-Boolean value or false lets
        // the load go on.
        if (extras.containsKey("is_non_personalized_ad")) {
            final Object isNonPersonalizedAdObject = extras.get("is_non_personalized_ad");
            if (isNonPersonalizedAdObject instanceof Boolean) {
                boolean isNonPersonalizedAd = (Boolean) isNonPersonalizedAdObject;
                Logger2.b(TAG, "isNonPersonalizedAd: " + isNonPersonalizedAd);
                if (isNonPersonalizedAd) {
                    Logger2.b(TAG, "Pangle no request by isNonPersonalizedAd");
                    notifyNativeAdFailed(String.valueOf(10016));
                    return;
                }
            }
        }
        Object obj = extras.get("extra_object");
        if (obj instanceof InterstitialAdCallback) {
            mWeakCallback = new WeakReference<>((InterstitialAdCallback) obj);
        } else {
            mWeakCallback = null;
        }

        // The payload counts as a bid string only when it is a String. Otherwise bidId stays null
        // and a non-bidding load is made.
        String bidId = null;
        if (extras.containsKey("payLoad")) {
            Object payLoad = extras.get("payLoad");
            if (payLoad instanceof String) {
                bidId = (String) payLoad;
            }
        }
        String adUnitId = (String) extras.get("placementid");
        // A new ad object is made for each load and is passed as the listener, so the result comes
        // back through its callbacks and not through a return value.
        new PangleAppOpenAd(isTestMode(extras), getLid(extras)).loadAd(adUnitId, bidId);
    }

    @Override
    public String getReportPkgName(String pkg) {
        return "pgo";
    }

    @Override
    public int getReportRes(String pkg) {
        return 0;
    }

    @Override
    public String getAdKeyType() {
        return "pgo";
    }

    public class PangleAppOpenAd extends BaseNativeAd implements PAGAppOpenAdLoadListener, PAGAppOpenAdInteractionListener {

        private PAGAppOpenAd mAppOpenAd;

        public PangleAppOpenAd(boolean isTestAd, String lid) {
            setIsTestAd(isTestAd);
            setLid(lid);
        }

        /**
         * In test mode the unit id is replaced. An empty bidId selects APPOPEN_TEST_UNIT; for
         * example, a payload "abc" selects APPOPEN_BID_TEST_UNIT, and the request still carries
         * "abc" as its ad string.
         */
        public void loadAd(String adUnitId, String bidId) {
            String adId = adUnitId;
            if (isTestAd()) {
                if (TextUtils.isEmpty(bidId)) {
                    adId = APPOPEN_TEST_UNIT;
                    Logger2.b(TAG, "Pangle load app open test ad unit");
                } else {
                    adId = APPOPEN_BID_TEST_UNIT;
                    Logger2.b(TAG, "Pangle load app open test bid ad unit");
                }
            }
            Logger2.b(TAG, "load pangle AppOpenAd: " + adId);

            PAGAppOpenRequest request = new PAGAppOpenRequest();
            if (!TextUtils.isEmpty(bidId)) {
                request.setAdString(bidId);
            }
            PAGAppOpenAd.loadAd(adId, request, this);
        }

        @Override
        public void onAdLoaded(PAGAppOpenAd pagAppOpenAd) {
            // A null loaded ad is reported as a failure, not as a load.
            if (pagAppOpenAd != null) {
                this.mAppOpenAd = pagAppOpenAd;
                this.mAppOpenAd.setAdInteractionListener(this);
                Logger2.b(TAG, "onAdLoaded");
                PangleAppOpenAdAdapter.this.notifyNativeAdLoaded(this);
            } else {
                PangleAppOpenAdAdapter.this.notifyNativeAdFailed("PangleAppOpenAd onAdLoaded no fill");
            }
        }

        @Override
        public void onError(int i, String s) {
            Logger2.e(TAG, "onError code: " + i + ", message: " + s);
            PangleAppOpenAdAdapter.this.notifyNativeAdFailed(String.valueOf(i));
        }

        @Override
        public boolean isNativeAd() {
            return false;
        }

        @Override
        public String getAdTypeName() {
            return "pgo";
        }

        @Override
        public Object getAdObject() {
            return mAppOpenAd;
        }

        /**
         * The view-based overload always returns false. This ad is shown through the Activity
         * overload.
         */
        @Override
        public boolean registerViewForInteraction(View mainView) {
            Logger2.e(TAG, "this registerViewForInteraction should not be used!");
            return false;
        }

        /**
         * Refuses a null, destroyed or finishing activity, or an ad that is not loaded. On the
         * main thread it returns the result of the show. From another thread it posts the show and
         * returns true right away, so true then only means the show was scheduled.
         */
        @Override
        public boolean registerViewForInteraction(final Activity activity) {
            Logger2.b(TAG, "registerViewForInteraction");
            if (null == activity) {
                Logger2.e(TAG, "registerViewForInteraction failed, activity is null");
                return false;
            }
            if (activity.isDestroyed() || activity.isFinishing()) {
                Logger2.e(TAG, "registerViewForInteraction failed, activity is destroyed or finishing");
                return false;
            }
            // The local copy keeps the posted task using the ad captured now, even if
            // unregisterView clears mAppOpenAd before the task runs.
            final PAGAppOpenAd ad = mAppOpenAd;
            if (null == ad) {
                Logger2.e(TAG, "registerViewForInteraction failed, ad is null");
                return false;
            }
            if (Looper.getMainLooper() == Looper.myLooper()) {
                return showOpenAd(ad, activity);
            } else {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        showOpenAd(ad, activity);
                    }
                };
                ThreadHelper.postOnUiThread(task);
                return true;
            }
        }

        /**
         * Exceptions thrown by show are logged and turned into false.
         */
        private boolean showOpenAd(@NonNull PAGAppOpenAd ad, @NonNull Activity activity) {
            try {
                Logger2.b(TAG, "show open ad");
                ad.show(activity);
                return true;
            } catch (Exception exception) {
                Logger2.f(TAG, "show open ad failed", exception);
            }
            return false;
        }

        /**
         * The interaction listener is cleared, so this object gets no further events once it is
         * unregistered.
         */
        @Override
        public void unregisterView() {
            super.unregisterView();
            if (mAppOpenAd != null) {
                mAppOpenAd.setAdInteractionListener(null);
                mAppOpenAd = null;
            }
        }

        /**
         * The caller's callback is told about the display before the base impression notification.
         */
        @Override
        public void onAdShowed() {
            Logger2.b(TAG, "onImpression");
            if (null != mWeakCallback) {
                InterstitialAdCallback appOpenAdCallback = mWeakCallback.get();
                if (null != appOpenAdCallback) {
                    appOpenAdCallback.onAdDisplayed();
                }
            }
            notifyNativeAdImpression(this);
        }

        @Override
        public void onAdClicked() {
            Logger2.b(TAG, "onAdClicked");
            notifyNativeAdClick(this);
        }

        /**
         * A dismissal is passed only to the caller's callback; no base-class notification is sent.
         */
        @Override
        public void onAdDismissed() {
            Logger2.b(TAG, "onAdDismissed");
            if (null != mWeakCallback) {
                InterstitialAdCallback appOpenAdCallback = mWeakCallback.get();
                if (null != appOpenAdCallback) {
                    appOpenAdCallback.onAdDismissed();
                }
            }
        }

    }
}
