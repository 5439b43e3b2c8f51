/*
 * Loads Yandex native ads for the host ad SDK and reports the results back through the adapter's
 * notify methods. loadNativeAd checks the extras and context, reads the placement id, an optional
 * non-personalized flag and a load size capped at MAX_ICON_SIZE. It then starts one of two loads
 * on the UI thread: a single-ad load through YandexNativeAd, or a bulk load through
 * MyYandexAdsAdapter. Each loaded Yandex NativeAd is wrapped in a YandexNativeAd, which copies its
 * title, body and call-to-action and forwards clicks and impressions to the host. The inner
 * classes read mContext and mPlacementId, so they only work after loadNativeAd has set these
 * fields.
 */
package com.xiaomi.mobileads.yandex;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;
import com.xiaomi.utils.ThreadHelper;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.nativeads.ClosableNativeAdEventListener;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.NativeBulkAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeBulkAdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

public class YandexNativeAdapter extends NativeAdAdapter {
    private static final String TAG = "YandexNativeAdapter";
    /**
     * Set by every loadNativeAd call, even when validation then fails; the inner loaders read
     * mContext and mPlacementId from this outer instance.
     */
    private Map<String, Object> mExtras;
    private String mPlacementId;
    private Context mContext;
    /**
     * Upper bound for the load_size extra; more ads than this are never requested in one bulk
     * call.
     */
    private static final int MAX_ICON_SIZE = 5;

    @Override
    public String getAdKeyType() {
        return "yd";
    }

    @Override
    public long getDefaultCacheTime() {
        // 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes.
        return 1000 * 60 * 30;
    }

    @Override
    public String getReportPkgName(String adId) {
        return "yd";
    }

    @Override
    public int getReportRes(String adId) {
        return 0;
    }

    @Override
    public void loadNativeAd(Context context, Map<String, Object> extras) {
        mContext = context;
        mExtras = extras;
        // Invalid extras and a null context both report the same code, 10009, and return before
        // any Yandex call is made.
        if (!extrasAreValid(extras)) {
            String errMsg = String.valueOf(10009);
            notifyNativeAdFailed(errMsg);
            return;
        }

        if (context == null) {
            Logger.i(TAG, "context is null");
            String errMsg = String.valueOf(10009);
            notifyNativeAdFailed(errMsg);
            return;
        }

        // The value must be a String; this cast runs outside any try block.
        mPlacementId = (String) mExtras.get("placementid");

        // The flag is inverted into Yandex user consent: true here means consent is set to false.
        // The value must be a Boolean.
        if (extras.containsKey("is_non_personalized_ad")) {
            final boolean isChildUser = (boolean) extras.get("is_non_personalized_ad");
            MobileAds.setUserConsent(!isChildUser);
            Logger.b(TAG, "isNonPersonalizedAd: " + isChildUser);
        }

        // The default of 1 selects the single-ad path. For example, load_size 8 becomes min(8, 5)
        // = 5 and goes to the bulk path; a non-int value throws in the cast, which is swallowed,
        // so the size stays 1. A size of 0 or less also takes the single-ad path.
        int requestAdSize = 1;
        if (mExtras.containsKey("load_size")) {
            try {
                requestAdSize = (int) mExtras.get("load_size");//request ad size
                Logger.b(TAG, "request size : " + requestAdSize);
                /**
                 * 申请广告次数限制，防止一次申请多个广告超过广告源支持的广告数量。
                 * 最多可支持5个IconAd请求
                 */
                requestAdSize = Math.min(requestAdSize, MAX_ICON_SIZE);

            } catch (Exception ignore) {}
        }

        final int requestAdSizeFinal = requestAdSize;
        // The load starts on the UI thread. Only exceptions thrown while starting it are caught
        // here; later failures arrive through the listener callbacks.
        ThreadHelper.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (requestAdSizeFinal > 1) {
                        new MyYandexAdsAdapter().loadNativeAd(requestAdSizeFinal);
                    } else {
                        new YandexNativeAd().loadAd();
                    }
                } catch (Exception e) {
                    notifyNativeAdFailed("YandexNativeAdapter load error");
                    Logger.f(TAG, "YandexNativeAdapter load error", e);
                }
            }
        });
    }

    /**
     * Serves two roles. With the no-arg constructor it is the load listener for a single request
     * started by loadAd. With the NativeAd constructor it wraps an ad already returned by the bulk
     * loader. In both cases it becomes the ad's event listener.
     */
    public class YandexNativeAd extends BaseNativeAd implements NativeAdLoadListener,
            ClosableNativeAdEventListener {

        private NativeAdLoader nativeAdLoader;
        private NativeAd nativeAd;

        public YandexNativeAd() {

        }

        @Override
        public Object getAdObject() {
            return nativeAd;
        }

        /**
         * A null ad leaves the wrapper empty, so getAdObject returns null.
         */
        public YandexNativeAd(final NativeAd adUnit) {
            if (adUnit != null) {
                nativeAd = adUnit;
                updateData(nativeAd);
                adUnit.setNativeAdEventListener(this);
            }
        }

        @Override
        public boolean isNativeAd() {
            return true;
        }

        @Override
        public String getAdTypeName() {
            return "yd";
        }

        /**
         * These overloads only log and report success; clicks and impressions are reported through
         * the Yandex event callbacks below instead.
         */
        @Override
        public boolean registerViewForInteraction(View view) {
            Logger.i(TAG, "registerViewForInteraction");
            return true;
        }

        @Override
        public boolean registerViewForInteraction(View view, List<View> list) {
            Logger.i(TAG, "registerViewForInteraction");
            return true;
        }

        @Override
        public boolean registerViewForInteraction(View view, List<View> list, View... clickableViews) {
            Logger.i(TAG, "registerViewForInteraction");
            return true;
        }

        /**
         * Detaches both listeners so no further callbacks reach this object, and cancels a load
         * still in progress. nativeAdLoader is only set on the single-ad path.
         */
        @Override
        public void unregisterView() {
            if (null != nativeAd) {
                nativeAd.setNativeAdEventListener(null);
            }
            if (null != nativeAdLoader) {
                nativeAdLoader.setNativeAdLoadListener(null);
                nativeAdLoader.cancelLoading();
            }
        }

        @Override
        public void closeNativeAd() {
            notifyAdDislike(YandexNativeAdapter.this.mContext, 16);
        }

        /**
         * Only title, body and call-to-action are copied; nothing is set when the ad has no
         * assets.
         */
        private void updateData(NativeAd newNativeAd) {
            if (newNativeAd == null || newNativeAd.getAdAssets() == null) {
                return;
            }
            setTitle(newNativeAd.getAdAssets().getTitle());
            setAdBody(newNativeAd.getAdAssets().getBody());
            setAdCallToAction(newNativeAd.getAdAssets().getCallToAction());
        }

        public void loadAd() {
            Logger.i(TAG, "loadAd: " + mPlacementId);
            final NativeAdRequestConfiguration nativeAdRequestConfiguration = new NativeAdRequestConfiguration.Builder(mPlacementId).build();
            // Kept in a field so unregisterView can cancel this load later.
            nativeAdLoader = new NativeAdLoader(YandexNativeAdapter.this.mContext);
            nativeAdLoader.setNativeAdLoadListener(this);
            nativeAdLoader.loadAd(nativeAdRequestConfiguration);
        }

        //NativeAdEventListener start
        @Override
        public void onAdClicked() {
            Logger.b(TAG, "onAdClicked");
            notifyNativeAdClick(YandexNativeAd.this);
        }

        @Override
        public void onLeftApplication() {
            Logger.i(TAG, "onLeftApplication");
        }

        @Override
        public void onImpression(@Nullable final ImpressionData impressionData) {
            Logger.b(TAG, "onImpression");
            notifyNativeAdImpression(this);
        }

        @Override
        public void onReturnedToApplication() {
            Logger.i(TAG, "onReturnedToApplication");
        }
        //NativeAdEventListener end

        //NativeAdLoadListener start
        @Override
        public void onAdLoaded(@NonNull NativeAd nativeAd) {
            // On success this same listener object is handed to the host as the loaded ad.
            if (nativeAd != null) {
                this.nativeAd = nativeAd;
                updateData(nativeAd);
                nativeAd.setNativeAdEventListener(this);
                YandexNativeAdapter.this.notifyNativeAdLoaded(YandexNativeAd.this);
                Logger.i(TAG, "onAdLoadFinish");
            } else {
                YandexNativeAdapter.this.notifyNativeAdFailed("YandexNativeAdapter onAdLoaded no fill");
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
            // A null error sends no failure notification at all.
            if (adRequestError != null) {
                String errorMsg = adRequestError.getDescription();
                Logger.e(TAG, "onAdFailedToLoad, errorMsg: " + errorMsg);
                YandexNativeAdapter.this.notifyNativeAdFailed(String.valueOf(adRequestError.getCode()));
            }
        }
        //NativeAdLoadListener end

    }

    /**
     * Bulk path, used for load sizes 2 to 5. Each returned ad is wrapped individually, and the
     * whole batch is reported at once.
     */
    public class MyYandexAdsAdapter implements NativeBulkAdLoadListener {

        public void loadNativeAd(int requestAdSize) {
            Logger.b(TAG, "loadNativeAds: " + mPlacementId + "; size: " + requestAdSize);

            HashMap<String, String> parameters = new HashMap<>();
            // Every bulk request carries this fixed "product" parameter; single-ad requests carry
            // none.
            parameters.put("product", "rmp_icon");

            NativeAdRequestConfiguration adRequestConfiguration = new NativeAdRequestConfiguration.Builder(mPlacementId)
                    .setParameters(parameters).build();

            // The bulk loader is kept only in a local variable, so there is no handle to cancel
            // this load.
            NativeBulkAdLoader nativeBulkAdLoader = new NativeBulkAdLoader(mContext);
            nativeBulkAdLoader.setNativeBulkAdLoadListener(this);
            nativeBulkAdLoader.loadAds(adRequestConfiguration, requestAdSize);
        }

        @Override
        public void onAdsLoaded(@NonNull List<NativeAd> nativeAds) {
            try {
                // An empty result is reported as failure code 10002.
                if (nativeAds == null || nativeAds.size() == 0) {
                    Logger.e(TAG, "NativeAdUnit Is Null");
                    notifyNativeAdFailed(String.valueOf(10002));
                    return;
                }

                final List<INativeAd> resultPool = new ArrayList<>();
                for (NativeAd yandexNativeAd : nativeAds) {
                    YandexNativeAd yandexNativeAdWrapper = new YandexNativeAd(yandexNativeAd);
                    resultPool.add(yandexNativeAdWrapper);
                }

                Logger.b(TAG, "ResultPool: " + resultPool.size());

                // One notification carries the whole batch; for example, 3 ads give a list of 3
                // wrappers.
                notifyNativeAdLoaded(resultPool);
            } catch (Exception e) {
                // Exceptions here are only logged; the host receives neither a loaded nor a failed
                // notification.
                Logger.f(TAG, "onNativeAdUnitLoaded exception", e);
            }

        }

        @Override
        public void onAdsFailedToLoad(@NonNull AdRequestError adRequestError) {
            String errorMsg = adRequestError.getDescription();
            Logger.e(TAG, "onNativeAdUnitFailedToLoad: " + errorMsg);
            notifyNativeAdFailed(String.valueOf(adRequestError.getCode()));
        }

    }

}
