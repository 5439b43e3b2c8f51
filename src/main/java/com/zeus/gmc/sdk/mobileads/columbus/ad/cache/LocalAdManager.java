/*
 * Asks an on-device content provider, through ContentResolver queries at one fixed authority,
 * which native ads to show for a tag and which image resources to use, and falls back to SDK-held
 * data when the provider gives nothing usable. getLocalAds sends a serialized LocalAdMessager
 * request that lists the caller's candidate ads. It parses the reply from the cursor extras and
 * maps reply items back to candidates or builds new ads from embedded JSON. getLocalAds reports
 * its outcome through trackResult, which records counts and an error text on a background
 * executor. getLocalAd and getLocalBitmap share one lookup pattern: they resolve a resource URI
 * from the provider, then load it or fall back to the local cache by resource id.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.cache;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.util4.TaskExecutor;

import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.NativeAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdCache;
import com.zeus.gmc.sdk.mobileads.columbus.analytic.AnalyticsInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;
import com.zeus.gmc.sdk.mobileads.columbus.common.SdkConfig;
import com.zeus.gmc.sdk.mobileads.columbus.internal.bitmap.BitmapLoader;
import com.zeus.gmc.sdk.mobileads.columbus.internal.event.AdEvents;
import com.zeus.gmc.sdk.mobileads.columbus.internal.image.AdImage;
import com.zeus.gmc.sdk.mobileads.columbus.internal.imageloader.NativeImageLoader;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;
import com.zeus.gmc.sdk.mobileads.columbus.util.TrackUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LocalAdManager {
    private static final String TAG = "LocalAdManager";
    /**
     * Each query URI is this base with a method name appended, such as getLocalAdInfos for ad
     * lists or getResourceUri for images.
     */
    private static final String AUTHORITY_URI = "content://com.miui.systemAdSolution.localad/";
    private static final String GET_LOCAL_AD_INFOS = "getLocalAdInfos";
    private static final String GET_RESOURCE_URI = "getResourceUri";
    private static final String AD_URI = "adUri";
    /**
     * Bundle key under which the provider puts its serialized LocalAdMessager reply in the cursor
     * extras.
     */
    private static final String LOCAL_AD_MESSAGER = "localAdMessager";

    /**
     * The class holds only static methods, and this private constructor blocks construction.
     */
    private LocalAdManager() {
    }

    /**
     * Returns provider-chosen ads for codeId, or falls back to adInfoBeanList. The reply is read
     * from the cursor extras, not from rows. Provider ads can be candidates matched by id or ads
     * built from JSON items in the reply.
     */
    public static List<NativeAdInfo> getLocalAds(@NonNull NativeAdCache adCache, String codeId,
            int adCount, int source, List<NativeAdInfo> adInfoBeanList) {
        List<NativeAdInfo> adInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver resolver = GlobalHolder.getApplicationContext().getContentResolver();
            Uri uri = Uri.parse(AUTHORITY_URI + GET_LOCAL_AD_INFOS);
            // The request carries the calling package, tag, wanted count and source, so the
            // provider can choose among the candidates.
            LocalAdMessager localAdMessager = new LocalAdMessager();
            localAdMessager.setPackageName(GlobalHolder.getApplicationContext().getPackageName());
            localAdMessager.setTagId(codeId);
            localAdMessager.setAdCount(adCount);
            localAdMessager.setSource(source);
            localAdMessager.setAdItems(new ArrayList<LocalAdMessager.AdItem>());
            // Keyed by the id's string form, so reply items, which carry string ids, can be
            // matched back to the caller's objects. When ids repeat, the last candidate wins in
            // the map, while each one still goes into the request.
            Map<String, NativeAdInfo> adInfoMap = new HashMap<>();
            if (adInfoBeanList != null && !adInfoBeanList.isEmpty()) {
                for (NativeAdInfo adInfoBean : adInfoBeanList) {
                    LocalAdMessager.AdItem adResult = new LocalAdMessager.AdItem();
                    adResult.setId(String.valueOf(adInfoBean.getId()));
                    adResult.setWeight(adInfoBean.getWeight());
                    // Candidates from the caller are sent with type 1. In the reply, any type
                    // other than 2 is treated as a reference to one of these by id.
                    adResult.setType(1);
                    localAdMessager.getAdItems().add(adResult);
                    adInfoMap.put(String.valueOf(adInfoBean.getId()), adInfoBean);
                }
            }
            // The serialized request travels as the selection string; projection, selection args
            // and sort order are passed as null.
            cursor = resolver.query(uri, null, localAdMessager.serialize(), null, null);
            // A missing cursor or missing extras means the provider gave no reply, so the caller's
            // candidates are used instead.
            if (cursor == null || cursor.getExtras() == null) {
                return fallbackAds(codeId, adCache, adInfoBeanList, "cursor is null");
            } else {
                Bundle bundle = cursor.getExtras();
                String resultStr = bundle.getString(LOCAL_AD_MESSAGER);
                if (resultStr == null) {
                    return fallbackAds(codeId, adCache, adInfoBeanList, "resultStr is null");
                } else {
                    // A malformed reply throws JSONException here, and the catch turns it into a
                    // fallback that carries the exception message.
                    LocalAdMessager resultMessage = LocalAdMessager.fromJson(new JSONObject(resultStr));
                    List<LocalAdMessager.AdItem> msaAdItemsList = resultMessage.getAdItems();
                    if (msaAdItemsList == null || msaAdItemsList.isEmpty()) {
                        return fallbackAds(codeId, adCache, adInfoBeanList, "adInfosBeanList is null");
                    } else {
                        // sAdCount counts ads built from reply JSON, and mAdCount counts
                        // candidates picked by id.
                        int mAdCount = 0;
                        int sAdCount = 0;
                        for (LocalAdMessager.AdItem adResult : msaAdItemsList) {
                            int sdk = adResult.getType();
                            // Type 2 items carry a full ad as JSON. Example: candidates 5, 6 and 7
                            // with a reply of [type 2 JSON, type 1 "6", type 1 "9"] yield the
                            // parsed ad plus candidate 6. Id "9" matches no candidate and is
                            // skipped, so both counts end at 1.
                            if (sdk == 2) {
                                JSONObject jo = new JSONObject(adResult.getAdJson());
                                NativeAdInfo bean = NativeAdInfo.fromJson(jo);
                                if (bean != null) {
                                    adInfos.add(bean);
                                    sAdCount++;
                                }
                            } else {
                                String id = adResult.getId();
                                NativeAdInfo bean = adInfoMap.get(id);
                                if (bean != null) {
                                    adInfos.add(bean);
                                    mAdCount++;
                                    // On this path only candidates actually returned are marked
                                    // used in the cache, and the rest stay unmarked.
                                    adCache.markUsed(adResult.getId());
                                }
                            }
                        }
                        MLog.d(TAG, "localAdMessager ==== >>" +
                                resultMessage.getAdItems().size());
                        MLog.d(TAG, "result ==== >>" + resultStr);
                        // If every reply item fails to match or parse, the method still ends in
                        // fallback, so the caller gets its candidates back.
                        if (!adInfos.isEmpty()) {
                            // The msaAds parameter receives the JSON-built count, and sdkAds
                            // receives the id-matched count.
                            trackResult(codeId, sAdCount, mAdCount, null);
                            return adInfos;
                        } else {
                            return fallbackAds(codeId, adCache, adInfoBeanList,
                                    "try to return sdk ads");
                        }
                    }
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, "e:", e);
            // Any failure, including a JSON error, ends here. Candidates already marked used in
            // the loop are marked again, along with all others, inside fallbackAds.
            return fallbackAds(codeId, adCache, adInfoBeanList, e.getMessage());
        } finally {
            // Closing in finally releases the cursor on the early fallback returns as well as on
            // success.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the caller's list itself, not a copy, after marking every entry used. With no
     * candidates it returns an immutable empty list. Both branches report errorInfo with a zero
     * first count.
     */
    private static List<NativeAdInfo> fallbackAds(String codeId, @NonNull NativeAdCache adCache,
            List<NativeAdInfo> adInfoBeanList, String errorInfo) {
        if (adInfoBeanList == null || adInfoBeanList.isEmpty()) {
            trackResult(codeId, 0, 0, errorInfo);
            return Collections.<NativeAdInfo>emptyList();
        } else {
            for (NativeAdInfo bean : adInfoBeanList) {
                adCache.markUsed(String.valueOf(bean.getId()));
            }
            trackResult(codeId, 0, adInfoBeanList.size(), errorInfo);
            return adInfoBeanList;
        }
    }

    /**
     * Looks up a resource URI for resourceId and decodes it into an AdImage. Returns null when the
     * provider gives no cursor or extras, or on any exception.
     */
    public static AdImage getLocalAd(String resourceId, int targetSize) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = GlobalHolder.getApplicationContext().getContentResolver();
            Uri uri = Uri.parse(AUTHORITY_URI + GET_RESOURCE_URI);
            LocalAdMessager localAdMessager = new LocalAdMessager();
            localAdMessager.setPackageName(GlobalHolder.getApplicationContext().getPackageName());
            localAdMessager.setResourceId(resourceId);
            cursor = resolver.query(uri, null, localAdMessager.serialize(), null, null);
            // On this path the cache fallback below is not tried, so a missing provider reply
            // yields null even if the image exists in the local cache.
            if (cursor == null || cursor.getExtras() == null) {
                return null;
            } else {
                Bundle bundle = cursor.getExtras();
                Uri imgUri = bundle.getParcelable(AD_URI);
                MLog.d(TAG, "imgUri ==== >>" + (imgUri == null ? null : imgUri.getPath()));
                AdImage bitmap = imgUri == null ? null :
                        NativeImageLoader.load(GlobalHolder.getApplicationContext(), imgUri);
                // if loading from the uri failed, fall back to loading by resource id
                if (bitmap == null) {
                    // This second attempt goes by resource id and passes -1L, RGB_565 and the
                    // caller's targetSize through to the loader.
                    bitmap = NativeImageLoader.loadFromCache(
                            GlobalHolder.getApplicationContext(), resourceId, -1L, Bitmap.Config.RGB_565,
                            targetSize);
                }
                return bitmap;
            }
        } catch (Exception e) {
            MLog.e(TAG, "e:", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Does the same lookup as getLocalAd but decodes a plain Bitmap through BitmapLoader. Its
     * cache fallback passes a fixed final argument of 2 in place of a caller-given size.
     */
    public static Bitmap getLocalBitmap(String resourceId) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = GlobalHolder.getApplicationContext().getContentResolver();
            Uri uri = Uri.parse(AUTHORITY_URI + GET_RESOURCE_URI);
            LocalAdMessager localAdMessager = new LocalAdMessager();
            localAdMessager.setPackageName(GlobalHolder.getApplicationContext().getPackageName());
            localAdMessager.setResourceId(resourceId);
            cursor = resolver.query(uri, null, localAdMessager.serialize(), null, null);
            if (cursor == null || cursor.getExtras() == null) {
                return null;
            } else {
                Bundle bundle = cursor.getExtras();
                Uri imgUri = bundle.getParcelable(AD_URI);
                MLog.d(TAG, "imgUri ==== >>" + (imgUri == null ? null : imgUri.getPath()));
                Bitmap bitmap = imgUri == null ? null : BitmapLoader.load(
                        GlobalHolder.getApplicationContext(), imgUri);
                // if loading from the uri failed, fall back to loading by resource id
                if (bitmap == null) {
                    bitmap = BitmapLoader.loadFromCache(
                            GlobalHolder.getApplicationContext(), resourceId, -1L, Bitmap.Config.RGB_565,
                            2);
                }
                return bitmap;
            }
        } catch (Exception e) {
            MLog.e(TAG, "e:", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Submits one analytics event to TaskExecutor.executor instead of sending it on the calling
     * thread, so callers return without waiting for the report. The parameters are final so the
     * anonymous runnable can capture them.
     */
    private static void trackResult(final String codeId, final int msaAds, final int sdkAds,
            final String errorInfo) {
        TaskExecutor.executor.execute(new LoggingRunnable(TAG, "doTrack") {
            @Override
            public void execute() throws Exception {
                AnalyticsInfo info = new AnalyticsInfo();
                // Every report from this class uses the event name for code 12.
                info.adEvent = AdEvents.toEventName(12);
                info.mTagId = codeId;
                info.msa_ads = msaAds;
                info.sdk_ads = sdkAds;
                info.error_info = errorInfo;
                // The config key switches with SdkConfig.USE_STAGING, so staging builds report
                // under a separate key.
                info.configKey = SdkConfig.USE_STAGING ? "systemadsolution_globalnativestaging"
                        : "systemadsolution_globalnative";
                TrackUtils.trackAction(GlobalHolder.getApplicationContext(), info);
            }
        });
    }
}
