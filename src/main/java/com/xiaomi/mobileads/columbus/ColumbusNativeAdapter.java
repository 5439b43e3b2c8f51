/*
 * Adapts the Columbus native ad SDK to the mediation NativeAdAdapter contract. loadNativeAd copies
 * the request extras into outer fields (context, placement, position, bucket ids, media experiment
 * ids). It then starts a multi-ad NativeAdManager load through ColumbusAdsAdapter when load_size
 * exceeds 1, or a single NativeAd load through ColumbusNativeAd. Both inner classes read those
 * outer fields, so the fields must be set before a load starts. Results and errors come back
 * through notifyNativeAdLoaded and notifyNativeAdFailed, and clicks and impressions through the
 * notify methods. getAdsenseList and getAdListForLocal instead wrap ads already loaded in
 * AdCachePool, without any notification.
 */
package com.xiaomi.mobileads.columbus;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;
import com.zeus.gmc.sdk.mobileads.columbus.ad.cache.AdCachePool;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdManagerListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdManager;
import com.zeus.gmc.sdk.mobileads.columbus.common.DspWeightConfig;

import app.util4.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColumbusNativeAdapter extends NativeAdAdapter {
    private static final String TAG = "ColumbusNativeAdAdapter";
    /**
     * Replaces the configured placement id whenever test mode is on, in both the single-ad and the
     * multi-ad load paths.
     */
    private static final String TEST_NATIVE_UNIT = "1.305.1.1";
    /**
     * These two bucket ids go to setBucket on every load, but are only overwritten when the extras
     * hold String values, so otherwise a previous request's values stay in place.
     */
    private String mDcid;
    private String mConfigBucketId;
    private Integer mIsAsync = 0;

    @Override
    public List<INativeAd> getAdsenseList(String adsenseId, int sencAdsenseBucketId) {
        Logger2.debug(TAG, "getAdsenseList: " + adsenseId);
        List<NativeAd> nativeAds = AdCachePool.getAdsenseNativeAds(adsenseId, sencAdsenseBucketId);
        if (nativeAds == null || nativeAds.isEmpty()) {
            return Collections.EMPTY_LIST;
        }

        List<INativeAd> list = new ArrayList<>();
        for (int i = 0; i < nativeAds.size(); i++) {
            NativeAd nativeAd = nativeAds.get(i);
            if (nativeAd == null || !nativeAd.isAdLoaded()) continue;
            // A wrapper built from a loaded ad registers itself as that ad's event listener and
            // copies its display data, so clicks and impressions report through this adapter.
            // Cached ads are never marked as test ads and carry a null lid.
            ColumbusNativeAd columbusNativeAd = new ColumbusNativeAd(nativeAd, false, null);
            list.add(columbusNativeAd);
        }
        return list;
    }

    /**
     * State shared with the inner classes, written by loadNativeAd before either load path runs.
     */
    private Context mContext;
    private String mPlacementId;
    private String mPositionid;
    private String mPayLoad;
    private int[] mMediaExplds;
    private Map<String, Object> mExtras;


    @Override
    public String getReportPkgName(String pkgName) {
        return "mi";
    }

    @Override
    public int getReportRes(String pkgName) {
        return 0;
    }

    @Override
    public String getAdKeyType() {
        return "mi";
    }

    @Override
    public long getDefaultCacheTime() {
        // 40 minutes in milliseconds: 40 * 60 * 1000 = 2,400,000.
        return 40 * 60 * 1000;
    }

    @Override
    public List<INativeAd> getAdListForLocal(String adUnitId, String positionid, int locaAdSrcBucketId, String mediaExplds) {
        String TAG = "ColumbusNativeAdAdapter";
        int[] mediaExpldList = null;
        try {
            if (!TextUtils.isEmpty(mediaExplds)) {
                String[] mediaExpldArr = mediaExplds.split(",");
                mediaExpldList = new int[mediaExpldArr.length];
                for (int i = 0; i < mediaExpldArr.length; i++) {
                    mediaExpldList[i] = Integer.parseInt(mediaExpldArr[i]);
                }
            }
        } catch (Exception e) {
            Logger2.e(TAG, "getAdListForLocal exception : " + e.getMessage());
        }

        // The id array stays null when mediaExplds is empty or null, and the cache is queried with
        // that.
        List<NativeAd> nativeAds = AdCachePool.getNativeAds(adUnitId, positionid, locaAdSrcBucketId, mediaExpldList);
        if (nativeAds == null || nativeAds.isEmpty()) {
            return Collections.EMPTY_LIST;
        }

        List<INativeAd> list = new ArrayList<>();
        for (int i = 0; i < nativeAds.size(); i++) {
            NativeAd nativeAd = nativeAds.get(i);
            if (nativeAd != null && nativeAd.isAdLoaded()) {
                ColumbusNativeAd columbusNativeAd = new ColumbusNativeAd(nativeAd, false, null);
                list.add(columbusNativeAd);
            }
        }
        return list;
    }

    @Override
    public void loadNativeAd(Context context, Map<String, Object> extras) {

        mContext = context;
        mExtras = extras;
        if (!extrasAreValid(extras)) {
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        if (context == null) {
            Logger2.i(TAG, "context is null");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        boolean isAppInstall = false;
        // The banner flag is honored only when the value is a Boolean. Only the single-ad path
        // passes it on; the multi-ad manager path ignores it.
        if (extras.containsKey("is_native_banner")) {
            Object objIsAppInstall = extras.get("is_native_banner");
            if (objIsAppInstall instanceof Boolean) {
                isAppInstall = (boolean) objIsAppInstall;
            }
        }
        // Reset first so ids from a previous request don't carry over. For example, "5, x,7" trims
        // and parses 5, logs and skips "x", then parses 7, giving ids [5,7,0] with count 2. copyOf
        // trims that to [5,7]. A non-String value throws ClassCastException, which the outer catch
        // absorbs, leaving null.
        mMediaExplds = null;
        try {
            if (mExtras.containsKey("mediaExplds")) {
                String mediaExplds = (String) mExtras.get("mediaExplds");
                if (!TextUtils.isEmpty(mediaExplds)) {
                    String[] itemArr = mediaExplds.split(",");
                    int[] ids = new int[itemArr.length];
                    int count = 0;
                    for (int i = 0; i < itemArr.length; i++) {
                        try {
                            ids[count] = Integer.parseInt(itemArr[i].trim());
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
        mPlacementId = (String) mExtras.get("placementid");
        mPositionid = (String) mExtras.get("positionid");
        int adCount = 1;
        // The cast unboxes an Integer. A value of another type, or a null value, throws and is
        // ignored, so the count stays at 1.
        if (mExtras.containsKey("load_size")) {
            try {
                adCount = (int) mExtras.get("load_size");
            } catch (Exception ignored) {
            }
        }
        String packages = null;
        // Only a String is used. Null or empty selects the overloads without packages, and those
        // pass null down to the SDK anyway.
        if (mExtras.get("except_packages") instanceof String) {
            packages = (String) mExtras.get("except_packages");
        }
        if (mExtras.containsKey("dcid")) {
            Object dcidObj = mExtras.get("dcid");
            if (dcidObj instanceof String) {
                mDcid = (String) dcidObj;
            }
        }
        if (mExtras.containsKey("configBucketId")) {
            Object configBucketIdObj = mExtras.get("configBucketId");
            if (configBucketIdObj instanceof String) {
                mConfigBucketId = (String) configBucketIdObj;
            }
        }
        if (mExtras.containsKey("isAsync")) {
            Object isAsyncObj = mExtras.get("isAsync");
            if (isAsyncObj instanceof Integer) {
                mIsAsync = (Integer) isAsyncObj ;
            }
        }
        // Any count above 1 goes to NativeAdManager, otherwise to a single NativeAd. For example,
        // load_size 3 with packages "a" calls ColumbusAdsAdapter.loadNativeAd(3, "a"). Exceptions
        // thrown while starting a request report a generic error string.
        try {

            boolean nativeTestMode = isTestMode(extras);
            if (TextUtils.isEmpty(packages)) {
                if (adCount > 1) {
                    new ColumbusAdsAdapter(nativeTestMode, getLid(extras)).loadNativeAd(adCount);
                } else {
                    new ColumbusNativeAd(nativeTestMode, getLid(extras)).loadAd(isAppInstall);
                }
            } else {
                if (adCount > 1) {
                    new ColumbusAdsAdapter(nativeTestMode, getLid(extras)).loadNativeAd(adCount, packages);
                } else {
                    new ColumbusNativeAd(nativeTestMode, getLid(extras)).loadAd(packages, isAppInstall);
                }
            }
        } catch (Exception e) {
            final String adNetworkError = "Zeus-Columbus load error";
            notifyNativeAdFailed(adNetworkError);
            Logger2.error(TAG, "Load error", e);
        }
    }

    /**
     * Listener for one NativeAdManager batch. It keeps the test flag and lid so that each wrapper
     * it produces is stamped with them.
     */
    public class ColumbusAdsAdapter implements AdManagerListener {
        private final boolean mIsTestMode;
        private final String mLid;
        private NativeAdManager mNativeAdsMgr;

        public ColumbusAdsAdapter(boolean testMode, String lid) {
            mIsTestMode = testMode;
            mLid = lid;
        }

        public void loadNativeAd(int adNumToLoad) {
            loadNativeAd(adNumToLoad, null);
        }

        /**
         * The listener, bucket ids and media ids are all applied before loadAds, so the request
         * carries them and its callbacks reach this object.
         */
        public void loadNativeAd(int adNumToLoad, String packages) {
            final String TAG = "ColumbusNativeAdAdapter";
            Logger2.debug(TAG, "loadNativeAd: " + adNumToLoad);
            String placementIdTemp = mPlacementId;
            if (mIsTestMode) {
                Logger2.debug(TAG, "load native test ad unit");
                placementIdTemp = TEST_NATIVE_UNIT;
            }
            mNativeAdsMgr = new NativeAdManager(mContext, placementIdTemp, adNumToLoad, mPositionid);
            mNativeAdsMgr.setListener(this);
            mNativeAdsMgr.setBucket(mDcid, mConfigBucketId);
            mNativeAdsMgr.setMediaExpIds(mMediaExplds);
            mNativeAdsMgr.loadAds(packages);
        }

        @Override
        public void onAdError(NativeAdError adError) {
            final String TAG = "ColumbusNativeAdAdapter";
            Logger2.e(TAG, "Columbus NativeAdManager error code:" + adError.getErrorCode());
            notifyNativeAdFailed(String.valueOf(adError.getErrorCode()));
        }

        @Override
        public void onAdsLoaded() {
            int aoiResponses = mNativeAdsMgr.getRequestAdsSize();
            ArrayList<INativeAd> dspResult = new ArrayList<>();
            if (mNativeAdsMgr.getAdsList() != null) {
                for (int i = 0; i < aoiResponses; i++) {
                    // loaded ad may be null, so need to check, or will crash
                    NativeAd nativeAd = mNativeAdsMgr.getAdsList().get(i);
                    if (nativeAd == null || !nativeAd.isAdLoaded()) continue;
                    ColumbusNativeAd columbusNativeAd = new ColumbusNativeAd(nativeAd, mIsTestMode, mLid);
                    dspResult.add(columbusNativeAd);
                }
            }
            Logger2.debug(TAG, "ResultPool: " + dspResult.size());
            if (dspResult.isEmpty()) {
                notifyNativeAdFailed(String.valueOf(10002));
            } else {
                notifyNativeAdLoaded(dspResult);
            }
        }
    }

    /**
     * Serves two roles. It starts a single-ad request (first constructor, then loadAd), or it
     * wraps an ad that is already loaded (second constructor). In both cases it listens for the
     * ad's events and forwards them to the adapter.
     */
    public class ColumbusNativeAd extends BaseNativeAd implements AdListener {
        private NativeAd mNativeAd;
        private boolean mIsNativeBannerAd;

        public ColumbusNativeAd(boolean isTestMode, String lid) {
            setIsTestAd(isTestMode);
            setLid(lid);
        }

        /**
         * A null or unloaded ad is kept but not wired up, so the wrapper's display fields stay
         * unset.
         */
        public ColumbusNativeAd(NativeAd nativeAd, boolean isTestAd, String lid) {
            setIsTestAd(isTestAd);
            setLid(lid);
            mNativeAd = nativeAd;
            if (mNativeAd != null && mNativeAd.isAdLoaded()) {
                mNativeAd.setAdEventListener(this);
                updateData(mNativeAd);
            }
        }

        /**
         * Copies the ad's display fields into the base class. The banner flag comes from
         * mIsNativeBannerAd, which only loadAd sets, so wrappers built around cached or batch ads
         * report false. DSP weights are keyed by DSP name: a repeated name keeps its last weight,
         * and a missing list yields an empty map.
         */
        private void updateData(NativeAd nativeAd) {
            setTitle(nativeAd.getAdTitle());
            setPackageName(nativeAd.getDownloadPackageName());
            setAdBody(nativeAd.getAdBody());
            setAdIconUrl(nativeAd.getAdIconUrl());
            setAdCoverImageUrl(nativeAd.getAdCoverImageUrl());
            setAdCallToAction(nativeAd.getAdCallToAction());
            setAdSocialContext(nativeAd.getSponsored());
            setAdId(nativeAd.getID());
            setAdEx(nativeAd.getAdPassback());
            setAdStarRate(nativeAd.getAdStarRating());
            setAdWeight(nativeAd.getWeight());
            setIsNativeBannerAd(mIsNativeBannerAd);
            setCategoryName(nativeAd.getCategoryName());
            setLandingPageUrl(nativeAd.getLandingPageUrl());
            Map<String, Integer> dspWeight = new HashMap<>();
            List<DspWeightConfig> list_selfDspWeight = nativeAd.getDspWeight();
            if (list_selfDspWeight != null && list_selfDspWeight.size() > 0) {
                for (int ii = 0; ii < list_selfDspWeight.size(); ii++) {
                    dspWeight.put(list_selfDspWeight.get(ii).getDsp(), list_selfDspWeight.get(ii).getWeight());
                    Logger2.i(TAG, "Bidding->dsp==" + list_selfDspWeight.get(ii).getDsp() + "&weight=" + list_selfDspWeight.get(ii).getWeight());
                }
            } else {
                Logger2.i(TAG, "Bidding->dspweight error");
            }
            Logger2.i(TAG, "Bidding->mi getWeight" + nativeAd.getWeight());
            setDspWeight(dspWeight);
        }

        @Override
        public boolean isNativeAd() {
            return true;
        }

        public void loadAd(boolean isNativeBannerAd) {
            loadAd(null, isNativeBannerAd);
        }

        public void loadAd(String packages, boolean isNativeBannerAd) {
            final String TAG = "ColumbusNativeAdAdapter";
            Logger2.d(TAG, "Zeus-Columbus: mPlacementId:", mPlacementId);
            // Stored before the request so that updateData, run from onAdLoaded, copies the right
            // banner flag.
            mIsNativeBannerAd = isNativeBannerAd;
            String placementIdTemp = mPlacementId;
            if (isTestAd()) {
                Logger2.debug(TAG, "Columbus load native test ad unit");
                placementIdTemp = TEST_NATIVE_UNIT;
            }
            // Any earlier ad object is replaced. The listener is attached before loadAd so that
            // load callbacks reach this wrapper.
            mNativeAd = new NativeAd(mContext, placementIdTemp, mPositionid);
            mNativeAd.setAdEventListener(this);
            mNativeAd.setBucket(mDcid, mConfigBucketId);
            mNativeAd.setMediaExpIds(mMediaExplds);
            mNativeAd.loadAd(packages);
        }

        @Override
        public boolean registerViewForInteraction(View view) {
            // Returns false without registering when the view is null or no ad is held, for
            // example after unregisterView.
            if (view != null && mNativeAd != null) {
                mNativeAd.registerViewForInteraction(view);
                return true;
            }
            return false;
        }


        @Override
        public boolean registerViewForInteraction(View view, List<View> clickView) {
            // An empty click-view list is refused just like a null one.
            if (view != null && clickView != null && !clickView.isEmpty() && mNativeAd != null) {
                mNativeAd.registerViewForInteraction(view, clickView);
                return true;
            }
            return false;
        }

        @Override
        public void unregisterView() {
            // Clearing mNativeAd makes hasExpired true and makes getAdObject, getAdValue and
            // getRealTagID return null or 0, so this wrapper can't be registered again.
            super.unregisterView();
            if (mNativeAd != null) {
                mNativeAd.unregisterView();
                mNativeAd = null;
                final String TAG = "ColumbusNativeAdAdapter";
                Logger2.debug(TAG, "unregisterView");
            }
        }

        @Override
        public boolean hasExpired() {
            // Also counts as expired once the SDK ad is gone, whatever the base class's own timing
            // says.
            return super.hasExpired() || mNativeAd == null;
        }

        @Override
        public void onAdClicked(NativeAd nativeAd) {
            notifyNativeAdClick(ColumbusNativeAd.this);
        }

        @Override
        public void onLoggingImpression(NativeAd nativeAd) {
            notifyNativeAdImpression(ColumbusNativeAd.this);
        }

        @Override
        public void onAdError(NativeAdError adError) {
            final String TAG = "ColumbusNativeAdAdapter";
            Logger2.e(TAG, "Zeus-Columbus error code:" + adError.getErrorCode() + ", Zeus-Columbus error msg:" + adError.getErrorMessage());
            notifyNativeAdFailed(String.valueOf(adError.getErrorCode()));
        }

        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            // Fails with "response is null" when the callback's ad differs from the held ad or
            // isn't loaded. If no ad is held, it proceeds with the callback's ad.
            if (mNativeAd != null && (!mNativeAd.equals(nativeAd) || !mNativeAd.isAdLoaded())) {
                final String adNetworkError = "response is null";
                notifyNativeAdFailed(adNetworkError);
                return;
            } else {
                Logger2.i(TAG, "onAdLoaded");
            }
            updateData(nativeAd);
            notifyNativeAdLoaded(ColumbusNativeAd.this);
        }


        @Override
        public Object getAdObject() {
            return mNativeAd;
        }

        @Override
        public int isLocalAd() {
            // Reports the SDK's source type, or 0 when no ad is held.
            return mNativeAd != null ? mNativeAd.getSourceType() : 0;
        }

        @Override
        public double getAdValue() {
            // The SDK's value for the ad, or 0 when no ad is held.
            return mNativeAd == null ? 0 : mNativeAd.getMo();
        }

        @Override
        public String getAdTypeName() {
            return "mi";
        }

        @Override
        public String getRealTagID() {
            return mNativeAd == null ? null : mNativeAd.getAdInfoTagId();
        }
    }
}
