/*
 * Loads native and icon ads through the Google Mobile Ads next-gen SDK and hands them to the host
 * SDK's native-ad pipeline. loadNativeAd checks its inputs, collects request options from a
 * LoadConfigBean and the extras map, and posts a load task to the UI thread. That task runs at
 * once when AdmobAdapterConfiguration reports init finished; otherwise it is queued until then.
 * The task builds an AdmobAdsAdapter or an AdmobIconAdsAdapter, which assembles and sends the
 * request, wraps the result in AdmobNativeAd on the UI thread and reports it through the adapter
 * it holds weakly. AdmobNativeAd copies the ad's fields into BaseNativeAd, forwards click,
 * impression, paid and video events, and in unregisterView removes the callbacks and destroys the
 * ad. One static CorrelatorPool lets icon requests with the same lid share a correlator for two
 * minutes.
 */
package com.xiaomi.mobileads.admob;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.mediation.admob.AdMobAdapter;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesPlacement;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.Correlator;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.Image;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.VideoController;
import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions;
import com.google.android.libraries.ads.mobile.sdk.iconad.IconAd;
import com.google.android.libraries.ads.mobile.sdk.iconad.IconAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.iconad.IconAdPlacement;
import com.google.android.libraries.ads.mobile.sdk.iconad.IconAdRequest;
import com.google.android.libraries.ads.mobile.sdk.nativead.CustomNativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaContent;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.LoadConfigBean;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;
import com.xiaomi.utils.ThreadHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

/**
 * Entry point the host SDK calls. The ad type key "ab" comes back from getAdKeyType,
 * getReportPkgName and AdmobNativeAd.getAdTypeName alike, so changing it means changing all three.
 */
public class AdmobNativeAdapter extends NativeAdAdapter {

    /**
     * Used by every log call, including those in the nested static classes, which can reach it
     * because it is static.
     */
    private static final String TAG = "AdmobNextGenNativeAdapter";

    /**
     * Replaces the real placement in native requests when test mode is on and the system-property
     * test flag is off.
     */
    private static final String TEST_NATIVE_UNIT = "ca-app-pub-3940256099942544/2247696110";

    /**
     * Icon counterpart of TEST_NATIVE_UNIT, applied under the same two conditions in
     * AdmobIconAdsAdapter.loadAds.
     */
    private static final String TEST_ICON_UNIT = "ca-app-pub-3940256099942544/1476272466";

    // 是否隐藏 iconAd 的 transparencycheck 图标
    private static boolean sHideIconAdChoice = true;

    /**
     * Maps positionAB to an AdChoices corner. A null bean, or any value other than the three
     * constants checked, gives TOP_RIGHT. For example, ADCHOICES_BOTTOM_LEFT gives BOTTOM_LEFT,
     * and an unknown value gives TOP_RIGHT.
     */
    private AdChoicesPlacement getAdChoicesOptions(LoadConfigBean loadConfigBean){
        AdChoicesPlacement adChoicesPosition = AdChoicesPlacement.TOP_RIGHT;
        if (loadConfigBean != null) {
            if(loadConfigBean.positionAB == LoadConfigBean.NativeAdOptions.ADCHOICES_TOP_LEFT){
                adChoicesPosition = AdChoicesPlacement.TOP_LEFT;
            } else if(loadConfigBean.positionAB == LoadConfigBean.NativeAdOptions.ADCHOICES_BOTTOM_LEFT){
                adChoicesPosition = AdChoicesPlacement.BOTTOM_LEFT;
            } else if(loadConfigBean.positionAB == LoadConfigBean.NativeAdOptions.ADCHOICES_BOTTOM_RIGHT){
                adChoicesPosition = AdChoicesPlacement.BOTTOM_RIGHT;
            }
        }
        return adChoicesPosition;
    }

    /**
     * Passes the content URL on only when it is non-empty and at most 512 characters. A
     * 513-character URL, an empty string or a null bean all give null, and both request builders
     * then skip setContentUrl.
     */
    private String getCUPPContentUrl(LoadConfigBean loadConfigBean){
        if (loadConfigBean != null && !TextUtils.isEmpty(loadConfigBean.cuppContentUrl)
                && loadConfigBean.cuppContentUrl.length() <= 512) {
            return loadConfigBean.cuppContentUrl;
        }
        return null;
    }

    /**
     * Returns the LoadConfigBean stored under "load_config_adapter". A missing key or a value of
     * another type gives null, and each caller in this class treats null as "no config" and uses
     * its defaults.
     */
    private LoadConfigBean getLoadConfigBean(Map<String, Object> localExtras) {
        if (localExtras != null && localExtras.containsKey("load_config_adapter")){
            Object obj = localExtras.get("load_config_adapter");
            if (obj instanceof LoadConfigBean){
                return (LoadConfigBean) obj;
            }
        }
        return null;
    }


    /**
     * Accepts either the enum itself or an Integer code under "native_media_aspect_ratio". Codes 0
     * to 4 map to UNKNOWN, ANY, LANDSCAPE, PORTRAIT and SQUARE; for example, 3 gives PORTRAIT. An
     * Integer of 7, a String, or a missing key leave the default ANY.
     */
    private NativeAd.NativeMediaAspectRatio getMediaAspectRadio(Map<String, Object> localExtras) {
        NativeAd.NativeMediaAspectRatio mediaAspectRatio = NativeAd.NativeMediaAspectRatio.ANY;
        if (localExtras != null && localExtras.containsKey("native_media_aspect_ratio")) {
            Object value = localExtras.get("native_media_aspect_ratio");
            if (value instanceof NativeAd.NativeMediaAspectRatio) {
                mediaAspectRatio = (NativeAd.NativeMediaAspectRatio) value;
            } else if (value instanceof Integer) {
                int aspectRaio = (int) value;
                if (1 == aspectRaio) {
                    mediaAspectRatio = NativeAd.NativeMediaAspectRatio.ANY;
                } else if (2 == aspectRaio) {
                    mediaAspectRatio = NativeAd.NativeMediaAspectRatio.LANDSCAPE;
                } else if (3 == aspectRaio) {
                    mediaAspectRatio = NativeAd.NativeMediaAspectRatio.PORTRAIT;
                } else if (4 == aspectRaio) {
                    mediaAspectRatio = NativeAd.NativeMediaAspectRatio.SQUARE;
                } else if (0 == aspectRaio) {
                    mediaAspectRatio = NativeAd.NativeMediaAspectRatio.UNKNOWN;
                }
            }
        }
        return mediaAspectRatio;
    }

    /**
     * Chooses between the icon path and the regular native path. A null bean gives false, and so
     * does any Throwable raised while reading isIconNative, because it is caught and only printed.
     */
    private boolean getUseIconAPI(LoadConfigBean loadConfigBean){
        if (loadConfigBean == null) {
            return false;
        }
        boolean useIconAPI = false;
        try {
            useIconAPI = loadConfigBean.isIconNative;
        }catch (Throwable e){
            e.printStackTrace();
        }
        return useIconAPI;
    }

    /**
     * Reached through invokeLoadNativeAd from the runnable built in loadNativeAd. The icon path
     * does not use mediaAspectRatio or the custom-controls flag, and it takes its placement from
     * AdmobAdapterConfiguration.sIconAdPlacement. Any Throwable raised while building or starting
     * either loader is reported as failure 10003. The trace section opened here is closed in
     * finally whether the load starts or throws.
     */
    private void doLoadNativeAd(boolean useIconAPI, String placementId, String rusd, String cuppContentUrl,
                                AdChoicesPlacement adChoicesPosition, boolean isNonPersonalizedAd,
                                Map<String, Object> localExtras, NativeAd.NativeMediaAspectRatio mediaAspectRatio,
                                boolean adsLocalExtrasSetCustomControlsRequestedTrue){
        try {
            // The trace label names the path taken, "load icon" or "load native", so traces show
            // which loader ran.
            AdmobAdapterConfiguration.traceBegin("load " + (useIconAPI ? "icon" : "native"));
            if (useIconAPI) {
                new AdmobIconAdsAdapter(placementId, rusd, cuppContentUrl, adChoicesPosition,
                        AdmobAdapterConfiguration.sIconAdPlacement, isNonPersonalizedAd,
                        getLid(localExtras), isTestMode(localExtras), this).loadAds();
            } else {
                new AdmobAdsAdapter(placementId, rusd, cuppContentUrl,
                        mediaAspectRatio, adChoicesPosition,
                        adsLocalExtrasSetCustomControlsRequestedTrue,
                        isNonPersonalizedAd, isTestMode(localExtras),
                        this, getLid(localExtras)).loadAds();
            }
        } catch (Throwable error) {
            Logger.error(TAG, "Admob load ad failed", error);
            notifyNativeAdFailed(String.valueOf(10003));
        } finally {
            AdmobAdapterConfiguration.traceEnd();
        }
    }

    @Override
    public String getAdKeyType() {
        return "ab";
    }

    /**
     * 60 × 60 × 1000 = 3,600,000 ms. The L suffix on the first factor makes the whole product long
     * arithmetic.
     */
    @Override
    public long getDefaultCacheTime() {
        // admob 缓存 1h
        return 60L * 60 * 1000;
    }

    /**
     * Ignores pkgName and returns "ab" for any package.
     */
    @Override
    public String getReportPkgName(String pkgName) {
        return "ab";
    }

    /**
     * Returns 0 for every package, whatever pkgName is.
     */
    @Override
    public int getReportRes(String pkgName) {
        return 0;
    }

    /**
     * Collects every request option on the calling thread and only then hands the load to the UI
     * thread. Both early failures report 10009 directly on the calling thread before anything is
     * posted.
     */
    @Override
    public void loadNativeAd(Context context, Map<String, Object> localExtras) {
        Logger.info(TAG, "load nativeAd");
        if (!extrasAreValid(localExtras)) {
            Logger.error(TAG, "load nativeAd failed, params error");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        if (context == null) {
            Logger.error(TAG, "load nativeAd failed, context is null");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }

        LoadConfigBean loadConfigBean = getLoadConfigBean(localExtras);
        String cuppContentUrl = getCUPPContentUrl(loadConfigBean);
        NativeAd.NativeMediaAspectRatio mediaAspectRatio = getMediaAspectRadio(localExtras);
        AdChoicesPlacement adChoicesPosition = getAdChoicesOptions(loadConfigBean);
        // Custom video controls are requested whenever the aspect-ratio key is present, whatever
        // its value, even a value getMediaAspectRadio ignores.
        boolean adsLocalExtrasSetCustomControlsRequestedTrue = localExtras.containsKey("native_media_aspect_ratio");
        // A missing key gives null, which loadAds later rejects with 10009. A value that is not a
        // String makes this cast throw ClassCastException here, before any task is posted.
        String placementId = (String) localExtras.get("placementid");
        String rusd = AdmobAdapterConfiguration.getPriceFloor(localExtras);
        boolean isNonPersonalizedAd = AdmobAdapterConfiguration.isNonPersonalizedAdsUser(localExtras);

        // 获取icon api 开关
        boolean useIconAPI = getUseIconAPI(loadConfigBean);
        // All options are captured now, so a task queued until init finishes still loads with the
        // options of this call.
        Runnable runnable = () -> invokeLoadNativeAd(this, useIconAPI, placementId,
                rusd, cuppContentUrl, adChoicesPosition, isNonPersonalizedAd, localExtras,
                mediaAspectRatio, adsLocalExtrasSetCustomControlsRequestedTrue);
        // Once init has finished the load is posted directly. Otherwise the enqueue itself is
        // posted, so this path adds to the init-finish queue from the UI thread. loadAds checks
        // init again and reports 10020 if it is still unfinished when the task runs.
        if (AdmobAdapterConfiguration.isInitFinish()) {
            ThreadHelper.postOnUiThread(runnable);
        } else {
            Logger.info(TAG, "load nativeAd wait for init finish");
            // 初始化完成后再加载
            ThreadHelper.postOnUiThread(() -> queueInitFinishTask(runnable));
        }
    }

    @Override
    public void removeAdapterListener() {
        super.removeAdapterListener();
    }

    private static void addInitFinishTask(Runnable task) {
        AdmobAdapterConfiguration.addInitFinishTaskQueue(task);
    }

    /**
     * Used by loadNativeAd's deferred branch. It forwards the runnable, which already holds every
     * request option, to AdmobAdapterConfiguration's init-finish queue.
     */
    public static void queueInitFinishTask(Runnable admobNativeLoadRunnable){
        addInitFinishTask(admobNativeLoadRunnable);
    }

    /**
     * Static bridge used by the load runnable. It passes every argument unchanged to the
     * instance's private doLoadNativeAd.
     */
    public static void invokeLoadNativeAd(AdmobNativeAdapter admobNativeAdapter, boolean useIconAPI,
                                          String placementId, String rusd,
                                          String cuppContentUrl, AdChoicesPlacement adChoicesPosition,
                                          boolean isNonPersonalizedAd, Map<String, Object> localExtras,
                                          NativeAd.NativeMediaAspectRatio mediaAspectRatio,
                                          boolean adsLocalExtrasSetCustomControlsRequestedTrue){
        admobNativeAdapter.doLoadNativeAd(useIconAPI, placementId, rusd,
                cuppContentUrl, adChoicesPosition, isNonPersonalizedAd,
                localExtras, mediaAspectRatio, adsLocalExtrasSetCustomControlsRequestedTrue);
    }

    /**
     * Wraps one loaded SDK ad, which may be a NativeAd, a CustomNativeAd or an IconAd, as a
     * BaseNativeAd. The display fields are copied once in the constructor, so later reads come
     * from BaseNativeAd, not from the SDK object. mNativeAd stays set until unregisterView
     * destroys the ad and nulls the field.
     */
    public static class AdmobNativeAd<T extends com.google.android.libraries.ads.mobile.sdk.common.Ad>
            extends BaseNativeAd{
        /**
         * Null after unregisterView. hasExpired then reports true, getMediaContent returns null
         * and isNativeAd returns false.
         */
        private T mNativeAd;
        /**
         * Both event callbacks use this helper to report impressions; it is built with this
         * wrapper.
         */
        final AdmobDelayImpressionOnceHelper mDelayImpressionOnceHelper;
        /**
         * Revenue in micros from the latest onAdPaid, and -1 until then. getAdValue returns it as
         * a double without scaling, so 1,250,000 micros is reported as 1250000.0.
         */
        long mAdValue = -1;
        /**
         * Stays "USD" until onAdPaid supplies the real currency code.
         */
        String mAdCurrencyCode = "USD";

        /**
         * The impression helper is assigned before setUpListener installs the callbacks that call
         * it. A CustomNativeAd matches neither setup branch, so its title, icon and body stay
         * unset, but it still gets event callbacks.
         */
        public AdmobNativeAd(T nativeAd, boolean isTestAd, String lid){
            this.mNativeAd = nativeAd;
            setIsTestAd(isTestAd);
            setLid(lid);
            mDelayImpressionOnceHelper = new AdmobDelayImpressionOnceHelper(this);
            if(nativeAd instanceof com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd){
                setUpData((com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd) nativeAd);
            } else if (nativeAd instanceof IconAd) {
                setUpIconData((IconAd) nativeAd);
            }
            setUpListener(nativeAd);
        }

        /**
         * Used for both NativeAd and CustomNativeAd. Clicks and swipe-gesture clicks are reposted
         * to the UI thread and both reported as a plain click. Impressions go through
         * delayImpressionOnce. The full-screen hooks only log.
         */
        private NativeAdEventCallback createNativeAdEventCallback() {
            return new NativeAdEventCallback() {

                @Override
                public void onAdClicked() {
                    Logger.info(TAG, "onAdClicked");
                    // The SDK thread only logs and posts; the click is reported on the UI thread
                    // like the other adapter notifications.
                    ThreadHelper.postOnUiThread(() -> dispatchAdClicked());
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    Logger.info(TAG, "onAdDismissedFullScreenContent");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError fullScreenContentError) {
                    Logger.error(TAG, "onAdFailedToShowFullScreenContent, code:" + fullScreenContentError.getCode()
                            + ",msg:" + fullScreenContentError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    Logger.info(TAG, "onAdImpression");
                    mDelayImpressionOnceHelper.delayImpressionOnce();
                }

                @Override
                public void onAdPaid(@NonNull AdValue adValue) {
                    // Value and currency are stored before impressionOnceNow runs, so whatever it
                    // triggers can already read them through getAdValue and getAdCurrencyCode.
                    mAdCurrencyCode = adValue.getCurrencyCode();
                    mAdValue = adValue.getValueMicros();
                    Logger.info(TAG, "onAdPaid, value:" + mAdValue + ",currency:" + mAdCurrencyCode);
                    mDelayImpressionOnceHelper.impressionOnceNow();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Logger.info(TAG, "onAdShowedFullScreenContent");
                }

                @Override
                public void onAdSwipeGestureClicked() {
                    Logger.info(TAG, "onAdSwipeGestureClicked");
                    // A swipe-gesture click goes through notifyNativeAdClick, the same as a tap,
                    // so the host cannot tell the two apart.
                    ThreadHelper.postOnUiThread(() -> dispatchSwipeGestureClicked());
                }

                private void dispatchSwipeGestureClicked(){
                    notifyNativeAdClick(AdmobNativeAd.this);
                }

                private void dispatchAdClicked(){
                    notifyNativeAdClick(AdmobNativeAd.this);
                }
            };
        }

        /**
         * Same handling as the native callback but without the swipe-gesture hook. A change to
         * click, impression or paid handling has to be made in both callbacks.
         */
        private IconAdEventCallback createIconAdEventCallback(){
            return new IconAdEventCallback() {
                @Override
                public void onAdClicked() {
                    Logger.info(TAG, "onAdClicked");
                    ThreadHelper.postOnUiThread(() -> dispatchAdClicked());
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    Logger.info(TAG, "onAdDismissedFullScreenContent");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError fullScreenContentError) {
                    Logger.error(TAG, "onAdFailedToShowFullScreenContent, code:" + fullScreenContentError.getCode()
                            + ",msg:" + fullScreenContentError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    Logger.info(TAG, "onAdImpression");
                    mDelayImpressionOnceHelper.delayImpressionOnce();
                }

                @Override
                public void onAdPaid(@NonNull AdValue adValue) {
                    mAdCurrencyCode = adValue.getCurrencyCode();
                    mAdValue = adValue.getValueMicros();
                    Logger.info(TAG, "onAdPaid, value:" + mAdValue + ",currency:" + mAdCurrencyCode);
                    // As on the native path, currency and value are written before
                    // impressionOnceNow.
                    mDelayImpressionOnceHelper.impressionOnceNow();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Logger.info(TAG, "onAdShowedFullScreenContent");
                }

                private void dispatchAdClicked(){
                    notifyNativeAdClick(AdmobNativeAd.this);
                }
            };
        }

        /**
         * Runs once from the constructor. A null headline becomes an empty title. The icon URL is
         * set only when both the image and its URI exist, whereas a cover image with a null URI
         * sets an empty cover URL. Body and call to action are passed on even when null. A star
         * rating is kept only when it is finite, so NaN or infinity leave it unset.
         */
        private void setUpData(@androidx.annotation.NonNull com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd nativeAd){
            if (nativeAd == null) {
                Logger.error(TAG, "nativeAd is null");
                return;
            }

            String title = nativeAd.getHeadline();
            setTitle(title == null ? "" : title);
            Image iconImage = nativeAd.getIcon();
            if (iconImage != null) {
                android.net.Uri uri = iconImage.getUri();
                if (uri != null) {
                    setAdIconUrl(uri.toString());
                }
            }
            Image cover = nativeAd.getImage();
            if (cover != null) {
                android.net.Uri uri = cover.getUri();
                setAdCoverImageUrl(uri != null ? uri.toString() : "");
            }
            String adBody = nativeAd.getBody();
            setAdBody(adBody);
            String calltoaction = nativeAd.getCallToAction();
            setAdCallToAction(calltoaction);
            // Without response info the response id is never set for this ad.
            if (nativeAd.getResponseInfo() != null){
                String id = nativeAd.getResponseInfo().getResponseId();
                setAdmobRespnseId(id);
            }
            Double starRate = nativeAd.getStarRating();
            if(starRate != null && !starRate.isNaN() && !starRate.isInfinite()){
                setAdStarRate(starRate);
            }
        }

        /**
         * Follows the same rules as setUpData but sets no body and no cover image URL, so those
         * fields stay at their BaseNativeAd values.
         */
        private void setUpIconData(@androidx.annotation.NonNull IconAd iconAd){
            if (iconAd == null) {
                Logger.error(TAG, "iconAd is null");
                return;
            }
            String title = iconAd.getHeadline();
            setTitle(title == null ? "" : title);
            Image iconImage = iconAd.getIcon();
            if (iconImage != null) {
                android.net.Uri uri = iconImage.getUri();
                if (uri != null) {
                    setAdIconUrl(uri.toString());
                }
            }
            String calltoaction = iconAd.getCallToAction();
            setAdCallToAction(calltoaction);
            if (iconAd.getResponseInfo() != null){
                String id = iconAd.getResponseInfo().getResponseId();
                setAdmobRespnseId(id);
            }
            Double starRate = iconAd.getStarRating();
            if(starRate != null && !starRate.isNaN() && !starRate.isInfinite()){
                setAdStarRate(starRate);
            }
        }

        /**
         * Installs the callback that matches the runtime type. Any other Ad subclass gets no
         * callback, so its clicks, impressions and paid events would not be reported.
         */
        private void setUpListener(T nativeAd){
            if (nativeAd instanceof com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd) {
                ((com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd)nativeAd).setAdEventCallback(createNativeAdEventCallback());
            } else if (nativeAd instanceof CustomNativeAd) {
                ((CustomNativeAd)nativeAd).setAdEventCallback(createNativeAdEventCallback());
            } else if (nativeAd instanceof IconAd) {
                ((IconAd) nativeAd).setAdEventCallback(createIconAdEventCallback());
            }
        }

        @Override
        public String getAdCurrencyCode() {
            return mAdCurrencyCode;
        }

        @Override
        public Object getAdObject() {
            return mNativeAd;
        }

        @Override
        public String getAdTypeName() {
            return "ab";
        }

        @Override
        public double getAdValue() {
            return mAdValue;
        }

        /**
         * Icon ads and a destroyed wrapper both return null here, which makes
         * registerVideoLifecycleCallbacks do nothing for them.
         */
        public MediaContent getMediaContent() {
            if (mNativeAd instanceof com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd) {
                return ((com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd)mNativeAd).getMediaContent();
            } else if (mNativeAd instanceof CustomNativeAd) {
                return ((CustomNativeAd)mNativeAd).getMediaContent();
            }
            return null;
        }

        /**
         * Also true once unregisterView has nulled the ad, so a destroyed wrapper always reports
         * expired.
         */
        @Override
        public boolean hasExpired() {
            return super.hasExpired() || mNativeAd == null;
        }

        /**
         * A CustomNativeAd or a destroyed wrapper returns false.
         */
        @Override
        public boolean isNativeAd() {
            return mNativeAd instanceof com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
                    || mNativeAd instanceof IconAd;

        }

        /**
         * Clears the event callback and any video lifecycle callback set by this code before
         * destroying the SDK ad. Icon ads have no video step.
         */
        @Override
        public void unregisterView() {
            super.unregisterView();
            if (mNativeAd != null) {
                // Clean up event callback that was configured by the listener
                if (mNativeAd instanceof CustomNativeAd) {
                    ((CustomNativeAd) mNativeAd).setAdEventCallback(null);
                    MediaContent customMediaContent = ((CustomNativeAd) mNativeAd).getMediaContent();
                    if (customMediaContent != null && customMediaContent.getVideoController() != null) {
                        customMediaContent.getVideoController().setVideoLifecycleCallbacks(null);
                    }
                } else if (mNativeAd instanceof com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd) {
                    com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd ad = (com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd) mNativeAd;
                    ad.setAdEventCallback(null);
                    // Clean up video lifecycle callback that was configured by the listener
                    MediaContent mediaContent = ad.getMediaContent();
                    if (mediaContent != null){
                        VideoController videoController = mediaContent.getVideoController();
                        if (videoController != null){
                            videoController.setVideoLifecycleCallbacks(null);
                        }
                    }
                } else if (mNativeAd instanceof IconAd){
                    ((IconAd) mNativeAd).setAdEventCallback(null);
                }
                // The ad type is checked while mNativeAd is still set, which keeps the trace
                // label meaningful. Nulling the field afterwards makes a second call a no-op and
                // makes hasExpired() return true.
                AdmobAdapterConfiguration.traceBegin("destroy " + (mNativeAd instanceof IconAd ? "icon" : "nativeAd"));
                mNativeAd.destroy();
                AdmobAdapterConfiguration.traceEnd();
                mNativeAd = null;
                Logger.debug(TAG, "unregisterView");
            }
        }

        /**
         * All three overloads only return true; this class does no view binding or click tracking
         * here.
         */
        @Override
        public boolean registerViewForInteraction(View view) {
            return true;
        }

        @Override
        public boolean registerViewForInteraction(View view, List<View> clickableViews) {
            return true;
        }

        @Override
        public boolean registerViewForInteraction(View view, List<View> clickableViews, View... marsContainerViews) {
            return true;
        }
    }

    /**
     * Builds and sends one regular native request. It holds the adapter weakly, so after the
     * adapter is released a result is dropped after a debug log. Every SDK callback is reposted to
     * the UI thread before it touches the adapter.
     */
    public static class  AdmobAdsAdapter {

        private final String mPlacementId;
        private final String mRusd;
        private final String mCuppContentUrl;
        private final boolean mIsNonPersonalizedAd;
        private final AdChoicesPlacement mAdChoicesPlacement;
        private final NativeAd.NativeMediaAspectRatio mMediaAspectRatio;
        private final boolean mIsCustomControlsRequested;
        final boolean mIsTestMode;
        final String mLid;
        final WeakReference<AdmobNativeAdapter> mAdapterRef;

        public AdmobAdsAdapter(String mPlacementId, String mRusd, String cuppContentUrl,
                               NativeAd.NativeMediaAspectRatio mediaAspectRatio, AdChoicesPlacement adChoicesPlacement,
                               boolean isCustomControlsRequested, boolean isNonPersonalizedAd,
                               boolean isTestMode, AdmobNativeAdapter adapter, String lid) {
            this.mPlacementId = mPlacementId;
            this.mRusd = mRusd;
            this.mCuppContentUrl = cuppContentUrl;
            this.mMediaAspectRatio = mediaAspectRatio;
            this.mAdChoicesPlacement = adChoicesPlacement;
            this.mIsCustomControlsRequested = isCustomControlsRequested;
            this.mIsNonPersonalizedAd = isNonPersonalizedAd;
            this.mIsTestMode = isTestMode;
            this.mLid = lid;
            this.mAdapterRef = new WeakReference<AdmobNativeAdapter>(adapter);
        }

        /**
         * Checks run in order: the adapter is still alive (else nothing is reported), init has
         * finished (else 10020), and the placement is non-empty (else 10009). Only then is the
         * request built.
         */
        public void loadAds() {
            AdmobNativeAdapter adapter = mAdapterRef.get();
            if (adapter == null) {
                return;
            }
            if (!AdmobAdapterConfiguration.isInitFinish()) {
                Logger.error(TAG, "load nativeAd failed, init not finish");
                adapter.notifyNativeAdFailed(String.valueOf(10020));
                return;
            }
            if (TextUtils.isEmpty(mPlacementId)) {
                Logger.error(TAG, "load nativeAd failed, placementId is null");
                adapter.notifyNativeAdFailed(String.valueOf(10009));
                return;
            }

            // The extras are attached with AdMobAdapter.class as the key, so npa, rusd and
            // ft_ctype travel as source-specific extras, not as request fields.
            Bundle extraBundle = new Bundle();
            // 设置npa
            if (mIsNonPersonalizedAd) {
                Logger.debug(TAG, "load nativeAd set isNonPersonalizedAd");
                extraBundle.putString("npa", "1");
            }
            // 设置rusd
            if (!TextUtils.isEmpty(mRusd)) {
                extraBundle.putString("rusd", mRusd);
                Logger.debug(TAG, "load nativeAd rusd: " + mRusd);
            }

            // In test mode the placement becomes TEST_NATIVE_UNIT unless the system-property test
            // flag is set, in which case the real placement is kept. ft_ctype is added in test
            // mode either way, when it is non-empty.
            String newPlacementId = mPlacementId;
            // TestId 设置
            if (mIsTestMode) {
                if(!AdmobAdapterConfiguration.isSystemPropTest()){
                    Logger.debug(TAG, "Admob load native test ad unit");
                    newPlacementId = TEST_NATIVE_UNIT;
                }
                String ftctype = AdmobAdapterConfiguration.getFtCType();
                if (!TextUtils.isEmpty(ftctype)) {
                    Logger.debug(TAG, "test ad type:" + ftctype);
                    extraBundle.putString("ft_ctype", ftctype);
                }
            }
            // Only the NATIVE ad type is requested.
            NativeAdRequest.Builder builder = new NativeAdRequest.Builder(newPlacementId, java.util.List.of(com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd.NativeAdType.NATIVE));
            builder.putAdSourceExtrasBundle(AdMobAdapter.class, extraBundle);
            if (!TextUtils.isEmpty(mCuppContentUrl)){
                builder.setContentUrl(mCuppContentUrl);
            }
            // The AdChoices corner and aspect ratio are always set; when no config was supplied
            // they are TOP_RIGHT and ANY from loadNativeAd's helpers.
            builder.setAdChoicesPlacement(mAdChoicesPlacement);
            builder.setMediaAspectRatio(mMediaAspectRatio);
            //设置音量开关
            builder.setVideoOptions( new VideoOptions.Builder()
                    .setStartMuted(AdmobAdapterConfiguration.sStartMuted)
                    .setCustomControlsRequested(mIsCustomControlsRequested)
                    .build());

            // Each outcome is reposted, so wrapping the ad and notifying the adapter always happen
            // on the UI thread whatever thread the SDK calls back on.
            NativeAdLoader.load(builder.build(), new NativeAdLoaderCallback() {
                @Override
                public void onNativeAdLoaded(@androidx.annotation.NonNull com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd nativeAd) {
                    ThreadHelper.postOnUiThread(() -> dispatchNativeAdLoaded(nativeAd));
                }

                // The wrapper is built and its video callbacks attached before the weak reference
                // is read. If the adapter has been released, only a debug line is logged and the
                // wrapper is not reported.
                private void dispatchNativeAdLoaded(com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd nativeAd){
                    Logger.info(TAG, "onNativeAdLoaded: " + nativeAd.getHeadline());
                    AdmobNativeAd<com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd> admobNativeAd = new AdmobNativeAd<>(nativeAd,mIsTestMode, mLid);
                    registerVideoLifecycleCallbacks(admobNativeAd);
                    AdmobNativeAdapter adapter = mAdapterRef.get();
                    if (adapter == null) {
                        Logger.debug(TAG, "Admob adapter released");
                        return;
                    }
                    adapter.notifyNativeAdLoaded(admobNativeAd, true);
                }

                @Override
                public void onCustomNativeAdLoaded(@androidx.annotation.NonNull CustomNativeAd customNativeAd) {
                    ThreadHelper.postOnUiThread(() -> dispatchCustomNativeAdLoaded(customNativeAd));
                }

                // A custom native ad is wrapped the same way and gets video callbacks, but its
                // title and images stay unset because the constructor sets up data only for
                // NativeAd and IconAd. Its arrival is logged at error level.
                private void dispatchCustomNativeAdLoaded(CustomNativeAd customNativeAd){
                    Logger.error(TAG, "onCustomNativeAdLoaded:" + customNativeAd);
                    AdmobNativeAd<CustomNativeAd> nativeAd = new AdmobNativeAd<>(customNativeAd,mIsTestMode, mLid);
                    registerVideoLifecycleCallbacks(nativeAd);
                    AdmobNativeAdapter adapter = mAdapterRef.get();
                    if (adapter == null) {
                        Logger.debug(TAG, "Admob adapter released");
                        return;
                    }
                    adapter.notifyNativeAdLoaded(nativeAd, true);
                }

                @Override
                public void onAdFailedToLoad(@androidx.annotation.NonNull LoadAdError loadAdError) {
                    ThreadHelper.postOnUiThread(() -> dispatchAdFailedToLoad(loadAdError));
                }

                // The SDK's own error code is forwarded as a string, not one of the adapter's
                // fixed codes such as 10009.
                private void dispatchAdFailedToLoad(LoadAdError loadAdError) {
                    String msg = "code:" + loadAdError.getCode() + ",msg:" + loadAdError.getMessage();
                    Logger.error(TAG, "onAdFailedToLoad, " + msg);
                    AdmobNativeAdapter adapter = mAdapterRef.get();
                    if (adapter == null) {
                        Logger.debug(TAG, "Admob adapter released");
                        return;
                    }
                    adapter.notifyNativeAdFailed(String.valueOf(loadAdError.getCode()));
                }
            });
        }

        /**
         * Only ads with media content and a video controller get callbacks, so icon and destroyed
         * wrappers are skipped. Each video event is logged on the SDK thread and then reposted to
         * the UI thread for the wrapper's notify methods. unregisterView clears these callbacks
         * again.
         */
        final void registerVideoLifecycleCallbacks(AdmobNativeAd<?> nativeAd) {
            final MediaContent mediaContent = nativeAd.getMediaContent();
            if (mediaContent != null) {
                final VideoController controller = mediaContent.getVideoController();
                if (controller != null) {
                    controller.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoStart() {
                            Logger.info(TAG, "onVideoStart");
                            ThreadHelper.postOnUiThread(nativeAd::notifyVideoStart);
                        }

                        @Override
                        public void onVideoEnd() {
                            Logger.info(TAG, "onVideoEnd");
                            ThreadHelper.postOnUiThread(nativeAd::notifyVideoEnd);
                        }

                        @Override
                        public void onVideoMute(boolean mute) {
                            Logger.info(TAG, "onVideoMute");
                            // The lambda captures mute, so the posted task reports the value from
                            // this event even if it runs later.
                            ThreadHelper.postOnUiThread(() -> nativeAd.notifyVideoMute(mute));
                        }

                        @Override
                        public void onVideoPause() {
                            Logger.info(TAG, "onVideoPause");
                            ThreadHelper.postOnUiThread(nativeAd::notifyVideoPause);
                        }

                        @Override
                        public void onVideoPlay() {
                            Logger.info(TAG, "onVideoPlay");
                            ThreadHelper.postOnUiThread(nativeAd::notifyVideoPlay);
                        }
                    });
                }
            }
        }

    }

    /**
     * Icon-ad counterpart of AdmobAdsAdapter, with the same precondition order and failure codes.
     * It adds an optional IconAdPlacement, an extra controlled by sHideIconAdChoice, and a
     * correlator shared per lid. No video callbacks are registered on this path.
     */
    public static class AdmobIconAdsAdapter {

        private final String mPlacementId;
        final String mLid;
        private final IconAdPlacement mIconAdPlacement;
        private final AdChoicesPlacement mAdChoicesPlacement;
        private final String mRusd;
        private final String mCuppContentUrl;
        final boolean mIsTestMode;
        private final boolean mIsNonPersonalizedAd;
        final WeakReference<AdmobNativeAdapter> mAdapterRef;

        public AdmobIconAdsAdapter(String mPlacementId, String mRusd, String cuppContentUrl,
                                   AdChoicesPlacement adChoicesPlacement,
                                   IconAdPlacement iconAdPlacement, boolean isNonPersonalizedAd,
                                   String lid, boolean isTestMode, AdmobNativeAdapter adapter) {
            this.mPlacementId = mPlacementId;
            this.mRusd = mRusd;
            this.mCuppContentUrl = cuppContentUrl;
            this.mIsNonPersonalizedAd = isNonPersonalizedAd;
            this.mAdChoicesPlacement = adChoicesPlacement;
            this.mIconAdPlacement = iconAdPlacement;
            this.mLid = lid;
            this.mIsTestMode = isTestMode;
            this.mAdapterRef = new WeakReference<AdmobNativeAdapter>(adapter);
        }

        /**
         * Checks run in the same order as AdmobAdsAdapter.loadAds: adapter alive, init finished
         * (10020), placement non-empty (10009).
         */
        public void loadAds() {
            AdmobNativeAdapter adapter = mAdapterRef.get();
            if (adapter == null) {
                return;
            }
            if (!AdmobAdapterConfiguration.isInitFinish()) {
                Logger.error(TAG, "load IconAd failed, init not finish");
                adapter.notifyNativeAdFailed(String.valueOf(10020));
                return;
            }
            if (TextUtils.isEmpty(mPlacementId)) {
                Logger.error(TAG, "load IconAd failed, placementId is null");
                adapter.notifyNativeAdFailed(String.valueOf(10009));
                return;
            }
            Bundle extraBundle = new Bundle();
            // 设置npa
            if (mIsNonPersonalizedAd) {
                Logger.debug(TAG, "load IconAd set isNonPersonalizedAd");
                extraBundle.putString("npa", "1");
            }
            // 设置rusd
            if (!TextUtils.isEmpty(mRusd)) {
                extraBundle.putString("rusd", mRusd);
                Logger.debug(TAG, "load IconAd rusd: " + mRusd);
            }
            String newPlacementId = mPlacementId;
            // TestId 设置
            if (mIsTestMode) {
                // The icon test unit replaces the placement only when the system-property test
                // flag is off, just as on the native path.
                if (!AdmobAdapterConfiguration.isSystemPropTest()) {
                    Logger.debug(TAG, "Admob load icon test ad unit");
                    newPlacementId = TEST_ICON_UNIT;
                }
                String ftctype = AdmobAdapterConfiguration.getFtCType();
                if (!TextUtils.isEmpty(ftctype)) {
                    Logger.debug(TAG, "test ad type:" + ftctype);
                    extraBundle.putString("ft_ctype", ftctype);
                }
            }

            IconAdRequest.Builder builder = new IconAdRequest.Builder(newPlacementId);
            // 隐藏 iconAd 的 transparencycheck 图标
            if (sHideIconAdChoice) {
                Logger.debug(TAG, "hide icon adChoices");
                extraBundle.putString("ad_transparency_url_requested", "1");
            }
            builder.putAdSourceExtrasBundle(AdMobAdapter.class, extraBundle);
            if (!TextUtils.isEmpty(mCuppContentUrl)){
                builder.setContentUrl(mCuppContentUrl);
            }
            // 设置广告位置参数
            if (mIconAdPlacement != null) {
                builder.setIconAdPlacement(mIconAdPlacement);
            }

            // 设置 adChoices 位置
            if (mAdChoicesPlacement != null) {
                builder.setAdChoicesPlacement(mAdChoicesPlacement);
            }

            // Icon requests with the same lid reuse one correlator for its two-minute life. An
            // empty lid, or a null result from getCorrelatorByLid (init not finished), sends the
            // request without one.
            if (!TextUtils.isEmpty(mLid)) {
                String correlator = mCorrelatorPool.getCorrelatorByLid(mLid);
                if (correlator != null) {
                    builder.setCorrelator(correlator);
                    Logger.debug(TAG, "load IconAd with correlator:" + correlator + ", lid:" + mLid);
                }
            }

            IconAd.load(builder.build(), new AdLoadCallback<IconAd>() {
                @Override
                public void onAdLoaded(@androidx.annotation.NonNull IconAd iconAd) {
                    ThreadHelper.postOnUiThread(() -> dispatchAdLoaded(iconAd));
                }

                // Same order as the native path: wrap first, then report only if the weak
                // reference still holds the adapter.
                private void dispatchAdLoaded(IconAd iconAd){
                    Logger.info(TAG, "Icon onAdLoaded: " + iconAd.getHeadline());
                    AdmobNativeAd<IconAd> admobNativeAd = new AdmobNativeAd<>(iconAd, mIsTestMode, mLid);
                    AdmobNativeAdapter adapter = mAdapterRef.get();
                    if (adapter == null) {
                        Logger.debug(TAG, "Icon adapter released");
                        return;
                    }
                    adapter.notifyNativeAdLoaded(admobNativeAd, true);
                }

                @Override
                public void onAdFailedToLoad(@androidx.annotation.NonNull LoadAdError loadAdError) {
                    ThreadHelper.postOnUiThread(() -> dispatchAdFailedToLoad(loadAdError));
                }

                // As on the native path, the SDK error code itself is reported as the failure
                // reason.
                private void dispatchAdFailedToLoad(LoadAdError loadAdError) {
                    String msg = "code:" + loadAdError.getCode() + ",msg:" + loadAdError.getMessage();
                    Logger.error(TAG, "Icon onAdFailedToLoad, " + msg);
                    AdmobNativeAdapter adapter = mAdapterRef.get();
                    if (adapter == null) {
                        Logger.debug(TAG, "Icon adapter released");
                        return;
                    }
                    adapter.notifyNativeAdFailed(String.valueOf(loadAdError.getCode()));
                }
            });
        }

    }

    /**
     * Caches one correlator per lid and removes it on the main looper 120,000 ms (2 × 60 × 1000)
     * after it was created. Lookups run on the calling thread and removals on the main thread, so
     * every access to the map synchronizes on the map itself.
     */
    public static class CorrelatorPool extends Handler{
        // 2 分钟有效期
        private final long CORRELATOR_LIFE_TIME_MILLIES = 2 * 60 * 1000L;
        /**
         * Message what-code that handleMessage checks before treating msg.obj as a lid.
         */
        private final int MSG_REMOVE_CORRELATOR = 1;
        /**
         * Maps lid to correlator; entries exist only between creation and their scheduled removal.
         */
        private final Map<String/*lid*/, String /*correlator*/> mIconAdsCorrelator = new HashMap<>();

        public CorrelatorPool() {
            // 使用主线程 Looper 处理过期消息
            super(Looper.getMainLooper());
        }
        @Nullable
        public String getCorrelatorByLid(@Nullable String lid){
            if (lid == null) {
                return null;
            }
            if (!AdmobAdapterConfiguration.isInitFinish()) {
                return null;
            }
            // 保护 get correlator 的并发，生成 correlator 时唯一
            synchronized (mIconAdsCorrelator){
                String correlator = mIconAdsCorrelator.get(lid);
                if (correlator == null){
                    correlator = Correlator.generateCorrelator();
                    Message message = obtainMessage(MSG_REMOVE_CORRELATOR);
                    message.obj = lid;
                    // The removal is scheduled inside the lock together with the put, so each
                    // stored entry has exactly one pending removal message.
                    sendMessageDelayed(message, CORRELATOR_LIFE_TIME_MILLIES);
                    mIconAdsCorrelator.put(lid, correlator);
                }
                return correlator;
            }
        }

        /**
         * Removes the entry for the lid carried in msg.obj. A lid that is already gone makes
         * remove a no-op, and the base Handler.handleMessage does nothing.
         */
        @Override
        public void handleMessage(@androidx.annotation.NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REMOVE_CORRELATOR && msg.obj != null) {
                String lid = (String)msg.obj;
                synchronized (mIconAdsCorrelator) {
                    mIconAdsCorrelator.remove(lid);
                }
            }
        }
    }

    /**
     * Process-wide switch; it takes effect on the next icon request built by any adapter instance.
     */
    public static void setHideIconAdChoice(boolean hidden) {
        sHideIconAdChoice = hidden;
    }

    /**
     * Created when the class is initialized and shared by every AdmobIconAdsAdapter, so
     * correlators are shared across adapter instances, not per adapter.
     */
    private static final CorrelatorPool mCorrelatorPool = new CorrelatorPool();

}
