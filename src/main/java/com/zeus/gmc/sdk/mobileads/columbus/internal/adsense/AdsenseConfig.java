/*
 * Keeps native, banner and interstitial ad entries parsed from JSON in memory for the whole
 * process, and persists the raw JSON in a preference store so the entries can be restored later.
 * saveAdsenseInfo stores and parses new JSON on a background executor, and loadAdsenseInfo
 * reparses the stored strings. For native entries, both paths also fetch icon and main-image data
 * in the background. The three getters filter entries by tag id, build ad objects of source type
 * 3, report a result code through trackAdsenseResult, and return a random match (or, for native
 * ads, possibly several). The only shared state is the three volatile lists, which are replaced by
 * assignment rather than edited.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.adsense;

import android.content.Context;
import android.text.TextUtils;

import app.util4.TaskExecutor;

import com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.AdSize;
import com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.BannerAdView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.BannerAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.InterstitialAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.NativeAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.analytic.AnalyticsInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;
import com.zeus.gmc.sdk.mobileads.columbus.common.SdkConfig;
import com.google.gson.reflect.TypeToken;
import com.zeus.gmc.sdk.mobileads.columbus.internal.event.AdEventCode;
import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.CollectionUtils;
import com.zeus.gmc.sdk.mobileads.columbus.internal.common.JsonUtils;
import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.PreferenceStore;
import com.zeus.gmc.sdk.mobileads.columbus.internal.request.AdRequestClient;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;
import com.zeus.gmc.sdk.mobileads.columbus.util.TrackUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class AdsenseConfig {

    private static final String LOG_TAG = "AdsenseConfig";

    /**
     * Raw JSON for each section is stored under these keys, and loadAdsenseInfo reads it back with
     * the same names, so renaming a key leaves previously saved data unreachable.
     */
    private static final String PREFERENCE_NAME = "adsense_config";
    private static final String KEY_NATIVE_AD_INFO = "nativeAdInfo";
    private static final String KEY_BANNER_AD_INFO = "bannerAdInfo";
    private static final String KEY_INTERSTITIAL_AD_INFO = "interstitialAdInfo";

    /**
     * Timeout in milliseconds for each image fetch, which is 10 seconds.
     */
    private static final int TIMEOUT_MS = 10_000;

    /**
     * These lists are null until a load or save assigns them, and the getters treat null and empty
     * alike through CollectionUtils.isEmpty; volatile makes a list assigned on an executor thread
     * visible to callers on other threads.
     */
    private volatile List<NativeAdInfo> nativeAdInfos;
    private volatile List<BannerAdInfo> bannerAdInfos;
    private volatile List<InterstitialAdInfo> interstitialAdInfos;

    private Context context;
    private PreferenceStore preferenceStore;

    private static volatile AdsenseConfig instance = null;

    /**
     * Double-checked locking, which relies on instance being volatile so that no thread sees a
     * partly built object.
     */
    public static AdsenseConfig getInstance() {
        if (instance == null) {
            synchronized (AdsenseConfig.class) {
                if (instance == null) {
                    instance = new AdsenseConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Takes the application context from GlobalHolder, so GlobalHolder must be set before the
     * first getInstance call.
     */
    private AdsenseConfig() {
        context = GlobalHolder.getApplicationContext();
        preferenceStore = new PreferenceStore(PREFERENCE_NAME);

    }

    /**
     * Returns at once, and the lists change later on an executor thread, so a getter called right
     * after may still see the old entries.
     */
    public void saveAdsenseInfo(final JSONObject adsenseObject) {
        TaskExecutor.executor.execute(
                new LoggingRunnable(LOG_TAG, "saveAdsenseInfo") {
                    @Override
                    public void execute() {

                        // Nothing is stored or replaced when the object is null, so the previous
                        // lists and saved strings stay as they were.
                        if (adsenseObject == null) {
                            MLog.d(LOG_TAG, "adsenseObject is null");
                            return;
                        }
                        //native ad
                        String nativeAd = adsenseObject.optString("nativeAd");
                        // An absent key gives an empty string from optString, and that empty
                        // string is saved, so a later load also sees no entries for this section.
                        preferenceStore.putString(KEY_NATIVE_AD_INFO, nativeAd);
                        // The list is published before its images are fetched, so getters can hand
                        // out entries whose icon or main-image data is not set yet.
                        nativeAdInfos = JsonUtils.fromJson(nativeAd,
                                new TypeToken<List<NativeAdInfo>>() {
                                }.getType());
                        if (!CollectionUtils.isEmpty(nativeAdInfos)) {
                            // Both fetches for every entry run one after another on this same
                            // thread, so the banner and interstitial lists below are replaced only
                            // after all native image requests have returned or timed out.
                            for (NativeAdInfo nativeAdInfo : nativeAdInfos) {
                                nativeAdInfo.setIconData(fetchAdsenseData(nativeAdInfo,
                                        nativeAdInfo.getIconUrl(), 1));
                                nativeAdInfo.setMainImageData(fetchAdsenseData(nativeAdInfo,
                                        nativeAdInfo.getMainImageUrl(), 2));
                                // These flags match what getNativeAds sets, so entries from a save
                                // and entries from a load end up marked the same way once
                                // requested.
                                nativeAdInfo.setFromAdsense(true);
                                nativeAdInfo.setSourceType(3);
                            }
                        }
                        //banner ad
                        String bannerInfo = adsenseObject.optString("bannerAd");
                        preferenceStore.putString(KEY_BANNER_AD_INFO, bannerInfo);
                        bannerAdInfos = JsonUtils.fromJson(bannerInfo,
                                new TypeToken<List<BannerAdInfo>>() {
                                }.getType());
                        //interstitial ad
                        String interstitialAdInfo = adsenseObject.optString("interstitial");
                        preferenceStore.putString(KEY_INTERSTITIAL_AD_INFO, interstitialAdInfo);
                        interstitialAdInfos = JsonUtils.fromJson(
                                interstitialAdInfo,
                                new TypeToken<List<InterstitialAdInfo>>() {
                                }.getType());
                    }
                });
    }

    /**
     * Parsing runs under the same lock as the synchronized getters, so no getter sees a
     * half-finished reload. A parsing exception is caught and logged, and any lists assigned
     * before it keep their new values.
     */
    public void loadAdsenseInfo() {
        try {
            synchronized (this) {
                nativeAdInfos = JsonUtils.fromJson(
                        preferenceStore.getString(KEY_NATIVE_AD_INFO, ""),
                        new TypeToken<List<NativeAdInfo>>() {
                        }.getType());
                bannerAdInfos = JsonUtils.fromJson(
                        preferenceStore.getString(KEY_BANNER_AD_INFO, ""),
                        new TypeToken<List<BannerAdInfo>>() {
                        }.getType());
                interstitialAdInfos = JsonUtils.fromJson(
                        preferenceStore.getString(KEY_INTERSTITIAL_AD_INFO, ""),
                        new TypeToken<List<InterstitialAdInfo>>() {
                        }.getType());
            }
            TaskExecutor.executor.execute(
                    new LoggingRunnable(LOG_TAG, "initAdsenseInfo exception ：") {
                        @Override
                        public void execute() throws Exception {
                            // Reads the field when the task runs, so if a save replaced the list
                            // in the meantime, the images are fetched for the newer list.
                            if (!CollectionUtils.isEmpty(nativeAdInfos)) {
                                for (NativeAdInfo nativeAdInfo : nativeAdInfos) {
                                    nativeAdInfo.setIconData(
                                            fetchAdsenseData(nativeAdInfo, nativeAdInfo.getIconUrl(),
                                                    1));
                                    nativeAdInfo.setMainImageData(
                                            fetchAdsenseData(nativeAdInfo, nativeAdInfo.getMainImageUrl(),
                                                    2));
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            MLog.e(LOG_TAG, "initAdsenseInfo exception", e);
        }
    }

    /**
     * Splits on commas and trims each piece; for example "a, b" with tagId "b" matches because "
     * b" trims to "b". The requested tagId itself is not trimmed, and a null tagId never matches.
     */
    private static boolean tagIdMatches(String entryTagIds, String tagId) {
        for (String id : entryTagIds.split(",")) {
            if (id.trim().equals(tagId)) {
                return true;
            }
        }
        return false;
    }

    // adType 1 is the icon, 2 the main image
    private String fetchAdsenseData(NativeAdInfo nativeAdInfo, String url, int adType) {
        // The string returned by the client is stored on the entry by the callers as its icon or
        // main-image data.
        return AdRequestClient.getInstance(context).fetch(
                AdRequestClient.Request.create(url,
                        nativeAdInfo).withAdType(adType), TIMEOUT_MS, null);
    }


    /**
     * Returns null when there are no native entries at all. It returns an empty list when adNum is
     * zero or less or nothing matches, and otherwise one random match or up to adNum matches in
     * configuration order.
     */
    public List<NativeAd> getNativeAds(String tagId, final int adNum) {

        synchronized (this) {

            List<NativeAd> nativeAds = Collections.synchronizedList(
                    new ArrayList<NativeAd>());
            try {
                // Raw list that actually holds NativeAd objects, which is why the values are cast
                // when picked below.
                final List nativeAdInfoList = new ArrayList<>();
                if (CollectionUtils.isEmpty(nativeAdInfos)) {
                    trackAdsenseResult(tagId, NativeAdError.GET_ADSENSE_NO_CONFIG.getErrorCode());
                    return null;
                }
                for (final NativeAdInfo nativeAdInfo : nativeAdInfos) {
                    // An entry with an empty tag id matches every request. Otherwise one of the
                    // comma-separated ids in the entry's tag id has to equal the requested one,
                    // so an entry tagged "a,b" matches a request for "a".
                    if (TextUtils.isEmpty(nativeAdInfo.getTagId()) || tagIdMatches(
                            nativeAdInfo.getTagId(), tagId)) {
                        // Images are fetched again on every call. The NativeAd wraps the same
                        // entry object, so image data set by this task appears on the returned ad
                        // once the fetch finishes.
                        TaskExecutor.executor.execute(
                                new LoggingRunnable(LOG_TAG, "getNativeAdList") {

                                    @Override
                                    public void execute() {
                                        nativeAdInfo.setIconData(
                                                fetchAdsenseData(nativeAdInfo, nativeAdInfo.getIconUrl(),
                                                        1));
                                        nativeAdInfo.setMainImageData(
                                                fetchAdsenseData(nativeAdInfo, nativeAdInfo.getMainImageUrl(),
                                                        2));
                                    }
                                });
                        NativeAd nativeAd = new NativeAd(context, tagId);
                        nativeAdInfo.setSourceType(3);
                        nativeAdInfo.setFromAdsense(true);
                        nativeAd.setLoadedAdInfo(nativeAdInfo);
                        nativeAdInfoList.add(nativeAd);
                    }

                }
                // A non-positive adNum is reported with the same no-tag-id code as a request with
                // no matches, even when entries did match.
                if (adNum <= 0 || CollectionUtils.isEmpty(nativeAdInfoList)) {
                    trackAdsenseResult(tagId,
                            NativeAdError.GET_ADSENSE_NO_TAG_ID.getErrorCode());
                    return nativeAds;
                }
                trackAdsenseResult(tagId, NativeAdError.GET_ADSENSE_SUCCESS.getErrorCode());
                if (adNum == 1) {
                    // With three matches, nextInt(3) picks index 0, 1 or 2 with equal chance.
                    nativeAds.add((NativeAd) nativeAdInfoList.get(
                            new Random().nextInt(nativeAdInfoList.size())));
                } else if (adNum > 1) {
                    // Takes the first min(size, adNum) ads in config order; for example, with 3
                    // matches, adNum 2 gives the first two, and adNum 5 gives all three. addAll
                    // copies them out of the subList view.
                    nativeAds.addAll(nativeAdInfoList.subList(0,
                            Math.min(nativeAdInfoList.size(), adNum)));
                }
            } catch (Exception e) {
                // After an exception, whatever was collected so far is returned, which may be an
                // empty list, and possibly no result code was tracked.
                MLog.e(LOG_TAG, "getNativeAdList exception", e);
            }
            return nativeAds;
        }
    }


    /**
     * Builds one view per matching entry, each fed a single-entry list, then returns one of them
     * at random and drops the rest. It returns null when there are no banner entries or no
     * matches.
     */
    public synchronized BannerAdView getBannerAdView(String tagId) {
        List<BannerAdView> finalBannerAdViews = Collections.synchronizedList(
                new ArrayList<BannerAdView>());
        try {
            if (CollectionUtils.isEmpty(bannerAdInfos)) {
                trackAdsenseResult(tagId, NativeAdError.GET_ADSENSE_NO_CONFIG.getErrorCode());
                return null;
            }
            for (BannerAdInfo bannerAdInfo : bannerAdInfos) {
                if (TextUtils.isEmpty(bannerAdInfo.getTagId()) || tagIdMatches(
                        bannerAdInfo.getTagId(), tagId)) {
                    BannerAdView bannerAdView = new BannerAdView(context);
                    AdSize adSize = new AdSize(bannerAdInfo.getWidth(),
                            bannerAdInfo.getHeight());
                    bannerAdView.setAdSize(adSize);
                    bannerAdView.setWebViewAllowed(false);
                    ArrayList<BannerAdInfo> infoList = new ArrayList<>();
                    infoList.add(bannerAdInfo);
                    bannerAdView.updateData(infoList);
                    bannerAdView.setSourceType(3);
                    finalBannerAdViews.add(bannerAdView);
                }
            }
        } catch (Exception e) {
            MLog.e(LOG_TAG, "getBannerAdView exception", e);
        }
        // Also reached after an exception in the loop, in which case an empty collection is
        // reported as no tag id.
        if (CollectionUtils.isEmpty(finalBannerAdViews)) {
            trackAdsenseResult(tagId, NativeAdError.GET_ADSENSE_NO_TAG_ID.getErrorCode());
            return null;
        }
        trackAdsenseResult(tagId, NativeAdError.GET_ADSENSE_SUCCESS.getErrorCode());
        return finalBannerAdViews.get(new Random().nextInt(finalBannerAdViews.size()));
    }


    /**
     * Returns a random interstitial built from the matching entries, or null when there are none.
     * Each ad is created with the entry's own tag id, which may be empty or a comma-separated
     * list, rather than with the requested tagId.
     */
    public synchronized InterstitialAd getInterstitialAd(String tagId) {
        List<InterstitialAd> finalInstertitialAds = Collections.synchronizedList(
                new ArrayList<InterstitialAd>());
        try {
            if (CollectionUtils.isEmpty(interstitialAdInfos)) {
                trackAdsenseResult(tagId, NativeAdError.GET_ADSENSE_NO_CONFIG.getErrorCode());
                return null;
            }
            for (InterstitialAdInfo interstitialAdInfo : interstitialAdInfos) {
                if (TextUtils.isEmpty(interstitialAdInfo.getTagId()) || tagIdMatches(
                        interstitialAdInfo.getTagId(), tagId)) {
                    InterstitialAd interstitialAd = new InterstitialAd(context,
                            interstitialAdInfo.getTagId());
                    interstitialAd.updateData(interstitialAdInfo);
                    interstitialAd.setSourceType(3);
                    finalInstertitialAds.add(interstitialAd);
                }
            }
        } catch (Exception e) {
            MLog.e(LOG_TAG, "getInterstitialAd exception", e);
        }

        // Empty here means either no entry matched or the loop threw before adding one, and both
        // cases are tracked with the same no-tag-id code.
        if (CollectionUtils.isEmpty(finalInstertitialAds)) {
            trackAdsenseResult(tagId, NativeAdError.GET_ADSENSE_NO_TAG_ID.getErrorCode());
            return null;
        } else {
            trackAdsenseResult(tagId, NativeAdError.GET_ADSENSE_SUCCESS.getErrorCode());
            return finalInstertitialAds.get(
                    new Random().nextInt(finalInstertitialAds.size()));
        }
    }


    /**
     * Sends one analytics event with event code 20 that carries the tag id and result code. The
     * config key depends on SdkConfig.USE_STAGING, so staging builds report under a separate key.
     */
    public void trackAdsenseResult(String tagId, int errorCode) {

        AnalyticsInfo analyticsInfo = new AnalyticsInfo();
        analyticsInfo.error_code = errorCode;
        analyticsInfo.adEvent = new AdEventCode(20).build();
        analyticsInfo.tagId = tagId;
        analyticsInfo.configKey =
                SdkConfig.USE_STAGING ? "systemadsolution_globalnativestaging"
                        : "systemadsolution_globalnative";
        // A failed track is only logged through the returned flag; it does not change what the
        // caller returns.
        boolean trackResult = TrackUtils.trackAction(context, analyticsInfo);
        MLog.i(LOG_TAG, "track success: " + trackResult + " tagId: " + tagId + " errorCode: "
                + errorCode);
    }

}
