/*
 * Connects the Columbus interstitial SDK to the NativeAdAdapter contract by wrapping each SDK
 * InterstitialAd in the inner ColumbusInterstitialAd. loadNativeAd copies settings from the extras
 * map into adapter fields, then builds a fresh wrapper that creates the SDK ad and starts loading
 * it. getAdListForLocal and getAdsenseList instead wrap ads already held in AdCachePool. The
 * wrapper registers itself as the SDK listener and forwards load, error, click, impression and
 * close events to the adapter's notify methods and to an optional weakly held
 * InterstitialAdCallback. Because the wrapper reads adapter fields when it is built or loaded,
 * loadNativeAd must fill them before that happens.
 */
package com.xiaomi.mobileads.columbus;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.xiaomi.miglobaladsdk.interstitialad.InterstitialAdCallback;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.LoadConfigBean;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;
import com.zeus.gmc.sdk.mobileads.columbus.ad.cache.AdCachePool;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAdListener;

import app.util4.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ColumbusInterstitialAdapter extends NativeAdAdapter {
    private static final String TAG = "ColumbusInterstitialAdapter";
    private static final String INTERSTITIAL_TEST_AD_UNIT = "1.305.17.1";
    private static final int USE_HALF_STYLE = 1;

    private String mPlacementId;
    /**
     * Set only when the extras hold a String under "dcid". Otherwise it keeps the value from an
     * earlier load, and it is passed to the SDK through setBucket.
     */
    private String mDcid;
    private String mConfigBucketId;
    /**
     * Stays at its earlier value, 0 at first, unless the extras carry an Integer under
     * "use_half_style". In showIsAd a value of 1 picks the half-style display and any other value
     * picks full screen.
     */
    private int mUseHalfStyle;
    private Map<String, Object> mExtras;
    /**
     * Held weakly so the adapter does not keep the caller's callback alive. It is reset on each
     * load and is null when the extras hold no InterstitialAdCallback.
     */
    private WeakReference<InterstitialAdCallback> mWeakCallback;
    /**
     * Reset to null on each load, and left null when the key is missing or its value is empty.
     */
    private int[] mMediaExplds;

    @Override
    public List<INativeAd> getAdListForLocal(String localAdKey, String localPkgName, int localVersionCode, String requestInfo) {
        // Returns an empty list when nothing is cached for this key and package.
        List<InterstitialAd> columbusAds = AdCachePool.getInterstitialAdList(localAdKey, localPkgName);
        if (columbusAds == null || columbusAds.isEmpty()) {
            return Collections.emptyList();
        }
        Random random = new Random();
        // nextInt(size) gives an index from 0 to size-1. With 3 cached ads the index is 0, 1 or 2,
        // and only that one ad is returned.
        InterstitialAd interstitialAd = columbusAds.get(random.nextInt(columbusAds.size()));
        List<INativeAd> nativeAds = new ArrayList<>();
        // Passing false sets the cache time to Long.MAX_VALUE. The tag id comes from the most
        // recent loadNativeAd and is null if no load has run.
        nativeAds.add(new ColumbusInterstitialAd(mPlacementId, interstitialAd, false));
        return nativeAds;
    }

    @Override
    public List<INativeAd> getAdsenseList(String tagId, int count) {
        Logger2.b(TAG, "getAdsenseList: " + tagId);
        // count is not used, so the list holds at most one ad.
        InterstitialAd ad = AdCachePool.getAdsenseInterstitialAd(tagId);
        if (ad == null) {
            return Collections.emptyList();
        }
        List<INativeAd> nativeAds = new ArrayList<>();
        nativeAds.add(new ColumbusInterstitialAd(mPlacementId, ad, false));
        return nativeAds;
    }

    @Override
    public String getAdKeyType() {
        return "mii";
    }

    @Override
    public long getDefaultCacheTime() {
        return 2400000L;
    }

    @Override
    public String getReportPkgName(String adPkg) {
        return "mii";
    }

    @Override
    public int getReportRes(String adPkg) {
        return 0;
    }

    @Override
    public void loadNativeAd(Context context, Map<String, Object> map) {
        this.mExtras = map;
        try {
            // On failure the error code is reported and the method returns before any other field
            // is touched. Only mExtras has been replaced at that point.
            if (!extrasAreValid(mExtras)) {
                notifyNativeAdFailed(String.valueOf(10009));
                return;
            }
            LoadConfigBean loadConfigBean = map.containsKey(
                    "load_config_adapter") ? (LoadConfigBean) mExtras.get("load_config_adapter") : null;
            // Uses the activity held by the load config when it is still reachable, and otherwise
            // the context passed in.
            context = (loadConfigBean == null || loadConfigBean.initActivity.get() == null) ? context : loadConfigBean.initActivity.get();
            mMediaExplds = null;
            try {
                // Parses a comma-separated list of ints, so "3,7" gives {3, 7}. A bad entry is
                // logged and left out, and loading continues.
                if (map.containsKey("mediaExplds")) {
                    String expldsStr = (String) map.get("mediaExplds");
                    if (!TextUtils.isEmpty(expldsStr)) {
                        String[] expldsArray = expldsStr.split(",");
                        int[] ids = new int[expldsArray.length];
                        int count = 0;
                        for (int ex = 0; ex < expldsArray.length; ex++) {
                            try {
                                ids[count] = Integer.parseInt(expldsArray[ex].trim());
                                count++;
                            } catch (NumberFormatException e) {
                                Logger2.e(TAG, "get mediaExplds error");
                            }
                        }
                        // Cuts the array down to the entries that parsed. For example, "5,a,8"
                        // fills ids with {5,8,0} and a count of 2, which gives {5,8}.
                        mMediaExplds = Arrays.copyOf(ids, count);
                    }
                }
            } catch (Exception e) {
                Logger2.e(TAG, "get mediaExplds error");
            }

            ColumbusInterstitialAd columbusInterstitialAd;
            // Must be set before the wrapper is built, because its constructor reads this field as
            // the unit id.
            mPlacementId = (String) mExtras.get("placementid");
            Object localObject = map.get("extra_object");
            if (localObject instanceof InterstitialAdCallback) {
                mWeakCallback = new WeakReference<>((InterstitialAdCallback) localObject);
            } else {
                mWeakCallback = null;
            }

            if (map.containsKey("dcid")) {
                localObject = map.get("dcid");
                if (localObject instanceof String) {
                    mDcid = (String) localObject;
                }
            }

            if (map.containsKey("configBucketId")) {
                localObject = map.get("configBucketId");
                if (localObject instanceof String) {
                    mConfigBucketId = (String) localObject;
                }
            }

            if (map.containsKey("use_half_style")) {
                localObject = map.get("use_half_style");
                if (localObject instanceof Integer) {
                    mUseHalfStyle = (Integer) localObject;
                }
            }

            // The fields filled above are read here: placement, dcid and bucket by the
            // constructor, and media ids by loadAd. The result arrives later through the listener
            // methods.
            columbusInterstitialAd = new ColumbusInterstitialAd(context, isTestMode(mExtras), getLid(map));
            columbusInterstitialAd.loadAd();
        } catch (Exception e) {
            // Any exception during setup or load start becomes a failure notice with a fixed
            // message, so it does not reach the caller.
            notifyNativeAdFailed("Zeus-Columbus load error");
            Logger2.f(TAG, "Load error", e);
        }
    }

    /**
     * A non-static inner class, so it can read the adapter's current fields and call its notify
     * methods while acting as the SDK event listener.
     */
    public class ColumbusInterstitialAd extends BaseNativeAd implements InterstitialAdListener {
        private InterstitialAd mInterstitialAd;

        private ColumbusInterstitialAd(String tagId, InterstitialAd interstitialAd, boolean shouldCache) {
            // For a null ad it returns early and leaves mInterstitialAd null.
            // registerViewForInteraction then returns false, getRealTagID returns "" and isLocalAd
            // returns 0.
            if (interstitialAd == null) {
                return;
            }
            if (!shouldCache) {
                setCacheTime(Long.MAX_VALUE);
            }
            mInterstitialAd = interstitialAd;
            mInterstitialAd.setTagId(tagId);
            setAdId(mInterstitialAd.getAdid());
            setLandingPageUrl(mInterstitialAd.getLandingPageUrl());

            // Sends the cached ad's events to this wrapper so they reach the adapter like those of
            // a freshly loaded ad.
            mInterstitialAd.setAdEventListener(this);
            setHalfStyle(ColumbusInterstitialAdapter.this.mUseHalfStyle);
        }

        private ColumbusInterstitialAd(Context context, boolean isTestAd, String lid) {
            setIsTestAd(isTestAd);
            setLid(lid);
            String unitId = ColumbusInterstitialAdapter.this.mPlacementId;
            // In test mode the placement id is replaced by the fixed test unit.
            if (isTestAd) {
                Logger2.b(TAG, "Columbus load interstitial test ad unit");
                unitId = INTERSTITIAL_TEST_AD_UNIT;
            }
            mInterstitialAd = new InterstitialAd(context, unitId);
            mInterstitialAd.setBucket(ColumbusInterstitialAdapter.this.mDcid,
                    ColumbusInterstitialAdapter.this.mConfigBucketId);
            mInterstitialAd.setAdEventListener(this);
        }

        private void loadAd() {
            if (mInterstitialAd != null) {
                // Media ids are applied just before loading. null is passed when none were parsed.
                mInterstitialAd.setMediaExpIds(ColumbusInterstitialAdapter.this.mMediaExplds);
                mInterstitialAd.loadAd();
            }
        }

        @Override
        public boolean registerViewForInteraction(View view) {
            // Shows the ad only when it exists and the SDK reports it as loaded. Otherwise it logs
            // the reason and returns false.
            boolean isRegister;
            if (mInterstitialAd == null) {
                isRegister = false;
                Logger2.e(TAG, "registerViewForInteraction(view) failed, ad is null");
            } else if (!mInterstitialAd.isAdLoaded()) {
                isRegister = false;
                Logger2.e(TAG, "registerViewForInteraction(view) failed, ad is not loaded");
            } else {
                isRegister = showIsAd(mInterstitialAd);
            }
            return isRegister;
        }

        @Override
        public void onAdLoaded() {
            Logger2.b(TAG, "onAdLoaded");
            // A successful load hands this wrapper, not the SDK ad, to the adapter.
            ColumbusInterstitialAdapter.this.notifyNativeAdLoaded(this);
        }

        @Override
        public void onAdError(InterstitialAdError adError) {
            Logger2.b(TAG, "onAdError " + adError.getErrorCode());
            // The SDK error code is passed on as a string.
            ColumbusInterstitialAdapter.this.notifyNativeAdFailed(String.valueOf(adError.getErrorCode()));
        }

        @Override
        public void onAdClicked() {
            Logger2.b(TAG, "onAdClicked");
            notifyNativeAdClick(this);
        }

        @Override
        public void onAdClosed() {
            Logger2.b(TAG, "onAdClosed");
            InterstitialAdCallback interstitialAdCallback;
            // The caller's callback is told only if it is still reachable. The adapter's dismiss
            // notice follows in every case.
            if (ColumbusInterstitialAdapter.this.mWeakCallback != null && (interstitialAdCallback = ColumbusInterstitialAdapter.this.mWeakCallback.get()) != null) {
                interstitialAdCallback.onAdDismissed();
            }
            notifyFullScreenAdDismiss(this);
        }

        @Override
        public void onLoggingImpression() {
            Logger2.b(TAG, "onLoggingImpression");
            InterstitialAdCallback interstitialAdCallback;
            // Same pattern as onAdClosed: the optional callback hears of the display, then the
            // adapter records the impression.
            if (ColumbusInterstitialAdapter.this.mWeakCallback != null && (interstitialAdCallback = ColumbusInterstitialAdapter.this.mWeakCallback.get()) != null) {
                interstitialAdCallback.onAdDisplayed();
            }
            notifyNativeAdImpression(this);
        }

        @Override
        public void unregisterView() {
            super.unregisterView();
            if (mInterstitialAd != null) {
                // Releases the SDK ad once the view is unregistered.
                mInterstitialAd.destroy();
            }
            Logger2.b(TAG, "unregisterView");
        }

        private boolean showIsAd(@NonNull InterstitialAd interstitialAd) {
            try {
                // Compares with the literal 1. Any exception thrown by the SDK while showing is
                // caught and turned into false.
                if (ColumbusInterstitialAdapter.this.mUseHalfStyle == 1) {
                    Logger2.b(TAG, "show half ad");
                    interstitialAd.registerViewForInteraction(true);
                } else {
                    Logger2.b(TAG, "show is full ad");
                    interstitialAd.registerViewForInteraction();
                }
                return true;
            } catch (Exception e) {
                Logger2.e(TAG, "show is ad failed: " + e.getMessage());
                return false;
            }
        }

        @Override
        public String getAdTypeName() {
            return "mii";
        }

        @Override
        public String getRealTagID() {
            // Returns "" when there is no SDK ad.
            return mInterstitialAd != null ? mInterstitialAd.getAdInfoTagId() : "";
        }

        @Override
        public int isLocalAd() {
            // Returns 0 when there is no SDK ad. Otherwise it returns the SDK's source type.
            return mInterstitialAd != null ? mInterstitialAd.getSourceType() : 0;
        }

        @Override
        public Object getAdObject() {
            // Returns the wrapper itself rather than the SDK ad.
            return this;
        }
    }
}
