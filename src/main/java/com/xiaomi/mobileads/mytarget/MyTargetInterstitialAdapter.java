/*
 * Loads and shows a myTarget full-screen interstitial through the NativeAdAdapter contract.
 * loadNativeAd checks the extras, keeps the caller's InterstitialAdCallback weakly, applies
 * consent and reads an optional bid payload. It then builds the inner MyTargetInterstitialAd and
 * calls its load. The inner ad's listener forwards load, failure, click, display and dismiss to
 * the framework's notify methods, and also sends display and dismiss to the caller's callback.
 * Showing happens only through registerViewForInteraction, at most once per successful load.
 */
package com.xiaomi.mobileads.mytarget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.my.target.ads.InterstitialAd;
import com.my.target.common.MyTargetPrivacy;
import com.xiaomi.miglobaladsdk.interstitialad.InterstitialAdCallback;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;
import com.xiaomi.utils.ThreadHelper;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.util4.Logger2;

/**
 * Loads myTarget interstitials under "mti". After validation, exceptions are logged in the
 * catch below and reported through notifyNativeAdFailed.
 */
public class MyTargetInterstitialAdapter extends NativeAdAdapter {

    private static final String TAG = "MyTargetInterstitialAdapter";
    /**
     * Held weakly so the adapter does not keep the caller's callback alive; once it is collected,
     * display and dismiss events skip it.
     */
    private WeakReference<InterstitialAdCallback> mWeakCallback;
    /**
     * Bid payload used by the inner ad's load; null or empty means a plain, non-bidding request.
     */
    private String mPayLoad;

    @Override
    public void loadNativeAd(Context context, Map<String, Object> extras) {
        if(!extrasAreValid(extras)) {
            // 缺少该 Adapter 所需的参数，notifyNativeAdFailed 广告加载失败
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        if(context == null) {
            Logger2.i(TAG, "context is null");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }

        // From here on, bad casts and slot id parsing both end in the catch with code 10009.
        try {
            // extra_object 为接入方传入的回调，用于回调广告的展示和关闭事件
            Object obj = extras.get("extra_object");
            // Any other value, including null or a missing key, clears a callback left from a
            // previous load.
            if (obj instanceof InterstitialAdCallback) {
                mWeakCallback = new WeakReference<>((InterstitialAdCallback) obj);
            } else {
                mWeakCallback = null;
            }

            // 取得广告位 ID
            String placementId = (String) extras.get("placementid");

            if (extras.containsKey("is_non_personalized_ad")) {
                boolean isNonPersonalizedAd = (boolean) extras.get("is_non_personalized_ad");
                Logger2.b(TAG, "isNonPersonalizedAd: " + isNonPersonalizedAd);
                // 向服务器提交用户对隐私数据访问同意
                MyTargetPrivacy.setUserConsent(!isNonPersonalizedAd);
            }

            mPayLoad = null;
            if (extras.containsKey("payLoad")) {
                Object obj1 = extras.get("payLoad");
                if (obj1 instanceof String) {
                    mPayLoad = (String) obj1;
                }
            }

            // A missing or non-numeric placementid throws NumberFormatException here; for example,
            // "12345" becomes slot 12345.
            int mPlacementId = Integer.parseInt(placementId);
            MyTargetInterstitialAd myTargetInterstitialAd = new MyTargetInterstitialAd(context, mPlacementId);
            myTargetInterstitialAd.load();
        } catch (Exception e) {
            Logger2.f(TAG, "had exception", e);
            notifyNativeAdFailed(String.valueOf(10009));
        }
    }

    public class MyTargetInterstitialAd extends BaseNativeAd {
        private InterstitialAd mInterstitialAd;
        /**
         * True only between onLoad and the next show, load or unregisterView, so
         * registerViewForInteraction never shows an unloaded or already shown ad.
         */
        private boolean isAdLoaded = false;

        private MyTargetInterstitialAd(Context context,int slotId) {
            mInterstitialAd = new InterstitialAd(slotId, context);
            mInterstitialAd.setListener(new InterstitialAd.InterstitialAdListener() {
                @Override
                public void onClick(@NonNull InterstitialAd interstitialAd) {
                    Logger2.b(TAG, "onClick");
                    notifyNativeAdClick(MyTargetInterstitialAd.this);
                }

                @Override
                public void onDismiss(@NonNull InterstitialAd interstitialAd) {
                    Logger2.b(TAG, "onDismiss");
                    if (mWeakCallback != null){
                        InterstitialAdCallback interstitialAdCallback = mWeakCallback.get();
                        if (interstitialAdCallback != null){
                            interstitialAdCallback.onAdDismissed();
                        }
                    }

                    // The caller's callback is told first, then the framework.
                    notifyFullScreenAdDismiss(MyTargetInterstitialAd.this);
                }

                @Override
                public void onDisplay(@NonNull InterstitialAd interstitialAd) {
                    Logger2.b(TAG, "onDisplay");
                    if (mWeakCallback != null){
                        InterstitialAdCallback interstitialAdCallback = mWeakCallback.get();
                        if (interstitialAdCallback != null){
                            interstitialAdCallback.onAdDisplayed();
                        }
                    }

                    notifyNativeAdImpression(MyTargetInterstitialAd.this);
                }

                @Override
                public void onLoad(@NonNull InterstitialAd interstitialAd) {
                    Logger2.b(TAG, "onAdLoad");
                    isAdLoaded = true;
                    // 通知该 Adapter 的广告加载成功
                    MyTargetInterstitialAdapter.this.notifyNativeAdLoaded(MyTargetInterstitialAd.this);
                }

                @Override
                public void onNoAd(@NonNull String reason, @NonNull InterstitialAd interstitialAd) {
                    // 通知该 Adapter 的广告加载失败
                    Logger2.b(TAG, "onNoAd: " + reason);
                    // The failed ad is torn down and its listener detached before the failure is
                    // reported.
                    unregisterView();
                    MyTargetInterstitialAdapter.this.notifyNativeAdFailed(reason);
                }

                @Override
                public void onVideoCompleted(@NonNull InterstitialAd interstitialAd) {
                    //InterstitialAd播放完成
                    Logger2.b(TAG, "onVideoCompleted");
                }
            });
        }

        private void load() {
            // Cleared before requesting so that a show attempt before onLoad does nothing.
            isAdLoaded = false;
            if (mInterstitialAd != null) {
                if (!TextUtils.isEmpty(mPayLoad)) {
                    Logger2.b(TAG, "loaded -> request mti bid");
                    mInterstitialAd.loadFromBid(mPayLoad);
                } else {
                    mInterstitialAd.load();
                }
                Logger2.i(TAG, "load ad");
            }
        }

        @Override
        public String getAdTypeName() {
            return "mti";
        }

        @Override
        public Object getAdObject() {
            return mInterstitialAd;
        }

        @Override
        public boolean registerViewForInteraction(View view) {
            // The view argument is ignored, and true is returned at once whether or not an ad is
            // shown. Example: two calls after one onLoad show the ad once, because the first run
            // clears isAdLoaded.
            ThreadHelper.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mInterstitialAd != null && isAdLoaded){
                        isAdLoaded = false;  //show后置为false
                        mInterstitialAd.show();
                    }
                }
            });
            return true;
        }

        @Override
        public void unregisterView() {
            isAdLoaded = false;
            if (mInterstitialAd != null) {
                // The listener is detached before destroy so the destroyed ad sends no further
                // events to this wrapper.
                mInterstitialAd.setListener(null);
                mInterstitialAd.destroy();
            }
            Logger2.b(TAG, "unregisterView");
        }
    }

    /**
     * Only clears the framework listener; the interstitial and the caller's callback are left as
     * they are.
     */
    @Override
    public void removeAdapterListener() {
        Logger2.b(TAG, "removeAdapterListener");
        setNativeAdAdapterListener(null);
    }

    @Override
    public int getReportRes(String s) {
        return 0;
    }

    @Override
    public String getReportPkgName(String s) {
        return "mti";
    }

    @Override
    public String getAdKeyType() {
        return "mti";
    }

    //缓存时长单位：毫秒
    @Override
    public long getDefaultCacheTime() {
        // 1,800,000 ms, which is 30 minutes.
        return 30 * 60 * 1000;
    }
}
