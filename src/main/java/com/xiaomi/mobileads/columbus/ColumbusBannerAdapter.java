/*
 * Adapts a Columbus BannerAdView to the NativeAdAdapter interface. loadNativeAd reads the extras
 * into adapter fields: placement, sizes, the webview flag, media experiment ids, bucket ids and a
 * weakly held callback. It then builds a ColumbusBannerAd, which configures a new BannerAdView
 * from those fields and loads it, so the fields must be set before construction and before loadAd.
 * getAdsenseList instead wraps a banner already held in AdCachePool, keeping it only if its size
 * matches the sizes from the last load. The inner ad forwards listener events to the adapter and
 * to the callback. Its registerViewForInteraction puts the banner into a container kept in the
 * adapter field mContainerView, which unregisterView and removeAdapterListener clear.
 */
package com.xiaomi.mobileads.columbus;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.miglobaladsdk.bannerad.BannerAdCallback;
import com.xiaomi.miglobaladsdk.bannerad.BannerAdSize;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;
import com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.AdSize;
import com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.BannerAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.BannerAdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.BannerAdView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.cache.AdCachePool;

import app.util4.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ColumbusBannerAdapter extends NativeAdAdapter {

    private static final String TAG = "ColumbusBannerAdapter";
    private static final String BANNER_TEST_AD_UNIT_320_50 = "1.305.2.1";
    private static final String BANNER_TEST_AD_UNIT_300_250 = "1.305.2.5";
    private static final String WEBVIEW_PKG_NAME = "com.google.android.webview";
    private String mPlacementId;
    private ViewGroup mContainerView;
    private List<BannerAdSize> mBannerSizes;
    private List<AdSize> mAdSizeList;
    private String mDcid;
    private String mConfigBucketId;
    /**
     * Changed only when the extras contain "support_webview"; otherwise the value from an earlier
     * load carries over.
     */
    private Boolean mIsWebViewSupported = true;
    private WeakReference<BannerAdCallback> mBannerAdCallback;
    /**
     * Set to the raw context at the start of loadNativeAd so isAppInstalled can use it, then
     * replaced by the application context before the ad is built.
     */
    private Context mContext;
    private int[] mMediaExplds;

    /**
     * Falls back to the given context, which may be null, when there is no application context.
     */
    private Context getApplicationContext(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            return context.getApplicationContext();
        }
        return context;
    }

    /**
     * Needs mContext to be set first. Only NameNotFoundException counts as "not installed".
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager packageManager = mContext.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.f(TAG, "isAppInstalled exception", e);
            return false;
        }
    }

    @Override
    public String getAdKeyType() {
        return "mib";
    }

    @Override
    public String getReportPkgName(String sourceChannel) {
        return "mib";
    }

    @Override
    public int getReportRes(String reportChannel) {
        return 0;
    }

    @Override
    public long getDefaultCacheTime() {
        return 2400000L;
    }

    /**
     * Uses the size list from the last loadNativeAd. If that list holds 320x50 and 300x250 and the
     * cached banner is 320x50, one ad is returned; a 728x90 banner gives an empty list. A size
     * listed twice yields two wrappers around the same view. With no list recorded, any size is
     * accepted.
     */
    @Override
    public List<INativeAd> getAdsenseList(String placementId, int count) {
        Logger2.b(TAG, "getAdsenseList: " + placementId);
        BannerAdView bannerAdView = AdCachePool.getAdsenseBanner(placementId);
        if (bannerAdView == null) {
            Logger2.b(TAG, "bannerAdView is null");
            return Collections.emptyList();
        }
        ArrayList<INativeAd> resultPool = new ArrayList<>();
        AdSize sizeFromBanner = bannerAdView.getAdSize();
        if (sizeFromBanner == null) {
            Logger2.b(TAG, "adSize is null");
            return resultPool;
        }
        if (mAdSizeList != null && !mAdSizeList.isEmpty()) {
            for (AdSize requestSize : mAdSizeList) {
                if (sizeFromBanner.getHeight() == requestSize.getHeight()
                        && sizeFromBanner.getWidth() == requestSize.getWidth()) {
                    resultPool.add(new ColumbusBannerAd(placementId, bannerAdView, false));
                }
            }
        } else {
            resultPool.add(new ColumbusBannerAd(placementId, bannerAdView, false));
        }
        Logger2.b(TAG, "mResultPool" + resultPool.size());
        return resultPool;
    }

    @Override
    public void loadNativeAd(final Context context, final Map<String, Object> map) {
        Logger2.i(TAG, "load Mi banner");
        mContext = context;
        // mContext is already assigned even when validation fails here.
        if (!extrasAreValid(map)) {
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        if (context == null) {
            Logger2.i(TAG, "context is null");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        // A false value only logs and continues loading. A true value fails the load with a text
        // message, not a numeric code, when the webview package is not installed.
        if (map.containsKey("support_webview")) {
            mIsWebViewSupported = (Boolean) map.get("support_webview");
            if (!mIsWebViewSupported) {
                Logger2.e(TAG, "webview banner is not supported!");
            } else {
                if (!isAppInstalled(WEBVIEW_PKG_NAME)) {
                    notifyNativeAdFailed("webview is updating and is unavailable now");
                    return;
                }
            }
        }

        Object object = map.get("extra_object");
        if (object instanceof BannerAdCallback) {
            mBannerAdCallback = new WeakReference<BannerAdCallback>((BannerAdCallback) object);
        } else {
            mBannerAdCallback = null;
        }
        // Reset so that a load without "mediaExplds" passes null to the banner view.
        mMediaExplds = null;
        try {
            // A comma-separated int list, e.g. "3,7" gives [3, 7]. A part that fails to parse is
            // logged and left out.
            if (map.containsKey("mediaExplds")) {
                String mediaExpldsString = (String) map.get("mediaExplds");
                if (!TextUtils.isEmpty(mediaExpldsString)) {
                    String[] mediaExpldsStrings = mediaExpldsString.split(",");
                    int[] ids = new int[mediaExpldsStrings.length];
                    int count = 0;
                    for (int i = 0; i < mediaExpldsStrings.length; i++) {
                        try {
                            ids[count] = Integer.parseInt(mediaExpldsStrings[i].trim());
                            count++;
                        } catch (NumberFormatException e) {
                            Logger2.e(TAG, "get mediaExplds error");
                        }
                    }
                    // For "4,,9" the array has 3 slots, the empty part fails to parse, count ends
                    // at 2, and copyOf trims the result to [4, 9].
                    mMediaExplds = Arrays.copyOf(ids, count);
                }
            }
        } catch (Exception e) {
            Logger2.e(TAG, "get mediaExplds error");
        }
        // Null when the key is absent; a non-String value throws a ClassCastException here.
        mPlacementId = (String) map.get("placementid");
        if (map.containsKey("banner_ad_sizes")) {
            // Unchecked cast: the elements are only cast to BannerAdSize in the loop below, so a
            // list of another type fails there.
            mBannerSizes = (List<BannerAdSize>) map.get("banner_ad_sizes");
        } else {
            mBannerSizes = null;
        }
        if (mBannerSizes == null || mBannerSizes.isEmpty()) {
            Logger2.e(TAG, "MiAdSize cannot be null");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        // A new list on each load; getAdsenseList filters cached banners by it.
        mAdSizeList = new ArrayList<>();
        for (BannerAdSize adSize : mBannerSizes) {
            AdSize columbusAdSize =
                    new AdSize(adSize.getWidth(), adSize.getHeight());
            mAdSizeList.add(columbusAdSize);
        }
        // Only a String replaces the stored value, so an absent key or a value of another type
        // keeps the value from an earlier load.
        if (map.containsKey("dcid")) {
            Object dcidObject = map.get("dcid");
            if (dcidObject instanceof String) {
                mDcid = (String) dcidObject;
            }
        }
        if (map.containsKey("configBucketId")) {
            Object bucketIdObject = map.get("configBucketId");
            if (bucketIdObject instanceof String) {
                mConfigBucketId = (String) bucketIdObject;
            }
        }

        // The BannerAdView is built with the application context when one exists.
        mContext = getApplicationContext(context);
        final ColumbusBannerAd bannerAd =
                new ColumbusBannerAd(mContext,
                        mPlacementId, mAdSizeList,
                        mIsWebViewSupported,
                        isTestMode(map),
                        getLid(map));
        // The ad is not stored here; on success it reaches the adapter's listener through
        // notifyNativeAdLoaded.
        bannerAd.loadAd();
    }

    /**
     * The first constructor builds and configures a fresh BannerAdView for loading. The second
     * wraps a view taken from AdCachePool. Both make this wrapper the view's event listener.
     */
    public class ColumbusBannerAd extends BaseNativeAd implements BannerAdListener {
        private BannerAdView mBannerAdView;
        private INativeAd.IOnBannerClosedListener mIOnBannerClosedListener;

        public ColumbusBannerAd(Context context, String placeId, List<AdSize> list, boolean isSupported,
                                boolean isTest, String bid) {
            setIsTestAd(isTest);
            setLid(bid);
            String tmpPlacedId = placeId;
            // With both BANNER and MEDIUM_RECTANGLE in the list, the 320x50 unit wins. Any other
            // size keeps the real placement id and only logs a warning.
            if (isTest && list != null) {
                if (list.contains(AdSize.BANNER)) {
                    Logger2.b(TAG, "Columbus load banner test 320x50 unit");
                    tmpPlacedId = BANNER_TEST_AD_UNIT_320_50;
                } else if (list.contains(AdSize.MEDIUM_RECTANGLE)) {
                    Logger2.b(TAG, "Columbus load banner test 300x250 unit");
                    tmpPlacedId = BANNER_TEST_AD_UNIT_300_250;
                } else {
                    Logger2.w(TAG, "Columbus test mode not support for banner size:" + list);
                }
            }
            Logger2.e(TAG, "isSupported" + isSupported);
            mBannerAdView = new BannerAdView(context);
            mBannerAdView.setPlaceId(tmpPlacedId);
            mBannerAdView.setAdSizeList(list);
            mBannerAdView.setWebViewAllowed(isSupported);
            // Reads the adapter's mDcid and mConfigBucketId, which loadNativeAd sets before this
            // constructor runs.
            mBannerAdView.setBucket(mDcid, mConfigBucketId);
            mBannerAdView.setAdEventListener(this);
        }

        /**
         * When expire is false the cache time is set to Long.MAX_VALUE, so the wrapped view does
         * not age out by cache time. The ad id and landing page URL are copied from the view.
         */
        public ColumbusBannerAd(String placeId, BannerAdView bannerAdView, boolean expire) {
            mBannerAdView = bannerAdView;
            mBannerAdView.setPlaceId(placeId);
            mBannerAdView.setAdEventListener(this);
            if (!expire) {
                setCacheTime(Long.MAX_VALUE);
            }
            setAdId(bannerAdView.getID());
            setLandingPageUrl(bannerAdView.getLandingPageUrl());
        }

        @Override
        public void setBannerClosedListener(INativeAd.IOnBannerClosedListener listener) {
            Logger2.b(TAG, "setBannerClosedListener");
            mIOnBannerClosedListener = listener;
        }

        private void removeViewFromParent(View view) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup == null) {
                return;
            }
            viewGroup.removeView(view);
        }

        public void loadAd() {
            Logger2.b(TAG, "loadAd");
            // mMediaExplds is read from the adapter when loadAd runs, not when the ad is
            // constructed.
            mBannerAdView.setMediaExpIds(mMediaExplds);
            mBannerAdView.loadAd();
        }

        @Override
        public void unregisterView() {
            super.unregisterView();
            mIOnBannerClosedListener = null;
            // mContainerView belongs to the adapter and is shared by all its banner ads, so
            // unregistering any one of them empties the last registered container.
            if (mContainerView != null) {
                mContainerView.removeAllViews();
                mContainerView = null;
            }
            if (mBannerAdView != null) {
                // Once destroyed, a later registerViewForInteraction returns false and isLocalAd
                // returns 0.
                mBannerAdView.destroy();
                mBannerAdView = null;
            }
        }

        @Override
        public Object getAdObject() {
            return mBannerAdView;
        }

        @Override
        public String getAdTypeName() {
            return "mib";
        }

        @Override
        public boolean registerViewForInteraction(View container) {
            Logger2.b(TAG, "registerViewForInteraction");
            // Cleared first so that a call that fails leaves no stale container behind.
            mContainerView = null;
            if (container == null) {
                Logger2.e(TAG, "Container is null!");
                return false;
            }
            if (container instanceof ViewGroup) {
                mContainerView = (ViewGroup) container;
            } else {
                Logger2.e(TAG, "Container is not ViewGroup!");
                return false;
            }
            // This check fails once unregisterView has destroyed the banner.
            if (mContainerView == null || mBannerAdView == null) {
                Logger2.e(TAG, "mBannerAdView is null!");
                return false;
            }
            mContainerView.removeAllViews();
            // An Android view can have only one parent, and addView throws IllegalStateException
            // otherwise. The banner is therefore detached before it is added, for example when it
            // is moved to a new container.
            removeViewFromParent(mBannerAdView);
            mContainerView.addView(mBannerAdView);
            return true;
        }

        @Override
        public void onLoggingImpression() {
            notifyNativeAdImpression(this);
        }

        @Override
        public void onAdError(BannerAdError error) {
            Logger2.e(TAG, "Zeus-Columbus error code:" + error.getErrorCode()
                    + ", Zeus-Columbus error msg:" + error.getErrorMessage());
            ColumbusBannerAdapter.this.notifyNativeAdFailed(String.valueOf(error.getErrorCode()));
        }

        @Override
        public void onAdLoaded(int width, int height) {
            Logger2.b(TAG, "onAdLoaded width:" + width + "height:" + height);
            // The loaded callback alone is not enough: if the view reports that it is not loaded,
            // a failure is reported instead.
            if (!mBannerAdView.isAdLoaded()) {
                ColumbusBannerAdapter.this.notifyNativeAdFailed("response is null");
                return;
            }
            Logger2.i(TAG, "onAdLoaded");
            ColumbusBannerAdapter.this.notifyNativeAdLoaded(this);
            // The adapter is notified before the external callback receives the size.
            if (mBannerAdCallback != null) {
                BannerAdCallback callback = mBannerAdCallback.get();
                if (callback != null) {
                    callback.adLoaded(width, height);
                }
            }
        }

        @Override
        public void onAdClosed() {
            Logger2.b(TAG, "onAdClosed");
            if (mBannerAdCallback != null) {
                BannerAdCallback callback = mBannerAdCallback.get();
                if (callback != null) {
                    callback.adClosed();
                }
            }
            // Both the weak callback and the listener set through setBannerClosedListener are told
            // about the close; either may be absent.
            if (mIOnBannerClosedListener != null) {
                mIOnBannerClosedListener.onBannerClosed();
            }

        }

        @Override
        public void onAdClicked() {
            notifyNativeAdClick(this);
        }

        @Override
        public boolean isNativeAd() {
            return false;
        }

        @Override
        public int isLocalAd() {
            // Returns the view's source type, or 0 after unregisterView.
            if (mBannerAdView != null) {
                return mBannerAdView.getSourceType();
            }
            return 0;
        }
    }

    @Override
    public void removeAdapterListener() {
        setNativeAdAdapterListener(null);
        if (mContainerView != null) {
            mContainerView.removeAllViews();
            mContainerView = null;
        }
    }
}
