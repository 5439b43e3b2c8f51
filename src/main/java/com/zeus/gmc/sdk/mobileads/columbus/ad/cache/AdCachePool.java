/*
 * Static, class-synchronized gatekeeper that decides whether an ad request may go ahead and then
 * hands it to a loader. Each fetch method first runs a chain of guards (ad switch shut down,
 * limited ad tracking, network, allowLocalAd, TalkBack) and answers with an empty list or null
 * instead of throwing. Native requests read an integer type from the third dot-separated segment
 * of the tag id and serve only types 1, 4 and 16, either through a NativeAdManager kept per tag in
 * managerCache or through AdLoaderFactory. Adsense methods report each refusal through
 * AdsenseConfig.trackAdsenseResult, while trackQuery and trackQueryResult build AnalyticsInfo
 * records and send them on TaskExecutor's executor.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.cache;

import android.text.TextUtils;

import app.util4.TaskExecutor;

import com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.BannerAdView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdManager;
import com.zeus.gmc.sdk.mobileads.columbus.analytic.AnalyticsInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;
import com.zeus.gmc.sdk.mobileads.columbus.common.SdkConfig;
import com.zeus.gmc.sdk.mobileads.columbus.internal.adsense.AdsenseConfig;
import com.zeus.gmc.sdk.mobileads.columbus.internal.adswitch.AdSwitch;
import com.zeus.gmc.sdk.mobileads.columbus.internal.advertising.AdvertisingIdHolder;
import com.zeus.gmc.sdk.mobileads.columbus.internal.event.AdEventSource;
import com.zeus.gmc.sdk.mobileads.columbus.internal.utils.NetworkUtils;
import com.zeus.gmc.sdk.mobileads.columbus.remote.ConfigCache;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;
import com.zeus.gmc.sdk.mobileads.columbus.util.TrackUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: Static entry point for getting native, banner and interstitial ads.
 */
public class AdCachePool {

    private static final String TAG = "AdCachePool";

    /**
     * One NativeAdManager per tag id.
     */
    private static Map<String, NativeAdManager> managerCache = new ConcurrentHashMap<>();

    /**
     * The event type and config key are written inside the runnable, so the AnalyticsInfo is
     * changed on the executor thread after the caller has already returned; callers hand over the
     * object and should not touch it again.
     */
    private static void trackInBackground(final AnalyticsInfo info,
                                          final AdEventSource source) {
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                info.adEvent = source.getEventType();
                // The staging flag is read when the task runs, not when it is queued, so it picks
                // between the staging and the normal native config key at that moment.
                info.configKey = SdkConfig.USE_STAGING ? "systemadsolution_globalnativestaging" : "systemadsolution_globalnative";
                TrackUtils.trackAction(GlobalHolder.getApplicationContext(), info);
            }
        });
    }

    /**
     * Passing an empty id array means the main overload skips its setMediaExpIds loop.
     */
    public static synchronized List<NativeAd> getNativeAds(String mTagId, String query, int count) {
        return getNativeAds(mTagId, query, count, new int[0]);
    }

    /**
     * Wraps the raw event code; in this class query events use 16 and result events use 17.
     */
    private static AdEventSource createEventSource(int source) {
        return new AdEventSource(source);
    }

    /**
     * Count-limited native fetch; any exception, such as NumberFormatException from a non-numeric
     * type segment, is caught and ends in an empty list.
     */
    public static synchronized List<NativeAd> getNativeAds(String mTag, String query, int count, int... mediaExpIds) {
        try {
            // The guards run in a fixed order and the first one that fails decides the logged
            // reason; each returns an immutable empty list.
            if (AdSwitch.isShutDown(GlobalHolder.getApplicationContext())) {
                MLog.e(TAG, "Ad are shut down by users");
                return Collections.emptyList();
            } else if (AdvertisingIdHolder.isLimitAdTrackingEnabled()) {
                MLog.e(TAG, "Google adTracking limit");
                return Collections.emptyList();
            } else if (!NetworkUtils.isNetworkAvailable(GlobalHolder.getApplicationContext())) {
                MLog.e(TAG, "Network is not accessible !");
                return Collections.emptyList();
            } else if (!ConfigCache.getInstance().getAllowLocalAd()) {
                MLog.d(TAG, "allowLocalAd == false");
                return Collections.emptyList();
            }
            // A null or empty tag, or a count of zero or less, is refused before the tag is split,
            // so split never sees a null here.
            if (TextUtils.isEmpty(mTag) || count <= 0) {
                return Collections.emptyList();
            }
            if (AndroidUtils.isTalkbackEnabled(GlobalHolder.getApplicationContext())) {
                MLog.e(TAG, "Talkback limit");
                return Collections.emptyList();
            }
            // the third dot-separated part of the tag id is the ad type
            String[] strings = mTag.split("\\.");
            // At least four segments are required: "a.b.1.c" gives four parts and strings[2] is
            // "1", while "a.b.1" gives only three and is refused even though a type is present.
            if (strings.length <= 3 || TextUtils.isEmpty(strings[2])) {
                return Collections.emptyList();
            }
            // A segment such as "x" throws NumberFormatException, which the catch below turns into
            // an empty list.
            int type = Integer.parseInt(strings[2]);
            NativeAdManager adManager = null;
            // Any other parsed type falls out of the if and reaches the final empty-list return.
            if (type == 1
                    || type == 4
                    || type == 16) {
                // The manager is created lazily, one per tag; the get-then-put cannot create two
                // managers for one tag because every method that touches managerCache is static
                // synchronized on the class.
                adManager = managerCache.get(mTag);
                if (adManager == null) {
                    adManager = new NativeAdManager(GlobalHolder.getApplicationContext(), mTag);
                    managerCache.put(mTag, adManager);
                }
                // The count is passed straight to the manager, so the list may hold fewer ads than
                // were asked for.
                List<NativeAd> ads = adManager.getNativeAds(query, count);
                // Media experiment ids are applied only when at least one was given, and every
                // returned ad gets the same ids.
                if (mediaExpIds != null && mediaExpIds.length > 0) {
                    for (NativeAd ad : ads) {
                        ad.setMediaExpIds(mediaExpIds);
                    }
                }
                return ads;
            }
        } catch (Exception e) {
            MLog.d(TAG, "", e);
        }
        return Collections.emptyList();
    }

    /**
     * Overload without media ids; delegates with an empty array so no ids are set.
     */
    public static synchronized List<NativeAd> getNativeAds(String mTagId, String query) {
        return getNativeAds(mTagId, query, new int[0]);
    }

    /**
     * Unlike the count overload, this one has no empty-tag check: a null tag throws
     * NullPointerException at split and is caught, and "" splits to one part and fails the length
     * test, so both yield an empty list.
     */
    public static synchronized List<NativeAd> getNativeAds(String mTag, String query, int... mediaExpIds) {
        try {
            if (AdSwitch.isShutDown(GlobalHolder.getApplicationContext())) {
                MLog.e(TAG, "Ad are shut down by users");
                return Collections.emptyList();
            } else if (AdvertisingIdHolder.isLimitAdTrackingEnabled()) {
                MLog.e(TAG, "Google adTracking limit");
                return Collections.emptyList();
            } else if (!NetworkUtils.isNetworkAvailable(GlobalHolder.getApplicationContext())) {
                MLog.e(TAG, "Network is not accessible !");
                return Collections.emptyList();
            } else if (!ConfigCache.getInstance().getAllowLocalAd()) {
                MLog.d(TAG, "allowLocalAd == false");
                return Collections.emptyList();
            }
            if (AndroidUtils.isTalkbackEnabled(GlobalHolder.getApplicationContext())) {
                MLog.e(TAG, "Talkback limit");
                return Collections.emptyList();
            }
            String[] strings = mTag.split("\\.");
            if (strings.length <= 3 || TextUtils.isEmpty(strings[2])) {
                return Collections.emptyList();
            }
            int type = Integer.parseInt(strings[2]);
            if (type == 1
                    || type == 4
                    || type == 16) {
                // Ads come from a loader that AdLoaderFactory supplies for this tag and type
                // instead of from managerCache, so this path shares no manager state with the
                // count overload.
                List<NativeAd> ads = AdLoaderFactory.getLoader(mTag, 1, type).loadAds(mTag, query, false);
                if (mediaExpIds != null && mediaExpIds.length > 0) {
                    for (NativeAd ad : ads) {
                        ad.setMediaExpIds(mediaExpIds);
                    }
                }
                return ads;
            }
        } catch (Exception e) {
            MLog.d(TAG, "", e);
        }
        return Collections.emptyList();
    }

    /**
     * The constructor is private so the class is used only through its static methods.
     */
    private AdCachePool() {
    }

    /**
     * Returns a banner view or null; unlike the native paths there is no network or allowLocalAd
     * check, and every refusal reports an error code for the tag before returning.
     */
    public static synchronized BannerAdView getAdsenseBanner(String tagID) {
        MLog.d(TAG, "getAdsenseBanner: " + tagID);
        if (AdSwitch.isShutDown(GlobalHolder.getApplicationContext())) {
            MLog.e(TAG, "Ad are shut down by users");
            // The error is tracked under the given tag id, which is null or empty in the tag-id
            // branch.
            AdsenseConfig.getInstance().trackAdsenseResult(tagID,
                    NativeAdError.USERS_CLOSE.getErrorCode());
        } else if (AdvertisingIdHolder.isLimitAdTrackingEnabled()) {
            MLog.e(TAG, "Google adTracking limit");
            AdsenseConfig.getInstance().trackAdsenseResult(tagID,
                    NativeAdError.GOOGLE_LIMIT.getErrorCode());
        } else if (TextUtils.isEmpty(tagID)) {
            AdsenseConfig.getInstance().trackAdsenseResult(tagID,
                    NativeAdError.GET_ADSENSE_TAG_ID_NULL.getErrorCode());
        } else if (AndroidUtils.isTalkbackEnabled(GlobalHolder.getApplicationContext())) {
            MLog.e(TAG, "Talkback limit");
            AdsenseConfig.getInstance().trackAdsenseResult(tagID,
                    NativeAdError.TALKBACK_LIMIT.getErrorCode());
        } else {
            return AdsenseConfig.getInstance().getBannerAdView(tagID);
        }
        // Reached only after one of the refusal branches has reported its error code.
        return null;
    }

    /**
     * Same guards and order as getAdsenseBanner, but each refusal branch returns null on its own.
     */
    public static synchronized InterstitialAd getAdsenseInterstitialAd(String tagId) {
        MLog.d(TAG, "getAdsenseInterstitialAd: " + tagId);
        if (AdSwitch.isShutDown(GlobalHolder.getApplicationContext())) {
            MLog.e(TAG, "Ad are shut down by users");
            AdsenseConfig.getInstance().trackAdsenseResult(tagId,
                    NativeAdError.USERS_CLOSE.getErrorCode());
            return null;
        } else if (AdvertisingIdHolder.isLimitAdTrackingEnabled()) {
            MLog.e(TAG, "Google adTracking limit");
            AdsenseConfig.getInstance().trackAdsenseResult(tagId,
                    NativeAdError.GOOGLE_LIMIT.getErrorCode());
            return null;

        } else if (TextUtils.isEmpty(tagId)) {
            AdsenseConfig.getInstance().trackAdsenseResult(tagId,
                    NativeAdError.GET_ADSENSE_TAG_ID_NULL.getErrorCode());
            return null;

        } else if (AndroidUtils.isTalkbackEnabled(GlobalHolder.getApplicationContext())) {
            MLog.e(TAG, "Talkback limit");
            AdsenseConfig.getInstance().trackAdsenseResult(tagId,
                    NativeAdError.TALKBACK_LIMIT.getErrorCode());
            return null;
        } else {
            return AdsenseConfig.getInstance().getInterstitialAd(tagId);
        }
    }

    /**
     * Adsense native fetch; it reports the reason for each refusal and, unlike getNativeAds,
     * checks neither network nor allowLocalAd.
     */
    public static synchronized List<NativeAd> getAdsenseNativeAds(String tagID, int numAds) {
        MLog.d(TAG, "getAdsenseNativeAds: " + tagID);
        try {
            if (AdSwitch.isShutDown(GlobalHolder.getApplicationContext())) {
                MLog.e(TAG, "Ad are shut down by users");
                AdsenseConfig.getInstance().trackAdsenseResult(tagID,
                        NativeAdError.USERS_CLOSE.getErrorCode());
                return Collections.emptyList();

            } else if (AdvertisingIdHolder.isLimitAdTrackingEnabled()) {
                MLog.e(TAG, "Google adTracking limit");
                AdsenseConfig.getInstance().trackAdsenseResult(tagID,
                        NativeAdError.GOOGLE_LIMIT.getErrorCode());
                return Collections.emptyList();

            } else {
                // A count of zero or less is reported with the same tag-id-null code as an empty
                // tag.
                if (TextUtils.isEmpty(tagID) || numAds <= 0) {
                    AdsenseConfig.getInstance().trackAdsenseResult(tagID,
                            NativeAdError.GET_ADSENSE_TAG_ID_NULL.getErrorCode());
                    return Collections.emptyList();

                } else if (AndroidUtils.isTalkbackEnabled(GlobalHolder.getApplicationContext())) {
                    MLog.e(TAG, "Talkback limit");
                    AdsenseConfig.getInstance().trackAdsenseResult(tagID,
                            NativeAdError.TALKBACK_LIMIT.getErrorCode());
                    return Collections.emptyList();
                }
                // results starts empty, so the size check always passes and numAds - 0 ads are
                // asked for; numAds 3 asks AdsenseConfig for 3.
                List<NativeAd> results = new ArrayList<>();
                if (results.size() < numAds) {
                    MLog.d(TAG, "AdsenseConfig getNativeAdList");
                    List<NativeAd> tmps = AdsenseConfig.getInstance().getNativeAds(tagID,
                            numAds - results.size());
                    // Null entries and ads not yet loaded are dropped, so the result can be
                    // shorter than numAds: 3 returned with one unloaded gives 2; a null or empty
                    // answer leaves an empty mutable list.
                    if (tmps != null && !tmps.isEmpty()) {
                        List<NativeAd> list = new ArrayList<>(results);
                        for (NativeAd ad : tmps) {
                            if (ad != null && ad.isAdLoaded()) {
                                MLog.d(TAG, "AdsenseConfig add");
                                list.add(ad);
                            }
                        }
                        results = list;
                    }
                }
                return results;
            }
        } catch (Exception e) {
            MLog.d(TAG, "", e);
        }
        return Collections.emptyList();
    }

    /**
     * Native fetch for banner use with the same guards as the two-argument getNativeAds; the
     * loader result is returned as is, with no media ids set.
     */
    public static synchronized List<NativeAd> getBannerNativeAd(String mTagId, String query) {
        try {
            if (AdSwitch.isShutDown(GlobalHolder.getApplicationContext())) {
                MLog.e(TAG, "Ad are shut down by users");
                return Collections.emptyList();
            } else if (AdvertisingIdHolder.isLimitAdTrackingEnabled()) {
                MLog.e(TAG, "Google adTracking limit");
                return Collections.emptyList();
            } else if (!NetworkUtils.isNetworkAvailable(GlobalHolder.getApplicationContext())) {
                MLog.e(TAG, "Network is not accessible !");
                return Collections.emptyList();
            } else if (!ConfigCache.getInstance().getAllowLocalAd()) {
                MLog.d(TAG, "allowLocalAd == false");
                return Collections.emptyList();
            }
            if (AndroidUtils.isTalkbackEnabled(GlobalHolder.getApplicationContext())) {
                MLog.e(TAG, "Talkback limit");
                return Collections.emptyList();
            }
            // A null tag throws NullPointerException here, which is caught and turned into an
            // empty list.
            String[] strings = mTagId.split("\\.");
            if (strings.length <= 3 || TextUtils.isEmpty(strings[2])) {
                return Collections.emptyList();
            }
            int type = Integer.parseInt(strings[2]);
            if (type == 1
                    || type == 4
                    || type == 16) {
                return AdLoaderFactory.getLoader(mTagId, 1, type).loadAds(mTagId, query, false);
            }
        } catch (Exception e) {
            MLog.d(TAG, "", e);
        }

        return Collections.emptyList();
    }

    /**
     * Everything depends on the local config switch for this query being 1; any other value
     * returns an empty list at once without logging, and this method has no try block, so
     * exceptions reach the caller.
     */
    public static synchronized List<InterstitialAd> getInterstitialAdList(String mTagId, String query) {
        if (ConfigCache.getInstance().getLocalConfigSwitch(query) == 1) {
            if (AdSwitch.isShutDown(GlobalHolder.getApplicationContext())) {
                MLog.e(TAG, "Ad are shut down by users");
                return Collections.emptyList();
            } else if (AdvertisingIdHolder.isLimitAdTrackingEnabled()) {
                MLog.e(TAG, "Google adTracking limit");
                return Collections.emptyList();
            } else if (!NetworkUtils.isNetworkAvailable(GlobalHolder.getApplicationContext())) {
                MLog.e(TAG, "Network is not accessible !");
                return Collections.emptyList();
            }
            // Both query and tag are required here, and they are checked before the allowLocalAd
            // flag.
            if (TextUtils.isEmpty(query)
                    || TextUtils.isEmpty(mTagId)) {
                return Collections.emptyList();
            } else if (!ConfigCache.getInstance().getAllowLocalAd()) {
                MLog.d(TAG, "allowLocalAd == false");
                return Collections.emptyList();
            }
            if (AndroidUtils.isTalkbackEnabled(GlobalHolder.getApplicationContext())) {
                MLog.e(TAG, "Talkback limit");
                return Collections.emptyList();
            }
            // Shares managerCache with the count overload of getNativeAds, so the same tag reuses
            // the same manager and its state.
            NativeAdManager adManager = managerCache.get(mTagId);
            if (adManager == null) {
                adManager = new NativeAdManager(GlobalHolder.getApplicationContext(), mTagId);
                managerCache.put(mTagId, adManager);
            }
            // Asks for a single ad and wraps only the first one; a null or empty answer falls
            // through to the empty list.
            List<NativeAd> nativeAds = adManager.getNativeAds(query, 1);
            if (nativeAds != null && !nativeAds.isEmpty()) {
                NativeAd nativeAd = nativeAds.get(0);
                // The interstitial is built from the query, and updateData fills it from the
                // native ad before it is returned in an immutable single-element list.
                InterstitialAd ad = new InterstitialAd(GlobalHolder.getApplicationContext(), query);
                ad.updateData(nativeAd);
                return Collections.singletonList(ad);
            }
        }
        return Collections.emptyList();
    }

    /**
     * Always queues one event-16 record; the branches differ only in the error code, which is left
     * unset when neither the switch nor the tracking limit applies.
     */
    public static void trackQuery(String mTagId, String query) {
        AnalyticsInfo info = new AnalyticsInfo();
        info.mTagId = mTagId;
        // The request time is taken on the caller's thread at call time, not when the background
        // task runs.
        info.request_time = System.currentTimeMillis();
        info.query = query;
        if (AdSwitch.isShutDown(GlobalHolder.getApplicationContext())) {
            MLog.e(TAG, "Ad are shut down by adSwitch");
            info.error_code = NativeAdError.USERS_CLOSE.getErrorCode();
            trackInBackground(info, createEventSource(16));
        } else if (AdvertisingIdHolder.isLimitAdTrackingEnabled()) {
            MLog.e(TAG, "Google adTracking limit");
            info.error_code = NativeAdError.GOOGLE_LIMIT.getErrorCode();
            trackInBackground(info, createEventSource(16));
        } else {
            trackInBackground(info, createEventSource(16));
        }
    }

    /**
     * Queues one event-17 record; shutdown wins over the tracking limit, which wins over an empty
     * result (NO_FILL), and only a non-empty list sets rsp_ads.
     */
    public static void trackQueryResult(String mTagId, String query, List<NativeAd> nativeAds) {
        AnalyticsInfo info = new AnalyticsInfo();
        info.mTagId = mTagId;
        info.fill_time = System.currentTimeMillis();
        info.query = query;
        if (AdSwitch.isShutDown(GlobalHolder.getApplicationContext())) {
            MLog.e(TAG, "Ad are shut down by adSwitch");
            info.error_code = NativeAdError.USERS_CLOSE.getErrorCode();
            trackInBackground(info, createEventSource(17));
        } else if (AdvertisingIdHolder.isLimitAdTrackingEnabled()) {
            MLog.e(TAG, "Google adTracking limit");
            info.error_code = NativeAdError.GOOGLE_LIMIT.getErrorCode();
            trackInBackground(info, createEventSource(17));
        } else if (nativeAds == null || nativeAds.isEmpty()) {
            MLog.e(TAG, "nativeAds is empty");
            info.error_code = NativeAdError.NO_FILL.getErrorCode();
            trackInBackground(info, createEventSource(17));
        } else {
            // Records the count of ads returned, for example 3 for three ads, and leaves the error
            // code unset.
            info.rsp_ads = nativeAds.size();
            trackInBackground(info, createEventSource(17));
        }
    }
}
