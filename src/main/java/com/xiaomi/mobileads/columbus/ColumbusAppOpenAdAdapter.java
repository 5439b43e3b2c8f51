/*
 * Adapts a Columbus splash ad to the NativeAdAdapter interface as an app-open ad. loadNativeAd
 * checks the extras and the context, then keeps an optional InterstitialAdCallback weakly in the
 * adapter. It then posts work to the UI thread that builds a ColumbusAppOpenAd and loads it. That
 * inner ad is the listener of its own SplashAd. It forwards load, error, click, impression and
 * finish events to the adapter's notify methods and to the weakly held callback. The ad is shown
 * only through registerViewForInteraction(Activity), which posts the show call to the UI thread.
 */
package com.xiaomi.mobileads.columbus;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.xiaomi.miglobaladsdk.interstitialad.InterstitialAdCallback;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;
import com.xiaomi.utils.ThreadHelper;
import com.zeus.gmc.sdk.mobileads.columbus.ad.splashad.SplashAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.splashad.SplashAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.splashad.SplashAdListener;

import app.util4.Logger2;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ColumbusAppOpenAdAdapter extends NativeAdAdapter {

    private static final String TAG = "ColumbusAppOpenAdAdapter";
    private static final String APPOPEN_TEST_AD_UNIT = "1.305.3.1";
    /**
     * Set anew by each loadNativeAd and read by every ColumbusAppOpenAd of this adapter, so an ad
     * from an earlier load reports to whatever callback the latest load stored.
     */
    private WeakReference<InterstitialAdCallback> mWeakCallback;

    @Override
    public String getAdKeyType() {
        return "ydo";
    }

    @Override
    public String getReportPkgName(String sourceChannel) {
        return "ydo";
    }

    @Override
    public int getReportRes(String reportChannel) {
        return 0;
    }

    @Override
    public long getDefaultCacheTime() {
        return 86400000L;
    }

    @Override
    public void loadNativeAd(final Context context, final Map<String, Object> map) {
        Logger2.i(TAG, "load Columbus OpenAd");
        if (!extrasAreValid(map)) {
            Logger2.i(TAG, "load Columbus OpenAd failed: extras are not valid");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        if (context == null) {
            Logger2.i(TAG, "context is null");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        try {
            // Cleared first so that a load without a callback in its extras does not keep the
            // previous load's callback.
            mWeakCallback = null;
            if (map.containsKey("extra_object")) {
                Object object = map.get("extra_object");
                if (object instanceof InterstitialAdCallback) {
                    mWeakCallback = new WeakReference<InterstitialAdCallback>((InterstitialAdCallback) object);
                }
            }
            // This is null when the key is absent. A value that is not a String throws here and is
            // reported as a failure by the catch below.
            final String placementId = (String) map.get("placementid");
            // isTestMode and getLid read the map when the Runnable runs, not when it is posted.
            ThreadHelper.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ColumbusAppOpenAd mAppOpenAd
                            = new ColumbusAppOpenAd(context,
                            placementId,
                            isTestMode(map),
                            getLid(map));
                    mAppOpenAd.load();
                }
            });
        } catch (Exception e) {
            Logger2.f(TAG, "had exception", e);
            notifyNativeAdFailed(String.valueOf(10009));
        }
    }


    /**
     * One instance is made per load. It is both the BaseNativeAd passed to notifyNativeAdLoaded
     * and the SplashAdListener of the SplashAd it creates. As a non-static inner class it reads
     * the adapter's mWeakCallback and calls its notify methods.
     */
    public class ColumbusAppOpenAd extends BaseNativeAd implements SplashAdListener {
        private SplashAd mSplashAd;

        @Override
        public void unregisterView() {
            super.unregisterView();
            // Once the field is null, registerViewForInteraction(Activity) returns false and
            // getAdObject returns null.
            if (mSplashAd != null) {
                mSplashAd = null;
            }
        }

        @Override
        public boolean registerViewForInteraction(final Activity activity) {
            if (activity == null) {
                Logger2.e(TAG, "registerViewForInteraction failed, activity is null");
                return false;
            }
            if (activity.isFinishing() || activity.isDestroyed()) {
                Logger2.e(TAG, "registerViewForInteraction failed, activity is finishing or destroyed");
                return false;
            }
            // Copied to a final local so the posted Runnable still shows this SplashAd even if
            // unregisterView clears the field before the Runnable runs.
            final SplashAd ad = mSplashAd;
            if (ad == null) {
                Logger2.e(TAG, "registerViewForInteraction failed, ad is null");
                return false;
            }
            ThreadHelper.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ad.show(activity);
                    } catch (Exception e) {
                        Logger2.f(TAG, "show error", e);
                    }
                }
            });
            // True means the show was queued, not that it succeeded; an exception from show is
            // only logged.
            return true;
        }

        @Override
        public boolean registerViewForInteraction(View container) {
            Logger2.e(TAG, "this registerViewForInteraction should not be used!");
            return false;
        }

        /**
         * In test mode the given placementId is replaced by APPOPEN_TEST_AD_UNIT, so isTest true
         * with placementId "abc" loads the test unit.
         */
        public ColumbusAppOpenAd(Context mContext, String placementId, boolean isTest, String bid) {
            setIsTestAd(isTest);
            setLid(bid);
            String newPlacementId = placementId;
            if (isTest) {
                Logger2.b(TAG, "Columbus load app open test ad unit");
                newPlacementId = APPOPEN_TEST_AD_UNIT;
            }
            mSplashAd = new SplashAd(mContext, newPlacementId, this, 2000L);
        }

        /**
         * Private, but callable from the adapter's Runnable because the adapter encloses this
         * class.
         */
        private void load() {
            if (mSplashAd != null) {
                mSplashAd.load();
                Logger2.i(TAG, "load openAd");
            }
        }

        @Override
        public Object getAdObject() {
            return mSplashAd;
        }

        @Override
        public String getAdTypeName() {
            return "ydo";
        }

        @Override
        public void onAdClicked() {
            Logger2.b(TAG, "onAdClicked");
            notifyNativeAdClick(this);
        }

        @Override
        public void onAdError(@NonNull SplashAdError error) {
            // The SplashAd is dropped before the failure is reported, so a failed ad cannot be
            // shown afterwards.
            unregisterView();
            Logger2.b(TAG, "onAdFailedToLoad: " + error.getErrorCode());
            ColumbusAppOpenAdAdapter.this.notifyNativeAdFailed(String.valueOf(error.getErrorCode()));
        }

        @Override
        public void onAdFinish() {
            Logger2.b(TAG, "onAdDismissed");
            // The callback may never have been set or may already be collected; in both cases only
            // the adapter's dismiss notification fires.
            if (mWeakCallback != null) {
                InterstitialAdCallback callback = mWeakCallback.get();
                if (callback != null) {
                    callback.onAdDismissed();
                }
            }
            notifyFullScreenAdDismiss(this);
        }

        @Override
        public void onAdLoaded() {
            Logger2.b(TAG, "onAdLoaded");
            ColumbusAppOpenAdAdapter.this.notifyNativeAdLoaded(this);
        }

        @Override
        public void onAdTick(long millisUntilFinished) {
            Logger2.b(TAG, "onAdTick");

        }

        @Override
        public void onLoggingImpression() {
            Logger2.b(TAG, "onImpression");
            if (mWeakCallback != null) {
                InterstitialAdCallback callback = mWeakCallback.get();
                if (callback != null) {
                    callback.onAdDisplayed();
                }
            }
            // The external onAdDisplayed runs before the adapter's impression notification.
            notifyNativeAdImpression(this);
        }

    }
}
