/*
 * Connects the myTarget SDK to the host framework's NativeAdAdapter for regular native and
 * native-banner ads. loadNativeAd copies the request extras into outer fields and then starts one
 * of four inner classes. A load_size above 1 selects a batch loader; otherwise a single-ad wrapper
 * is used, in either the native or the native-banner form. The inner classes are non-static and
 * read those outer fields when they run, so loadNativeAd must set them first. SDK callbacks become
 * the base class's loaded, failed, impression and click notifications, and each loaded ad is
 * wrapped as a BaseNativeAd holding its text and image URLs.
 */
package com.xiaomi.mobileads.mytarget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.my.target.common.MyTargetPrivacy;
import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.NativeAdLoader;
import com.my.target.nativeads.NativeBannerAd;
import com.my.target.nativeads.NativeBannerAdLoader;
import com.my.target.nativeads.banners.NativeBanner;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.LoadConfigBean;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.Logger;

public class MyTargetNativeAdapter extends NativeAdAdapter {
    private static final String TAG = "MyTargetNativeAdapter";

    /**
     * Kept so getAdChoicesOptions can read the load configuration after loadNativeAd has returned.
     */
    private Map<String, Object> mExtras;

    private Context mContext;

    /**
     * Written by loadNativeAd and read by the inner classes each time they build a request, so a
     * later loadNativeAd call changes what they read from then on.
     */
    private String mPlacementId;
    private String mGaid;
    private String mPayLoad;

    @Override
    public void loadNativeAd(final Context context, Map<String, Object> localExtras) {
        // Stored before the checks, so these fields hold this request's values even when it fails
        // early.
        mContext = context;
        mExtras = localExtras;
        // The validity check is inherited. A rejected map fails the request with 10009 in string
        // form, before any SDK call is made.
        if (!extrasAreValid(localExtras)) {
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        // Checked after the extras, and reported with the same code as a rejected map.
        if (context == null) {
            Logger.i(TAG,"context is null");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        boolean isNonPersonalizedAd = false;
        // The value is cast directly, so it must be a Boolean. The flag is inverted before it is
        // sent: true (non-personalized) passes false as user consent. The setter is static on the
        // SDK and is not tied to this one ad. When the key is absent, consent is left untouched.
        if (localExtras.containsKey("is_non_personalized_ad")) {
            isNonPersonalizedAd = (boolean) localExtras.get("is_non_personalized_ad");
            Logger.b(TAG,"isNonPersonalizedAd: " + isNonPersonalizedAd);
            MyTargetPrivacy.setUserConsent(!isNonPersonalizedAd);

        }
        boolean isNativeBannerAd = false;
        // Unlike the consent flag, a non-Boolean value here is ignored, and the request falls back
        // to a regular native ad.
        if (localExtras.containsKey("is_native_banner")) {
            Object isNativeBannerAdObj = localExtras.get("is_native_banner");
            if (isNativeBannerAdObj instanceof Boolean) {
                isNativeBannerAd = (boolean) isNativeBannerAdObj;
            }
        }
        Logger.b(TAG,"isNativeBannerAd: " + isNativeBannerAd);
        // Each inner class parses this with Integer.valueOf. A missing or non-numeric id throws
        // inside the try block below, and the request ends as "MyTargetNativeAd load error".
        mPlacementId = (String) mExtras.get("placementid");
        int loadSize = 1;

        // The cast unboxes an Integer. A null, a Long or a String throws, the exception is
        // swallowed and the size stays 1. For example, "3" stored as a String still produces a
        // single-ad request.
        try {
            if (mExtras.containsKey("load_size")) {
                loadSize = (int) mExtras.get("load_size");
            }
        } catch (Exception e) {
            // keep the default load size
        }
        // Reset on every call so a value from an earlier request is not reused. A cast failure is
        // logged and leaves the id null.
        mGaid = null;
        try {
            if (mExtras.containsKey("extra_gaid")) {
                mGaid = (String) mExtras.get("extra_gaid");
            }
        } catch (Exception e) {
            Logger.f(TAG,"Get gaid exception", e);
        }
        // Kept only when it is a String. Any other type leaves the request as a plain, non-bid
        // load.
        mPayLoad = null;
        if (localExtras.containsKey("payLoad")) {
            Object payloadObj = localExtras.get("payLoad");
            if (payloadObj instanceof String) {
                mPayLoad = (String) payloadObj;
            }
        }

        // Routing examples: a native banner with load_size 3 goes to MyTargetBannerAdsAdapter, and
        // a native ad with load_size 1, 0 or a negative value goes to MyTargetNativeAd. The bid
        // payload and AdChoices placement are applied only on the single-ad paths.
        try {
            if (isNativeBannerAd) {
                Logger.b(TAG,"request mytarget NativeBanner AD");
                if (loadSize > 1) {
                    MyTargetBannerAdsAdapter myTargetBannerAdsAdapter = new MyTargetBannerAdsAdapter();
                    myTargetBannerAdsAdapter.loadNativeAd(loadSize);
                } else {
                    MyTargetNativeBannerAd myTargetNativeBannerAd = new MyTargetNativeBannerAd();
                    myTargetNativeBannerAd.loadAd();
                }
            } else {
                Logger.b(TAG,"request mytarget Native AD");
                if (loadSize > 1) {
                    MyTargetAdsAdapter myTargetAdsAdapter = new MyTargetAdsAdapter();
                    myTargetAdsAdapter.loadNativeAd(loadSize);
                } else {
                    MyTargetNativeAd myTargetNativeAd = new MyTargetNativeAd();
                    myTargetNativeAd.loadAd();
                }
            }
        } catch (Exception e) {
            notifyNativeAdFailed("MyTargetNativeAd load error");
            Logger.f(TAG,"MyTargetNativeAd load error", e);
        }
    }

    @Override
    public String getAdKeyType() {
        // The same key is returned by getReportPkgName and by each wrapper's getAdTypeName.
        return "mt";
    }

    @Override
    public long getDefaultCacheTime() {
        // This is a fixed value, independent of the request.
        return 1800000L;
    }

    @Override
    public String getReportPkgName(String adType) {
        return "mt";
    }

    @Override
    public int getReportRes(String adType) {
        return 0;
    }

    /**
     * Requests several native-banner ads in one call and reports them together as one list.
     */
    public class MyTargetBannerAdsAdapter implements NativeBannerAdLoader.OnLoad {
        private NativeBannerAdLoader mNativeBannerAdLoader;

        public void loadNativeAd(final int size) {
            // loadNativeAd calls this only when load_size is above 1. The advertising id is null
            // when extra_gaid was absent or could not be cast.
            mNativeBannerAdLoader = NativeBannerAdLoader.newLoader(Integer.valueOf(mPlacementId).intValue(), size, mContext);
            mNativeBannerAdLoader.getCustomParams().setCustomParam("advertising_id", mGaid);
            mNativeBannerAdLoader.getCustomParams().setCustomParam("advertising_tracking_enabled", "1");
            // The listener is attached before load() starts the request.
            mNativeBannerAdLoader.setOnLoad(this);
            Logger.b(TAG,"loadNativeAds: " + size);
            mNativeBannerAdLoader.load();
        }

        @Override
        public void onLoad(@NonNull List<NativeBannerAd> list) {
            // Each ad is wrapped through the constructor that makes the wrapper its listener, so
            // later shows and clicks are reported against that wrapper. An empty list fails with
            // 10002; a list of any other size is passed on whole.
            List<INativeAd> myTargetNativeAds = new ArrayList<>();
            for (final NativeBannerAd nativeBannerAd : list) {
                MyTargetNativeBannerAd myTargetNativeBannerAd = new MyTargetNativeBannerAd(nativeBannerAd);
                myTargetNativeAds.add(myTargetNativeBannerAd);
            }
            Logger.b(TAG,"MyTargetAds ResultPool: " + myTargetNativeAds.size());
            if (myTargetNativeAds.isEmpty()) {
                notifyNativeAdFailed(String.valueOf(10002));
            } else {
                notifyNativeAdLoaded(myTargetNativeAds);
            }
        }
    }

    /**
     * Wraps one native-banner ad. The ad is either requested by the wrapper itself through loadAd,
     * or was already loaded by the batch loader.
     */
    public class MyTargetNativeBannerAd extends BaseNativeAd implements NativeBannerAd.NativeBannerAdListener {
        private NativeBannerAd mNativeBannerAd;

        /**
         * Used on the single-ad path. Nothing is requested until loadAd runs.
         */
        public MyTargetNativeBannerAd() {
            mNativeBannerAd = new NativeBannerAd(Integer.valueOf(mPlacementId).intValue(), mContext);
        }

        /**
         * On the batch path, the newly built ad is replaced by the given one. That ad is already
         * loaded, so its fields are copied at once and loadAd is not needed.
         */
        public MyTargetNativeBannerAd(@NonNull NativeBannerAd nativeBannerAd) {
            mNativeBannerAd = new NativeBannerAd(Integer.valueOf(mPlacementId).intValue(), mContext);
            mNativeBannerAd = nativeBannerAd;
            if (mNativeBannerAd != null) {
                mNativeBannerAd.setListener(MyTargetNativeBannerAd.this);
                NativeBanner banner = nativeBannerAd.getBanner();
                if (banner != null) {
                    updateData(banner);
                }
            }
        }

        /**
         * Does nothing once unregisterView has released the ad. Parameters, listener and AdChoices
         * placement are all set before the request starts. A non-empty payload is sent with
         * loadFromBid; otherwise a plain load by placement id is made.
         */
        public void loadAd() {
            Logger.i(TAG,"loadAd");
            if (mNativeBannerAd != null) {
                mNativeBannerAd.getCustomParams().setCustomParam("advertising_id", mGaid);
                mNativeBannerAd.getCustomParams().setCustomParam("advertising_tracking_enabled", "1");
                mNativeBannerAd.setListener(this);
                int adChoicesOptions = getAdChoicesOptions();
                mNativeBannerAd.setAdChoicesPlacement(adChoicesOptions);
                if (!TextUtils.isEmpty(mPayLoad)) {
                    Logger.b(TAG,"loaded -> request mt bid nativeBanner");
                    mNativeBannerAd.loadFromBid(mPayLoad);
                } else {
                    mNativeBannerAd.load();
                }
            }
        }

        // Maps the configured AdChoices position to the myTarget placement value
        private int getAdChoicesOptions() {
            // Mapping: top-left gives 1, top-right 0, bottom-left 3 and bottom-right 2. With no
            // load_config_adapter entry, any other position, or a failed cast (which is logged),
            // the result stays 0.
            int adChoiceOptions = 0;
            try {
                LoadConfigBean loadConfigBean = null;
                if (mExtras.containsKey("load_config_adapter")) {
                    loadConfigBean = (LoadConfigBean) mExtras.get("load_config_adapter");
                }
                if (loadConfigBean != null) {
                    if (loadConfigBean.positionAB == LoadConfigBean.NativeAdOptions.ADCHOICES_TOP_LEFT) {
                        adChoiceOptions = 1;
                    } else if (loadConfigBean.positionAB == LoadConfigBean.NativeAdOptions.ADCHOICES_TOP_RIGHT) {
                        adChoiceOptions = 0;
                    } else if (loadConfigBean.positionAB == LoadConfigBean.NativeAdOptions.ADCHOICES_BOTTOM_LEFT) {
                        adChoiceOptions = 3;
                    } else if (loadConfigBean.positionAB == LoadConfigBean.NativeAdOptions.ADCHOICES_BOTTOM_RIGHT) {
                        adChoiceOptions = 2;
                    }
                }
            } catch (Exception e) {
                Logger.f(TAG,"getAdChoicesOptions exception", e);
            }
            return adChoiceOptions;
        }

        @Override
        public boolean registerViewForInteraction(View view) {
            if (mNativeBannerAd != null) {
                mNativeBannerAd.registerView(view);
            }
            return true;
        }

        @Override
        public boolean registerViewForInteraction(View mainView, List<View> clickableViews) {
            if (mNativeBannerAd != null) {
                mNativeBannerAd.registerView(mainView, clickableViews);
            }
            return true;
        }

        @Override
        public boolean registerViewForInteraction(View mainView, List<View> clickableViews, View... privacyViews) {
            if (clickableViews == null) {
                return registerViewForInteraction(mainView);
            } else {
                return registerViewForInteraction(mainView, clickableViews);
            }
        }

        @Override
        public void unregisterView() {
            if (mNativeBannerAd != null) {
                // The listener is cleared first, so no show or click reaches this wrapper after
                // release. Nulling the ad turns later register and load calls into no-ops and
                // makes getAdObject return null.
                mNativeBannerAd.setListener(null);
                mNativeBannerAd.unregisterView();
                mNativeBannerAd = null;
            }
        }

        @Override
        public Object getAdObject() {
            return mNativeBannerAd;
        }

        @Override
        public String getAdTypeName() {
            return "mt";
        }

        @Override
        public boolean isNativeAd() {
            return true;
        }

        @Override
        public void onLoad(@NonNull NativeBanner nativeBanner, @NonNull NativeBannerAd nativeBannerAd) {
            if (nativeBannerAd != null) {
                NativeBanner banner = nativeBannerAd.getBanner();
                if (banner != null) {
                    updateData(banner);

                    MyTargetNativeAdapter.this.notifyNativeAdLoaded(MyTargetNativeBannerAd.this);
                    Logger.i(TAG,"onAdLoadFinish");
                    return;
                }
            }
            MyTargetNativeAdapter.this.notifyNativeAdFailed("MyTargetNativeAdapter onAdLoaded no fill");

        }

        @Override
        public void onNoAd(@NonNull String s, @NonNull NativeBannerAd nativeBannerAd) {
            Logger.e(TAG,"onNoAd, errorMsg: " + s);
            MyTargetNativeAdapter.this.notifyNativeAdFailed(s);
        }

        @Override
        public void onShow(@NonNull NativeBannerAd nativeBannerAd) {
            Logger.i(TAG,"onShow");
            notifyNativeAdImpression(MyTargetNativeBannerAd.this);
        }

        @Override
        public void onClick(@NonNull NativeBannerAd nativeBannerAd) {
            Logger.i(TAG,"onClick");
            notifyNativeAdClick(MyTargetNativeBannerAd.this);
        }

        /**
         * The icon URL is set only when an icon exists. Text and rating are copied as given, and
         * the ad is flagged as a native banner, which MyTargetNativeAd wrappers never do.
         */
        private void updateData(NativeBanner nativeBanner) {
            if (nativeBanner.getIcon() != null) {
                setAdIconUrl(nativeBanner.getIcon().getUrl());
            }
            setTitle(nativeBanner.getTitle());
            setAdBody(nativeBanner.getDescription());
            setAdCallToAction(nativeBanner.getCtaText());
            setAdStarRate(nativeBanner.getRating());
            setIsNativeBannerAd(true);
        }
    }

    /**
     * Same batch flow as MyTargetBannerAdsAdapter, but for regular native ads.
     */
    public class MyTargetAdsAdapter implements NativeAdLoader.OnLoad {
        private NativeAdLoader mNativeAdLoader;

        public void loadNativeAd(final int size) {
            mNativeAdLoader = NativeAdLoader.newLoader(Integer.valueOf(mPlacementId).intValue(), size, mContext);
            mNativeAdLoader.getCustomParams().setCustomParam("advertising_id", mGaid);
            mNativeAdLoader.getCustomParams().setCustomParam("advertising_tracking_enabled", "1");
            mNativeAdLoader.setOnLoad(this);
            Logger.b(TAG,"loadNativeAds: " + size);
            mNativeAdLoader.load();
        }

        @Override
        public void onLoad(List<NativeAd> list) {
            // An empty result fails with 10002; otherwise every wrapper is reported in one list.
            List<INativeAd> myTargetNativeAds = new ArrayList<>();
            for (final NativeAd nativeAd : list) {
                MyTargetNativeAd myTargetNativeAd = new MyTargetNativeAd(nativeAd);
                myTargetNativeAds.add(myTargetNativeAd);
            }
            Logger.b(TAG,"MyTargetAds ResultPool: " + myTargetNativeAds.size());
            if (myTargetNativeAds.isEmpty()) {
                notifyNativeAdFailed(String.valueOf(10002));
            } else {
                notifyNativeAdLoaded(myTargetNativeAds);
            }
        }
    }

    /**
     * Wraps one regular native ad. It follows the same lifecycle as MyTargetNativeBannerAd and
     * also receives video callbacks.
     */
    public class MyTargetNativeAd extends BaseNativeAd implements NativeAd.NativeAdListener {
        private NativeAd nativeAd;

        public MyTargetNativeAd() {
            nativeAd = new NativeAd(Integer.valueOf(mPlacementId).intValue(), mContext);
        }

        /**
         * The given ad replaces the one just built. The ad's listener is switched to this wrapper
         * and its banner is copied straight away.
         */
        public MyTargetNativeAd(@NonNull NativeAd nativeAd) {
            this.nativeAd = new NativeAd(Integer.valueOf(mPlacementId).intValue(), mContext);
            this.nativeAd = nativeAd;
            if (this.nativeAd != null) {
                this.nativeAd.setListener(MyTargetNativeAd.this);
                NativePromoBanner banner = nativeAd.getBanner();
                if (banner != null) {
                    updateData(banner);
                }
            }
        }


        /**
         * Skipped after unregisterView. A non-empty payload selects loadFromBid.
         */
        public void loadAd() {
            Logger.i(TAG,"loadAd");
            if (nativeAd != null) {
                nativeAd.getCustomParams().setCustomParam("advertising_id", mGaid);
                nativeAd.getCustomParams().setCustomParam("advertising_tracking_enabled", "1");
                nativeAd.setListener(this);
                int adChoicesOptions = getAdChoicesOptions();
                nativeAd.setAdChoicesPlacement(adChoicesOptions);
                if (!TextUtils.isEmpty(mPayLoad)) {
                    Logger.b(TAG,"loaded -> request mt bid native");
                    nativeAd.loadFromBid(mPayLoad);
                } else {
                    nativeAd.load();
                }
            }
        }

        // Maps the configured AdChoices position to the myTarget placement value
        private int getAdChoicesOptions() {
            // Same mapping as the banner wrapper: bottom-left gives 3, for example, and anything
            // unmatched gives 0.
            int adChoiceOptions = 0;
            try {
                LoadConfigBean loadConfigBean = null;
                if (mExtras.containsKey("load_config_adapter")) {
                    loadConfigBean = (LoadConfigBean) mExtras.get("load_config_adapter");
                }
                if (loadConfigBean != null) {
                    if (loadConfigBean.positionAB == LoadConfigBean.NativeAdOptions.ADCHOICES_TOP_LEFT) {
                        adChoiceOptions = 1;
                    } else if (loadConfigBean.positionAB == LoadConfigBean.NativeAdOptions.ADCHOICES_TOP_RIGHT) {
                        adChoiceOptions = 0;
                    } else if (loadConfigBean.positionAB == LoadConfigBean.NativeAdOptions.ADCHOICES_BOTTOM_LEFT) {
                        adChoiceOptions = 3;
                    } else if (loadConfigBean.positionAB == LoadConfigBean.NativeAdOptions.ADCHOICES_BOTTOM_RIGHT) {
                        adChoiceOptions = 2;
                    }
                }
            } catch (Exception e) {
                Logger.f(TAG,"getAdChoicesOptions exception", e);
            }
            return adChoiceOptions;
        }

        @Override
        public boolean registerViewForInteraction(View view) {
            // Returns true whether or not an ad is present.
            if (nativeAd != null) {
                nativeAd.registerView(view);
            }
            return true;
        }

        @Override
        public boolean registerViewForInteraction(View mainView, List<View> clickableViews) {
            if (nativeAd != null) {
                nativeAd.registerView(mainView, clickableViews);
            }
            return true;
        }

        @Override
        public boolean registerViewForInteraction(View mainView, List<View> clickableViews,  View... privacyViews) {
            if (clickableViews == null) {
                return registerViewForInteraction(mainView);
            } else {
                return registerViewForInteraction(mainView, clickableViews);
            }
        }

        @Override
        public void unregisterView() {
            if (nativeAd != null) {
                // Detached before release, so no callback arrives after the ad is gone.
                nativeAd.setListener(null);
                nativeAd.unregisterView();
                nativeAd = null;
            }
        }

        @Override
        public Object getAdObject() {
            return nativeAd;
        }

        @Override
        public String getAdTypeName() {
            return "mt";
        }

        @Override
        public boolean isNativeAd() {
            return true;
        }

        @Override
        public void onLoad(NativePromoBanner nativePromoBanner, @NonNull NativeAd nativeAd) {
            // An ad without a banner is reported as no fill rather than as loaded.
            if (nativeAd != null) {
                NativePromoBanner banner = nativeAd.getBanner();
                if (banner != null) {
                    updateData(banner);
                    MyTargetNativeAdapter.this.notifyNativeAdLoaded(MyTargetNativeAd.this);
                    Logger.i(TAG,"onAdLoadFinish");
                    return;
                }
            }
            MyTargetNativeAdapter.this.notifyNativeAdFailed("MyTargetNativeAdapter onAdLoaded no fill");
        }

        @Override
        public void onNoAd(String s, @NonNull NativeAd nativeAd) {
            Logger.e(TAG,"onNoAd, errorMsg: " + s);
            MyTargetNativeAdapter.this.notifyNativeAdFailed(s);
        }

        @Override
        public void onShow(@NonNull NativeAd nativeAd) {
            Logger.i(TAG,"onShow");
            // This wrapper is the object the adapter delivered as loaded.
            notifyNativeAdImpression(MyTargetNativeAd.this);
        }

        @Override
        public void onClick(@NonNull NativeAd nativeAd) {
            Logger.i(TAG,"onClick");
            notifyNativeAdClick(MyTargetNativeAd.this);
        }

        /**
         * Video events are only logged; nothing is reported to the adapter.
         */
        @Override
        public void onVideoPlay(@NonNull NativeAd nativeAd) {
            Logger.i(TAG,"onVideoPlay");
        }

        @Override
        public void onVideoPause(@NonNull NativeAd nativeAd) {
            Logger.i(TAG,"onVideoPause");
        }

        @Override
        public void onVideoComplete(@NonNull NativeAd nativeAd) {
            Logger.i(TAG,"onVideoComplete");
        }

        /**
         * The cover image and icon URLs are set only when present, and text and rating are copied
         * as given. The native-banner flag is not set here.
         */
        private void updateData(NativePromoBanner nativeBanner) {
            if (nativeBanner.getImage() != null) {
                setAdCoverImageUrl(nativeBanner.getImage().getUrl());
            }
            if (nativeBanner.getIcon() != null) {
                setAdIconUrl(nativeBanner.getIcon().getUrl());
            }
            setTitle(nativeBanner.getTitle());
            setAdBody(nativeBanner.getDescription());
            setAdCallToAction(nativeBanner.getCtaText());
            setAdStarRate(nativeBanner.getRating());
        }
    }
}
