/*
 * Loads a Columbus rewarded video for the mediation layer. loadNativeAd reads the extras map
 * (optional activity, media experiment ids, placement, callback, dcid and bucket id) into adapter
 * fields, then builds a ColumbusRewardedVideoAd, which hands those values to the SDK ad and starts
 * loading. The inner ad is the SDK listener and forwards load, error, click, impression,
 * completion and close events to the adapter's notify methods and, where set, to the weakly held
 * RewardedVideoAdCallback. Events read mWeakCallback when they fire, so a later load swaps the
 * callback an earlier ad reports to.
 */
package com.xiaomi.mobileads.columbus;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.LoadConfigBean;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;
import com.xiaomi.miglobaladsdk.rewardedvideoad.RewardedVideoAdCallback;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.RewardedVideoAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.RewardedVideoAdListener;

import app.util4.Logger2;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Map;

public class ColumbusRewardedVideoAdapter extends NativeAdAdapter {
    private final String TAG = "ColumbusRewardedVideoAdapter";
    /**
     * These are set only when the map holds a String value, so a load without them reuses the
     * values from the previous load.
     */
    private String mDcid, mConfigBucketId;

    /**
     * Placement that replaces the requested one in test mode.
     */
    private static final String TEST_REWARD_AD_UNIT = "1.305.29.1";

    /**
     * Held weakly so the adapter does not keep the callback's owner alive; once it is collected,
     * events reach only the adapter's notify methods.
     */
    private WeakReference<RewardedVideoAdCallback> mWeakCallback;

    private int[] mMediaExplds;
    private String mPayLoad;

    @Override
    public void loadNativeAd(Context context, Map<String, Object> map) {
        if (!extrasAreValid(map)) {
            Logger2.i(TAG, "load columbus rewarded video failed: extras are not valid");
            // The same failure code is reported for invalid extras and for any exception during
            // setup.
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        try {
            LoadConfigBean mLoadConfigBean = null;
            if (map.containsKey("load_config_adapter")) {
                mLoadConfigBean = (LoadConfigBean) map.get("load_config_adapter");
            }
            // The configured activity, while still alive, takes the place of the given context.
            if (mLoadConfigBean != null && mLoadConfigBean.initActivity.get() != null) {
                context = mLoadConfigBean.initActivity.get();
            }

            // Reset on every load so ids from an earlier load are not reused.
            mMediaExplds = null;
            try {
                if (map.containsKey("mediaExplds")) {
                    String mediaExplds = (String) map.get("mediaExplds");
                    if (!TextUtils.isEmpty(mediaExplds)) {
                        // Entries that fail to parse are skipped: "3, x,5" splits into three
                        // parts, "x" is dropped, count ends at 2, and copyOf trims the array to
                        // [3, 5].
                        String[] split = mediaExplds.split(",");
                        int[] ids = new int[split.length];
                        int count = 0;
                        for (int i = 0; i < split.length; i++) {
                            try {
                                ids[count] = Integer.parseInt(split[i].trim());
                                count++;
                            } catch (NumberFormatException e) {
                                Logger2.e(TAG, "get mediaExplds error");
                            }
                        }
                        mMediaExplds = Arrays.copyOf(ids, count);
                    }
                }
            } catch (Exception e) {
                Logger2.e(TAG, "get mediaExplds error");
            }

            String placementid = (String) map.get("placementid");

            Object callback = map.get("extra_object");
            if (callback instanceof RewardedVideoAdCallback) {
                mWeakCallback = new WeakReference<>((RewardedVideoAdCallback) callback);
            } else {
                mWeakCallback = null;
            }

            if (map.containsKey("dcid")) {
                Object obj = map.get("dcid");
                if (obj instanceof String) {
                    mDcid = (String) obj;
                }
            }
            if (map.containsKey("configBucketId")) {
                Object obj = map.get("configBucketId");
                if (obj instanceof String) {
                    mConfigBucketId = (String) obj;
                }
            }

            // The adapter does not keep this ad; it reaches the host through notifyNativeAdLoaded
            // once loading succeeds.
            new ColumbusRewardedVideoAd(context, placementid,
                    isTestMode(map), getLid(map)).loadAd();
        } catch (Exception e) {
            Logger2.f(TAG, "loadNativeAd Exception", e);
            notifyNativeAdFailed(String.valueOf(10009));
        }
    }


    @Override
    public long getDefaultCacheTime() {
        // 2,400,000 ms, which is 40 minutes.
        return 2400000L;
    }

    @Override
    public String getReportPkgName(String s) {
        return "mir";
    }

    @Override
    public String getAdKeyType() {
        return "mir";
    }

    @Override
    public int getReportRes(String s) {
        return 0;
    }

    public class ColumbusRewardedVideoAd extends BaseNativeAd implements RewardedVideoAdListener {

        private RewardedVideoAd mRewardedVideoAd;

        private ColumbusRewardedVideoAd(Context context, String placementId,
                                        boolean isTest, String lid) {
            setIsTestAd(isTest);
            setLid(lid);
            if (isTest) {
                Logger2.b(TAG, "Columbus load reward test ad unit");
                placementId = TEST_REWARD_AD_UNIT;
            }
            mRewardedVideoAd = new RewardedVideoAd(context, placementId);
            // Bucket values are read here, at construction, from the adapter's fields as set by
            // this load.
            mRewardedVideoAd.setBucket(mDcid, mConfigBucketId);
            mRewardedVideoAd.setAdListener(this);
        }

        /**
         * A failure while showing is logged and returned as false instead of thrown.
         */
        private boolean showRvAd(@NonNull RewardedVideoAd ad) {
            try {
                Logger2.b(TAG, "showRvAd");
                ad.show();
                return true;
            } catch (Exception e) {
                Logger2.f(TAG, "show rewarded video ad failed", e);
                return false;
            }
        }

        @Override
        public String getAdTypeName() {
            return "mir";
        }

        public void loadAd() {
            if (null != mRewardedVideoAd) {
                // Passes null when the map held no usable ids.
                mRewardedVideoAd.setMediaExpIds(mMediaExplds);
                mRewardedVideoAd.loadAd();
            }
        }

        @Override
        public Object getAdObject() {
            return mRewardedVideoAd;
        }

        /**
         * The view is not used; showing needs an SDK ad that has finished loading.
         */
        @Override
        public boolean registerViewForInteraction(View view) {
            if (mRewardedVideoAd == null) {
                Logger2.e(TAG, "registerViewForInteraction: ad is null");
                return false;
            }
            if (!mRewardedVideoAd.isAdLoaded()) {
                Logger2.e(TAG, "registerViewForInteraction: ad is not loaded");
                return false;
            }
            return showRvAd(mRewardedVideoAd);
        }

        @Override
        public void unregisterView() {
            super.unregisterView();
            if (null != mRewardedVideoAd) {
                mRewardedVideoAd.destroy();
            }
        }

        @Override
        public void onAdLoaded() {
            ColumbusRewardedVideoAdapter.this.notifyNativeAdLoaded(this);
        }

        @Override
        public void onError(NativeAdError error) {
            // A null error is ignored, so no failure is reported for it.
            if (error != null) {
                ColumbusRewardedVideoAdapter.this.notifyNativeAdFailed(String.valueOf(error.getErrorCode()));
            }
        }

        @Override
        public void onAdClicked() {
            notifyNativeAdClick(this);
        }

        @Override
        public void onLoggingImpression() {
            notifyNativeAdImpression(this);
        }

        @Override
        public void onRewardedVideoCompleted() {
            Logger2.i(TAG, "onRewardedVideoCompleted");
            // The callback gets completion then reward, and the adapter notifications follow in
            // that same order.
            if (mWeakCallback != null) {
                RewardedVideoAdCallback callback = mWeakCallback.get();
                if (callback != null) {
                    callback.onAdCompleted();
                    callback.onAdRewarded();
                }
            }
            notifyRewardedAdCompleted(this);
            notifyRewardedAdRewarded(this);
        }

        @Override
        public void onAdClosed() {
            // A dismissal reaches the callback only while it is still reachable; the adapter's
            // notification always runs.
            if (mWeakCallback != null) {
                RewardedVideoAdCallback callback = mWeakCallback.get();
                if (callback != null) {
                    Logger2.i(TAG, "onAdDismissed()");
                    callback.onAdDismissed();
                }
            }
            notifyFullScreenAdDismiss(this);
        }


    }

}
