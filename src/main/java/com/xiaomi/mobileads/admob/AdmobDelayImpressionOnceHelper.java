/*
 * Reports an ad's impression at most once per reset, on the main thread, either one second after
 * delayImpressionOnce or at once through impressionOnceNow, whichever comes first.
 * impressionOnceNow claims the AtomicBoolean so later calls do nothing, then notifies the optional
 * interstitial callback and the ad's own impression listener; reset reopens it for the next load.
 */
package com.xiaomi.mobileads.admob;

import android.os.Looper;

import com.xiaomi.miglobaladsdk.interstitialad.InterstitialAdCallback;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.utils.ThreadHelper;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdmobDelayImpressionOnceHelper {

    private final AtomicBoolean mImpressed = new AtomicBoolean(false);
    private final WeakReference<BaseNativeAd> mNativeAdRef;
    private WeakReference<InterstitialAdCallback> mIsCallbackRef;


    public AdmobDelayImpressionOnceHelper(BaseNativeAd baseNativeAd) {
        mNativeAdRef = new WeakReference<>(baseNativeAd);
    }

    public void delayImpressionOnce() {
        delayImpressionOnce(null);
    }

    public void delayImpressionOnce(WeakReference<InterstitialAdCallback> isCallbackRef) {
        if (mImpressed.get()) {
            return;
        }

        mIsCallbackRef = isCallbackRef;

        // report the impression after a short delay unless it has been reported already
        ThreadHelper.postOnUiThreadDelayed(this::impressionOnceNow, 1000L);
    }

    private void notifyIsImpression() {
        if (mIsCallbackRef == null) {
            return;
        }

        InterstitialAdCallback callback = mIsCallbackRef.get();
        if (callback != null) {
            callback.onAdDisplayed();
        }

        // Dropped after one use, so onAdDisplayed fires at most once per stored callback.
        mIsCallbackRef = null;
    }

    public void impressionOnceNow() {
        // compareAndSet lets exactly one caller win across threads; if the ad has been collected
        // the flag stays set and nothing is reported.
        if (mImpressed.compareAndSet(false, true)) {
            BaseNativeAd ad = mNativeAdRef.get();
            if (ad == null) {
                return;
            }

            if (Looper.getMainLooper() == Looper.myLooper()) {
                notifyImpressionNow(this, ad);
            } else {
                ThreadHelper.postOnUiThread(() -> notifyImpressionNow(this, ad));
            }
        }
    }

    public static void notifyImpressionNow(AdmobDelayImpressionOnceHelper helper, BaseNativeAd ad) {
        helper.notifyIsImpression();
        ad.notifyNativeAdImpression(ad);
    }

    public void reset() {
        mImpressed.set(false);
    }
}
