/*
 * Loads and shows a single Google Mobile Ads app-open ad and relays its load, show, impression,
 * click, close and paid events to one AppOpenAdListener. fetchAd builds a request with optional
 * non-personalized and rusd network extras and caches the loaded ad in mAppOpenAd. showAppOpenAd
 * installs a full-screen callback and shows that cached ad. The cache is cleared on load failure,
 * dismissal or show failure, so the next fetchAd sends a new request. Each callback reads the
 * listener field when it fires, so the listener can be set at any point before then.
 */
package com.xiaomi.mobileads.admob.AppOpen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.util4.Logger2;

public class AdPrefetcher {

    private static final String TAG = "AdPrefetcher";
    private AppOpenAd.AppOpenAdLoadCallback mLoadCallback;
    private AppOpenAdListener mAppOpenAdListener;
    private Context mContext;
    /**
     * Cached loaded ad: when it is non-null, fetchAd reports success at once and showAppOpenAd can
     * proceed.
     */
    private AppOpenAd mAppOpenAd = null;

    public AdPrefetcher(Context context) {
        mContext = context;
    }

    public void fetchAd(String adUnitId, boolean adNonPersonalized) {
        fetchAd(adUnitId,adNonPersonalized,null);
    }

    public void fetchAd(String adUnitId, boolean adNonPersonalized, String rusd) {
        // A null context is reported through onAdShowError, not as a load failure, and no request
        // is made.
        if (mContext == null) {
            if (mAppOpenAdListener != null) {
                mAppOpenAdListener.onAdShowError("ContextIsNull");
            }
            return;
        }
        // A cached ad skips loading: the listener gets onAdLoaded again and the cached ad stays in
        // place.
        if (mAppOpenAd != null) {
            if (mAppOpenAdListener != null) {
                mAppOpenAdListener.onAdLoaded();
            }
            return;
        }
        mLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                mAppOpenAd = appOpenAd;
                // The paid-event listener is attached only if a listener was set when loading
                // finished; an ad loaded with no listener gets neither onAdLoaded nor paid-event
                // forwarding.
                if ( mAppOpenAdListener != null && mAppOpenAd != null) {
                    Logger2.debug(TAG, "onAppOpenAdLoaded");
                    mAppOpenAdListener.onAdLoaded();
                    mAppOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(@NonNull AdValue adValue) {
                            // The value arrives in micros, so 1500000 micros is 1.5 units of the
                            // given currency, and it is passed on unconverted.
                            long mValuemicros = adValue.getValueMicros();
                            String mCurrencyCode = adValue.getCurrencyCode();
                            if (mAppOpenAdListener != null) {
                                mAppOpenAdListener.onAdPaidEvent(mValuemicros, mCurrencyCode);
                            }
                        }
                    });
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                // Clearing the cache here makes a later fetchAd retry instead of reporting
                // success.
                mAppOpenAd = null;
                Logger2.error(TAG, "onAppOpenAdFailedToLoad: " + errorCode.getMessage());
                if (mAppOpenAdListener != null) {
                    mAppOpenAdListener.onAdFailedToLoad(errorCode.getCode());
                }
            }

        };

        Bundle extras = new Bundle();
        // Extras go in under AdMobAdapter, where npa set to 1 asks for non-personalized ads; rusd
        // is added only when it is non-empty.
        if (adNonPersonalized) {
            Logger2.debug(TAG, "Admob set isNonPersonalizedAd");
            extras.putString("npa", "1");
        }

        if (!TextUtils.isEmpty(rusd)) {
            extras.putString("rusd", rusd);
            Logger2.debug(TAG, "rusd: " + rusd);
        }

        AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        Logger2.debug(TAG, "AppOpenAd.load: " + adUnitId);
        // Loading is asynchronous: results arrive in mLoadCallback, and the ad is requested in
        // portrait orientation.
        AppOpenAd.load(mContext, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, mLoadCallback);

    }


    /**
     * Detaches the paid and full-screen callbacks but keeps the cached ad, which showAppOpenAd can
     * still show with a new callback.
     */
    public void removeListener(){
        if(mAppOpenAd!=null){
            mAppOpenAd.setOnPaidEventListener(null);
            mAppOpenAd.setFullScreenContentCallback(null);
        }
    }

    public void setAppOpenAdListener(AppOpenAdListener appOpenAdListener) {
        mAppOpenAdListener = appOpenAdListener;
    }

    public void showAppOpenAd(Activity activity) {
        // Without a loaded ad or an activity, nothing is shown and the listener gets
        // onAdShowError.
        if (mAppOpenAd == null || activity == null) {
            if (mAppOpenAdListener != null) {
                mAppOpenAdListener.onAdShowError("AppOpenAdIsNull");
            }
            return;
        }
        try {
            FullScreenContentCallback mFullScreenContentCallback = new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    if (mAppOpenAdListener != null) {
                        mAppOpenAdListener.onAdClosed();
                    }
                    // After dismissal the ad is dropped, so the next fetchAd loads a new one.
                    if (mAppOpenAd != null) {
                        mAppOpenAd.setFullScreenContentCallback(null);
                        mAppOpenAd = null;
                    }
                    Logger2.debug(TAG, "onAdDismissedFullScreenContent");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    Logger2.error(TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                    if (mAppOpenAd != null) {
                        mAppOpenAd.setFullScreenContentCallback(null);
                        mAppOpenAd = null;
                    }
                    if (mAppOpenAdListener != null) {
                        mAppOpenAdListener.onAdShowError(adError.getMessage());
                    }
                }

                @Override
                public void onAdImpression() {
                    Logger2.debug(TAG, "onAdImpression");
                    if (mAppOpenAdListener != null) {
                        mAppOpenAdListener.onAdImpression();
                    }
                }

                @Override
                public void onAdClicked() {
                    Logger2.debug(TAG, "onAdClicked");
                    if (mAppOpenAdListener != null) {
                        mAppOpenAdListener.onAdClicked();
                    }
                }

            };


            // The callback is installed before show, so no dismissal, failure, impression or click
            // event from this showing is missed.
            mAppOpenAd.setFullScreenContentCallback(mFullScreenContentCallback);
            mAppOpenAd.show(activity);
        } catch (Exception e) {
            Logger2.logException(TAG, "onCreate exception", e);
            if (mAppOpenAdListener != null) {
                mAppOpenAdListener.onAdShowError("AddViewException");
            }
        }
    }

}
