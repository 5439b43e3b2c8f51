/*
 * Builds analytics events for the ad lifecycle (page views, config fetches, loads, bids, shows,
 * clicks, views, closes, dislikes, session start) and sends each one through report, which logs
 * the event name and gives the built AdReportBean to a new AdReportTask along with the global
 * context. Most methods fill an AdReportBean.Builder from an AdSpaceInfo (position id, app key,
 * platform as the configBucketId extra, space name, request id, package name), a fresh SessionInfo
 * for the current SDK session id, and a style key from StyleConfig. Some methods build and report
 * on the caller's thread. Others wrap the whole build in a Runnable on the shared cached executor,
 * so getters and clock readings inside it are evaluated only when the task runs. Page-view
 * reporting shares per-position state with ReportCache: it stamps the view time, takes the cached
 * request timestamp to compute a cost, then clears the entry so that cost is reported once.
 */
package com.xiaomi.miglobaladsdk.report;

import android.text.TextUtils;

import com.xiaomi.utils.ThreadHelper;
import app.util4.Logger2;

import app.runtime.GlobalHolder2;

import app.ads.Strings;

import app.util7.AppUtils;

import com.xiaomi.miglobaladsdk.Const;
import com.xiaomi.miglobaladsdk.advalue.AdImpressValue;
import com.xiaomi.miglobaladsdk.internal.config.CarouselState;
import com.xiaomi.miglobaladsdk.internal.config.ConfigManager;
import com.xiaomi.miglobaladsdk.internal.config.StyleConfig;
import com.xiaomi.miglobaladsdk.internal.interstitial.NativeAdHolder;
import com.xiaomi.miglobaladsdk.internal.report.AdReportError;
import com.xiaomi.miglobaladsdk.internal.model.AdSpaceInfo;
import com.xiaomi.miglobaladsdk.internal.report.ReportRecord;
import com.xiaomi.miglobaladsdk.internal.AdStatsInfo.SessionInfo;
import com.xiaomi.miglobaladsdk.internal.config2.SdkInfo;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReportHelper {

    // Executor used for the asynchronous reports.
    public static Executor getExecutor() {
        // Every asynchronous method below schedules its work through this accessor, so changing
        // the executor here moves all of them together.
        return ThreadHelper.CACHED_EXECUTOR;
    }

    /**
     * With a single argument, Java picks this fixed-arity overload over the varargs one. A plain
     * reportPV(id) therefore measures cost against ReportCache, while the varargs overload is
     * chosen only when at least one code or an explicit array is passed.
     */
    public static void reportPV(String positionId) {
        reportPvBasic(positionId);
    }

    /**
     * Joins the scene codes with commas. For example, codes 3 and 17 give sceneCode "3,17", and a
     * null or empty array gives "". This path never touches ReportCache and sets no session info
     * or duration, unlike the cache-based page view.
     */
    public static void reportPV(String positionId, int... codes) {
        String sceneCode;
        if (codes == null || codes.length <= 0) {
            sceneCode = "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < codes.length; i++) {
                sb.append(codes[i]);
                if (i != codes.length - 1) {
                    sb.append(",");
                }
            }
            sceneCode = sb.toString();
        }
        // Only the event name, position and scene code are set on this page view. No cost is
        // measured here.
        AdReportBean build = (new AdReportBean.Builder()).setEventName("PAGE_VIEW").setPositionId(positionId).setSceneCode(sceneCode).build();
        report(build);
    }

    private static void reportPvBasic(String positionId) {
        reportPVInternal(positionId, null, null);
    }

    /**
     * Shared by reportPV(String) and reportCustomPV. It measures the time from the cached request
     * for this position to now, reports that as the PAGE_VIEW duration, and consumes the cache
     * entry. key and value are passed through unchanged.
     */
    private static void reportPVInternal(String positionId, String key, String value) {
        ReportCache instance = ReportCache.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        // The view time is stored before any check. On the two early-return paths below, the
        // position keeps this timestamp. Only the success path later resets it to 0.
        instance.putTimestamp(positionId, currentTimeMillis);
        // No request entry is known for this position, so the page view is still reported, but
        // with a cost of 0 instead of being dropped.
        if (!instance.containsEntry(positionId)) {
            Logger2.i("AdReportHelper", "reportPVInternal: reqMap don't contain key " + positionId + ", report invalid pv");
            reportPVCost(positionId, 0L, key, value);
            return;
        }
        ReportCache.CacheEntry requestInfo = instance.getEntry(positionId);
        // A key can be present with a null value, for example after the success path below stores
        // null for it. That case is also reported with cost 0.
        if (requestInfo == null) {
            Logger2.i("AdReportHelper", "reportPVInternal: requestInfoBean is null " + positionId + ", report invalid pv");
            reportPVCost(positionId, 0L, key, value);
            return;
        }
        long requestTime = requestInfo.getTimestamp();
        // Worked example: a request stamped at 1,000 ms and a page view at 3,500 ms give a cost of
        // 2,500 ms, which is logged and sent as the duration.
        long cost = currentTimeMillis - requestTime;
        StringBuilder sb = Strings.newBuilderLong(cost, "reportPVInternal: cost=", ", pvTime=");
        sb.append(currentTimeMillis);
        sb.append(", reqTime=");
        sb.append(requestTime);
        Logger2.i("AdReportHelper", sb.toString());
        reportPVCost(positionId, cost, key, value);
        // The entry is cleared and the timestamp zeroed after reporting. A second page view for
        // the same position without a new request then falls into one of the cost-0 branches
        // instead of measuring from the old request again.
        instance.putEntry(positionId, null);
        instance.putTimestamp(positionId, 0L);
    }

    /**
     * Reports a PAGE_VIEW with the current session and the given cost as its duration. value is
     * attached only when key is non-null, so a value that comes with a null key is dropped.
     */
    private static void reportPVCost(String positionId, long cost, String key, String value) {
        Logger2.i("AdReportHelper", Strings.appendAll(new StringBuilder("reportPVCost: positionId=").append(positionId).append(", cost=").append(cost), ", key=", key, ", value=", value));
        SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
        AdReportBean.Builder duration = (new AdReportBean.Builder()).setEventName("PAGE_VIEW").setSessionInfo(sessionInfo).setPositionId(positionId).setDuration(Long.valueOf(cost));
        if (key != null) {
            duration = duration.setKey(key).setValue(value);
        }
        report(duration.build());
    }

    /**
     * Every method in this class ends here, so this is the single point where a bean leaves for
     * sending. adReportBean must be non-null, because its eventName is read for the debug log
     * before the task is created. A new AdReportTask is created for each event.
     */
    public static void report(AdReportBean adReportBean) {
        Logger2.debug("AdReportHelper", "reportEvent: " + adReportBean.eventName);
        new AdReportTask(GlobalHolder2.getContext(), adReportBean).report();
    }

    /**
     * Synchronous BIDDING_CACHE event. The bid price is passed through as the caller's string,
     * along with the space type and lid. No AdSpaceInfo is involved.
     */
    public static void reportCacheBidding(String positionId, String appKey, String bidPrice, int spaceType, String lid) {
        SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
        report((new AdReportBean.Builder()).setEventName("BIDDING_CACHE").setSessionInfo(sessionInfo).setPositionId(positionId).setAppKey(appKey).setBidPrice(bidPrice).setSpaceType(spaceType).setLid(lid).build());
    }

    /**
     * Goes through the same ReportCache cost measurement as reportPV(String), and also attaches
     * the custom key and value to the PAGE_VIEW event.
     */
    public static void reportCustomPV(String positionId, String key, String value) {
        reportPVInternal(positionId, key, value);
    }

    /**
     * Builds a CLICK event. The body sits inside a try, so any exception is logged and the click
     * is not reported, while the caller continues. baseNativeAd must be non-null: it is read while
     * the first builder chain is assembled, and a null would end the attempt in the catch.
     */
    public static void reportEventAdClick(AdSpaceInfo adSpaceInfo, long startTime, String adSlot, String source, boolean flag, String placement, String location, String sceneCode, int code, BaseNativeAd baseNativeAd) {
        try {
            if (adSpaceInfo == null) {
                Logger2.e("AdReportHelper", "adSpaceInfo is null");
                return;
            }
            String styleKey = StyleConfig.getInstance().getStyleKey(adSpaceInfo.getPositionId());
            SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
            AdReportBean.Builder builder = (new AdReportBean.Builder()).setEventName("CLICK").setSessionInfo(sessionInfo).setPositionId(adSpaceInfo.getPositionId()).setSource(source).setLocation(location).setAppKey(adSpaceInfo.getAppKey()).putExtra("configBucketId", adSpaceInfo.getPlatform()).setSpaceName(adSpaceInfo.getSpaceName()).setRequestId(adSpaceInfo.getRequestId()).setPackageName(adSpaceInfo.getPackageName()).setLid(baseNativeAd.getLid()).setStyleKey(styleKey).setSceneCode(sceneCode).setFlag(Boolean.toString(flag));
            // The ad slot is attached only when the source is in the configured second-report list
            // and is not Facebook. If either test fails, the event carries no adSlot.
            if (ConfigManager.isInSecondReportList(source) && !Const.isFaceBook(source)) {
                builder = builder.setAdSlot(adSlot);
            }
            CarouselState carouselType = ConfigManager.getInstance().getCarouselState(adSpaceInfo.getPositionId());
            // Carousel fields are added only for carousel positions. carouselFlag is 1 for ENABLED
            // and 0 for any other non-NOT_CAROUSEL state. For clicks, the retry count comes from
            // ConfigManager, whereas the view event takes it as a parameter.
            if (carouselType != CarouselState.NOT_CAROUSEL) {
                int carouselIndex = ConfigManager.getInstance().getCarouselIndex(adSpaceInfo.getPositionId());
                int retryTimes = ConfigManager.getInstance().getRetryTimes(adSpaceInfo.getPositionId());
                builder = builder.setCarouselIndex(carouselIndex).setCarouselFlag(carouselType == CarouselState.ENABLED ? 1 : 0).setRetryTimes(retryTimes);
            }
            // halfStyle rule, shared with reportEventAdView: a holder position of 1 or 0 is copied
            // as is. For any other value, the field is set only when the position has a carousel
            // order of 0 or more. Ali and Mii sources then use the ad's own half style, and other
            // sources get 0. Example: position -1, carousel order 2, Ali source gives the ad's
            // value. With carousel order -1, no halfStyle is set at all.
            int showMode = NativeAdHolder.getInstance().getPosition();
            if (showMode == 1) {
                builder = builder.setHalfStyle(1);
            } else if (showMode == 0) {
                builder = builder.setHalfStyle(0);
            } else if (ConfigManager.getInstance().getCarouselOrder(adSpaceInfo.getPositionId()) >= 0) {
                if (Const.isAli(source) || Const.isMii(source)) {
                    builder = builder.setHalfStyle(baseNativeAd.getHalfStyle());
                } else {
                    builder = builder.setHalfStyle(0);
                }
            }
            // costTime is measured from the caller's startTime to now. For example, startTime
            // 10,000 with the clock at 10,750 gives 750. localType is the raw isLocalAd() code,
            // which also drives the extras below.
            AdReportBean.Builder field = builder.setCostTime(System.currentTimeMillis() - startTime).setLocalType(baseNativeAd.isLocalAd()).setRealTagId(baseNativeAd.getRealTagID()).setPlacement(placement).setCode(code);
            // Only ads whose local type is 3 add the landingPageUrl and adid extras. Every event
            // method here that takes a BaseNativeAd applies the same rule.
            if (baseNativeAd.isLocalAd() == 3) {
                field = field.putExtra("landingPageUrl", baseNativeAd.getLandingPageUrl()).putExtra("adid", String.valueOf(baseNativeAd.getAdId()));
            }
            report(field.build());
        } catch (Exception e) {
            Logger2.error("AdReportHelper", "ad click error:", e);
        }
    }

    /**
     * CLOSE event for a shown ad. There is no try here, so an exception from the builder or the
     * config singletons propagates to the caller. baseNativeAd may be null, in which case the lid
     * and the local-ad extras are skipped.
     */
    public static void reportEventAdClose(AdSpaceInfo adSpaceInfo, long startTime, long endTime, String source, boolean flag, String location, String sceneCode, BaseNativeAd baseNativeAd) {
        if (adSpaceInfo == null) {
            Logger2.e("AdReportHelper", "adSpaceInfo is null");
            return;
        }
        SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
        String styleKey = StyleConfig.getInstance().getStyleKey(adSpaceInfo.getPositionId());
        // viewSeconds is the smaller of |end - start| and |now - start|, divided by 1000 and
        // rounded to the nearest second. For example, start 0, end 4,600 and now 9,000 give min
        // 4,600, which rounds 4.6 to 5. The absolute values keep a reversed pair of times from
        // producing a negative duration.
        AdReportBean.Builder builder = (new AdReportBean.Builder()).setEventName("CLOSE").setSessionInfo(sessionInfo).setPositionId(adSpaceInfo.getPositionId()).setSource(source).setLocation(location).setAppKey(adSpaceInfo.getAppKey()).putExtra("configBucketId", adSpaceInfo.getPlatform()).setSpaceName(adSpaceInfo.getSpaceName()).setRequestId(adSpaceInfo.getRequestId()).setPackageName(adSpaceInfo.getPackageName()).setStyleKey(styleKey).setSceneCode(sceneCode).setFlag(Boolean.toString(flag)).setViewSeconds(Math.round(Math.min(Math.abs(endTime - startTime), Math.abs(System.currentTimeMillis() - startTime)) / 1000.0f));
        if (baseNativeAd != null) {
            if (baseNativeAd.isLocalAd() == 3) {
                builder = builder.putExtra("landingPageUrl", baseNativeAd.getLandingPageUrl()).putExtra("adid", String.valueOf(baseNativeAd.getAdId()));
            }
            // The lid is taken from the ad only when one is supplied. Otherwise the CLOSE event
            // carries no lid.
            builder.setLid(baseNativeAd.getLid());
        }
        report(builder.build());
    }

    /**
     * VIEW (impression) event. Unlike the click, costTime and elapsed come straight from the
     * caller instead of being computed here, and retryTimes is the passed value. Exceptions,
     * including those from a null baseNativeAd, are caught and logged, and the view is not
     * reported.
     */
    public static void reportEventAdView(AdSpaceInfo adSpaceInfo, long costTime, long elapsed, String adSlot, String source, boolean flag, String placement, String location, String sceneCode, BaseNativeAd baseNativeAd, int code, AdImpressValue adImpressValue, int retryTimes) {
        try {
            if (adSpaceInfo == null) {
                Logger2.e("AdReportHelper", "adSpaceInfo is null");
                return;
            }
            String styleKey = StyleConfig.getInstance().getStyleKey(adSpaceInfo.getPositionId());
            SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
            AdReportBean.Builder builder = (new AdReportBean.Builder()).setEventName("VIEW").setSessionInfo(sessionInfo).setPositionId(adSpaceInfo.getPositionId()).setSource(source).setLocation(location).setAppKey(adSpaceInfo.getAppKey()).putExtra("configBucketId", adSpaceInfo.getPlatform()).setSpaceName(adSpaceInfo.getSpaceName()).setRequestId(adSpaceInfo.getRequestId()).setPackageName(adSpaceInfo.getPackageName()).setLid(baseNativeAd.getLid()).setStyleKey(styleKey).setSceneCode(sceneCode).setFlag(Boolean.toString(flag));
            // This uses the same adSlot gate as the click: the source must be in the second-report
            // list and must not be Facebook.
            if (ConfigManager.isInSecondReportList(source) && !Const.isFaceBook(source)) {
                builder = builder.setAdSlot(adSlot);
            }
            AdReportBean.Builder realTagId = builder.setCostTime(costTime).setElapsed(elapsed).setLocalType(baseNativeAd.isLocalAd()).setRealTagId(baseNativeAd.getRealTagID()).setPlacement(placement);
            CarouselState carouselType = ConfigManager.getInstance().getCarouselState(adSpaceInfo.getPositionId());
            // Carousel index and flag are read from ConfigManager, but the retry count is the
            // method's own parameter. For non-carousel positions, none of the three fields is set.
            if (carouselType != CarouselState.NOT_CAROUSEL) {
                realTagId = realTagId.setCarouselIndex(ConfigManager.getInstance().getCarouselIndex(adSpaceInfo.getPositionId())).setCarouselFlag(carouselType == CarouselState.ENABLED ? 1 : 0).setRetryTimes(retryTimes);
            }
            AdReportBean.Builder requestCount = realTagId.setCode(code);
            // The impression value is attached only when it is non-null and the ad's local type is
            // neither 1 nor 2. For example, local type 3 with a value attaches it, while local
            // type 2 leaves it out even when a value is given.
            if (adImpressValue != null && baseNativeAd.isLocalAd() != 1 && baseNativeAd.isLocalAd() != 2) {
                requestCount = requestCount.setAdValue(adImpressValue);
            }
            // Same three-way halfStyle rule as the click, so the two events agree for the same ad
            // and position.
            int showMode = NativeAdHolder.getInstance().getPosition();
            if (showMode == 1) {
                requestCount = requestCount.setHalfStyle(1);
            } else if (showMode == 0) {
                requestCount = requestCount.setHalfStyle(0);
            } else if (ConfigManager.getInstance().getCarouselOrder(adSpaceInfo.getPositionId()) >= 0) {
                if (Const.isAli(source) || Const.isMii(source)) {
                    requestCount = requestCount.setHalfStyle(baseNativeAd.getHalfStyle());
                } else {
                    requestCount = requestCount.setHalfStyle(0);
                }
            }
            if (baseNativeAd.isLocalAd() == 3) {
                requestCount = requestCount.putExtra("landingPageUrl", baseNativeAd.getLandingPageUrl()).putExtra("adid", String.valueOf(baseNativeAd.getAdId()));
            }
            report(requestCount.build());
        } catch (Exception e) {
            Logger2.error("AdReportHelper", "record error:", e);
        }
    }

    /**
     * Dislike-style events use the caller's event name, so this one method serves more than one
     * event type. Exceptions are caught and logged, and the event is then not sent.
     */
    public static void reportEventDislike(String eventName, AdSpaceInfo adSpaceInfo, String source, boolean flag, String detail, String dislikeReason, String detailInfo, String location, String sceneCode, BaseNativeAd baseNativeAd) {
        try {
            if (adSpaceInfo == null) {
                Logger2.e("AdReportHelper", "adSpaceInfo is null");
                return;
            }
            SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
            String styleKey = StyleConfig.getInstance().getStyleKey(adSpaceInfo.getPositionId());
            AdReportBean.Builder builder = (new AdReportBean.Builder()).setEventName(eventName).setSessionInfo(sessionInfo).setPositionId(adSpaceInfo.getPositionId()).setSource(source).setLocation(location).setAppKey(adSpaceInfo.getAppKey()).putExtra("configBucketId", adSpaceInfo.getPlatform()).setSpaceName(adSpaceInfo.getSpaceName()).setRequestId(adSpaceInfo.getRequestId()).setPackageName(adSpaceInfo.getPackageName()).setStyleKey(styleKey).setSceneCode(sceneCode).setFlag(Boolean.toString(flag)).setDetail(detail).setDislikeReason(dislikeReason);
            boolean hasLogEventsConfig = ConfigManager.getInstance().hasLogEventsConfig();
            // detailInfo is dropped only when the source is Facebook and no log-events
            // configuration exists. A non-Facebook source always gets it, and Facebook gets it
            // only when hasLogEventsConfig is true.
            if (!Const.isFaceBook(source) || hasLogEventsConfig) {
                builder = builder.setDetailInfo(detailInfo);
            }
            if (baseNativeAd != null) {
                builder.setLid(baseNativeAd.getLid());
                if (baseNativeAd.isLocalAd() == 3) {
                    builder = builder.putExtra("landingPageUrl", baseNativeAd.getLandingPageUrl()).putExtra("adid", String.valueOf(baseNativeAd.getAdId()));
                }
            }
            report(builder.build());
        } catch (Exception e) {
            Logger2.error("AdReportHelper", "dislike err:", e);
        }
    }

    /**
     * Synchronous DSP_LOAD_START. adSpaceInfo must be non-null, since it is dereferenced right
     * away with no guard and no try. budgetType travels as a string extra, not as a typed field.
     */
    public static void reportEventDspLoadStart(AdSpaceInfo adSpaceInfo, String source, String sceneCode, int budgetType, int code, String lid) {
        SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
        report((new AdReportBean.Builder()).setEventName("DSP_LOAD_START").setSpaceType(adSpaceInfo.getSpaceType()).setPositionId(adSpaceInfo.getPositionId()).setSessionInfo(sessionInfo).setSpaceName(adSpaceInfo.getSpaceName()).setRequestId(adSpaceInfo.getRequestId()).setPackageName(adSpaceInfo.getPackageName()).setCode(code).setLid(lid).setStyleKey(StyleConfig.getInstance().getStyleKey(adSpaceInfo.getPositionId())).setSource(source).setSceneCode(sceneCode).putExtra("budgetType", String.valueOf(budgetType)).setAppKey(adSpaceInfo.getAppKey()).putExtra("configBucketId", adSpaceInfo.getPlatform()).build());
    }

    /**
     * The whole build runs later on the executor. costTime is therefore measured when the task
     * runs and includes any time spent waiting in the queue, and the AdSpaceInfo getters are read
     * at that moment rather than at call time. adSpaceInfo must be non-null.
     */
    public static void reportEventDspLoadTimeout(AdSpaceInfo adSpaceInfo, String source, String location, String sceneCode, long startTime, int budgetType, int reqSize, int rspSize, int code, String lid) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
                // Timeout events use fixed markers: loadTime 0, status "8 timeout", flag "false",
                // timeout true and localType -1. The nonRepSize extra is filled with the same
                // rspSize value.
                AdReportHelper.report((new AdReportBean.Builder()).setEventName("DSP_LOAD_TIMEOUT").setSessionInfo(sessionInfo).setSpaceType(adSpaceInfo.getSpaceType()).setPositionId(adSpaceInfo.getPositionId()).setSource(source).setCostTime(System.currentTimeMillis() - startTime).setLoadTime(Long.valueOf(0L)).setLid(lid).setLocation(location).setStatus("8 timeout").setAppKey(adSpaceInfo.getAppKey()).putExtra("configBucketId", adSpaceInfo.getPlatform()).setFlag("false").setStyleKey(StyleConfig.getInstance().getStyleKey(adSpaceInfo.getPositionId())).setTimeout(true).setSpaceName(adSpaceInfo.getSpaceName()).setRequestId(adSpaceInfo.getRequestId()).setPackageName(adSpaceInfo.getPackageName()).putExtra("budgetType", String.valueOf(budgetType)).setLocalType(-1).setSceneCode(sceneCode).putExtra("reqSize", String.valueOf(reqSize)).putExtra("rspSize", String.valueOf(rspSize)).putExtra("nonRepSize", String.valueOf(rspSize)).setCode(code).build());
            }
        });
    }

    /**
     * Failed GET_AD. The null check runs on the caller's thread before scheduling, so a null
     * AdSpaceInfo never reaches the executor. The ad count, curAdsCount and adid are all sent as
     * "0" on this path.
     */
    public static void reportEventGetAdError(AdSpaceInfo adSpaceInfo, long startTime, int requestCount, String sceneCode, String placement, String reqAdsCnt, String getAds, int status, String errorMsg, List<String> availableAds, String lid) {
        if (adSpaceInfo == null) {
            Logger2.e("AdReportHelper", "adSpaceInfo is null");
            return;
        }
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
                AdReportBean.Builder builder = (new AdReportBean.Builder()).setEventName("GET_AD").setSessionInfo(sessionInfo).setSpaceType(adSpaceInfo.getSpaceType()).setPositionId(adSpaceInfo.getPositionId()).setKey("adsCnt").setValue(String.valueOf(0)).setSpaceName(adSpaceInfo.getSpaceName()).setRequestId(adSpaceInfo.getRequestId()).setPackageName(adSpaceInfo.getPackageName()).setRequestCount(requestCount).setStatus(String.valueOf(status)).setErrorMsg(errorMsg).setCostTime(System.currentTimeMillis() - startTime).setAppKey(adSpaceInfo.getAppKey()).setSceneCode(sceneCode).putExtra("configBucketId", adSpaceInfo.getPlatform()).putExtra("curAdsCount", String.valueOf(0)).putExtra("getAds", getAds).putExtra("reqAdsCnt", reqAdsCnt).putExtra("adid", String.valueOf(0));
                String availableAdsText;
                // A null list is sent as "[]". Otherwise the list's own toString is used, so ["a",
                // "b"] becomes "[a, b]". The list is read only when the task runs.
                if (availableAds != null) {
                    availableAdsText = availableAds.toString();
                } else {
                    availableAdsText = "[]";
                }
                builder.putExtra("availableAds", availableAdsText);
                builder.setPlacement(placement).setLid(lid);
                AdReportHelper.report(builder.build());
            }
        });
    }

    /**
     * Successful GET_AD, built on the executor after the caller's null check. The status is always
     * "0" on this path, while curAdsCount is the caller's count rather than the size of ads.
     */
    public static void reportEventGetAdSuccess(List<INativeAd> ads, long curAdsCount, AdSpaceInfo adSpaceInfo, long startTime, int requestCount, String sceneCode, String placement, String reqAdsCnt, String getAds, List<String> availableAds, String lid) {
        if (adSpaceInfo == null) {
            Logger2.e("AdReportHelper", "adSpaceInfo is null");
            return;
        }
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                int size;
                long adId;
                String availableAdsText;
                // For a null or empty ads list, both the count and adid are 0. Otherwise the count
                // is the list size and adid is the first ad's id. For example, three ads with the
                // first id 42 give adsCnt "3" and adid "42". The list is read when the task runs,
                // not at call time.
                if (ads == null || AppUtils.isCollectionEmpty(ads)) {
                    adId = 0L;
                    size = 0;
                } else {
                    size = ads.size();
                    adId = ads.get(0).getAdId();
                }
                SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
                AdReportBean.Builder builder = (new AdReportBean.Builder()).setEventName("GET_AD").setSpaceType(adSpaceInfo.getSpaceType()).setPositionId(adSpaceInfo.getPositionId()).setSessionInfo(sessionInfo).setKey("adsCnt").setValue(String.valueOf(size)).setSpaceName(adSpaceInfo.getSpaceName()).setRequestId(adSpaceInfo.getRequestId()).setPackageName(adSpaceInfo.getPackageName()).setRequestCount(requestCount).setStatus(String.valueOf(0)).setCostTime(System.currentTimeMillis() - startTime).setAppKey(adSpaceInfo.getAppKey()).setSceneCode(sceneCode).putExtra("configBucketId", adSpaceInfo.getPlatform()).putExtra("curAdsCount", String.valueOf(curAdsCount)).setLid(lid).putExtra("getAds", getAds).putExtra("reqAdsCnt", reqAdsCnt).putExtra("adid", String.valueOf(adId));
                if (availableAds != null) {
                    availableAdsText = availableAds.toString();
                } else {
                    availableAdsText = "[]";
                }
                builder.putExtra("availableAds", availableAdsText);
                builder.setPlacement(placement);
                AdReportHelper.report(builder.build());
            }
        });
    }

    /**
     * Asynchronous GET_ADSENSE. The ads count and curAdsCount are fixed at 0, and the status comes
     * from the caller.
     */
    public static void reportEventGetAdsense(AdSpaceInfo adSpaceInfo, long startTime, int requestCount, String sceneCode, int status, String lid) {
        if (adSpaceInfo == null) {
            Logger2.e("AdReportHelper", "adSpaceInfo is null");
            return;
        }
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
                AdReportHelper.report((new AdReportBean.Builder()).setEventName("GET_ADSENSE").setSessionInfo(sessionInfo).setSpaceType(adSpaceInfo.getSpaceType()).setPositionId(adSpaceInfo.getPositionId()).setKey("adsCnt").setValue(String.valueOf(0)).setSpaceName(adSpaceInfo.getSpaceName()).setRequestId(adSpaceInfo.getRequestId()).setPackageName(adSpaceInfo.getPackageName()).setRequestCount(requestCount).setStatus(String.valueOf(status)).setCostTime(System.currentTimeMillis() - startTime).setAppKey(adSpaceInfo.getAppKey()).setSceneCode(sceneCode).setLid(lid).putExtra("configBucketId", adSpaceInfo.getPlatform()).putExtra("curAdsCount", String.valueOf(0)).build());
            }
        });
    }

    /**
     * Config-fetch event, built synchronously. Each of error_msg, error_code and retry_times is
     * copied only when present and non-empty, since optString yields an empty string for a missing
     * key. error_code goes into the status field.
     */
    public static void reportEventGetConfig(String eventName, String response, int configUpdate) {
        SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
        AdReportBean.Builder builder = (new AdReportBean.Builder()).setSessionInfo(sessionInfo).setEventName(eventName);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String errorMsg = jsonObject.optString("error_msg");
            if (!TextUtils.isEmpty(errorMsg)) {
                builder.setErrorMsg(errorMsg);
            }
            String errorCode = jsonObject.optString("error_code");
            if (!TextUtils.isEmpty(errorCode)) {
                builder.setStatus(errorCode);
            }
            String retryTimes = jsonObject.optString("retry_times");
            if (!TextUtils.isEmpty(retryTimes)) {
                builder.putExtra("retry_times", retryTimes);
            }
            // config_update is added only for the exact event name GET_CONFIG_SUCCESS. Other
            // config events ignore the configUpdate argument.
            if ("GET_CONFIG_SUCCESS".equals(eventName)) {
                builder.putExtra("config_update", String.valueOf(configUpdate));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.e("AdReportHelper", "config JSONObject parse error");
        }
        report(builder.build());
    }

    public static void reportEventInitFinish(String initFrom, String status, String errorMsg, long startTime) {
        // The cost is computed on the caller's thread before scheduling, so unlike the other
        // asynchronous reports it does not include the executor's queue time. String.valueOf on
        // the status string sends "null" if status is null.
        final long cost = System.currentTimeMillis() - startTime;
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
                AdReportHelper.report((new AdReportBean.Builder()).setEventName("INIT_FINISH").setInitFrom(initFrom).setStatus(String.valueOf(status)).setErrorMsg(errorMsg).setCostTime(cost).setSessionInfo(sessionInfo).build());
            }
        });
    }

    /**
     * Reports IS_READY_TRUE or IS_READY_FALSE. It returns false only when adSpaceInfo is null. An
     * empty app key or platform is just logged, and the event is still sent and true is returned.
     * list must be non-null, because its isEmpty is called without a check.
     */
    public static boolean reportEventIsReady(AdSpaceInfo adSpaceInfo, boolean ready, String placement, long startTime, AdReportError adReportError, List<String> list, String lid) {
        String eventName;
        if (ready) {
            eventName = "IS_READY_TRUE";
        } else {
            eventName = "IS_READY_FALSE";
        }
        if (adSpaceInfo == null) {
            Logger2.e("AdReportHelper", "adSpaceInfo is null");
            return false;
        }
        String appKey = adSpaceInfo.getAppKey();
        if (appKey == null || appKey.length() == 0) {
            Logger2.e("AdReportHelper", "dcId is null");
        }
        String platform = adSpaceInfo.getPlatform();
        if (platform == null || platform.length() == 0) {
            Logger2.e("AdReportHelper", "bucketId is null");
        }
        SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
        AdReportBean.Builder putExtra = (new AdReportBean.Builder()).setEventName(eventName).setSessionInfo(sessionInfo).setSpaceType(adSpaceInfo.getSpaceType()).setPositionId(adSpaceInfo.getPositionId()).setSpaceName(adSpaceInfo.getSpaceName()).setRequestId(adSpaceInfo.getRequestId()).setPackageName(adSpaceInfo.getPackageName()).setAppKey(adSpaceInfo.getAppKey()).setLid(lid).putExtra("configBucketId", adSpaceInfo.getPlatform()).setPlacement(placement).setCostTime(System.currentTimeMillis() - startTime);
        if (adReportError != null) {
            putExtra = putExtra.setStatus(String.valueOf(adReportError.getErrorCode())).setErrorMsg(adReportError.getErrorInfo());
        }
        // getAds holds only the first available entry, while availableAds holds the full list. For
        // example, [a, b, c] gives getAds "[a]" and availableAds "[a, b, c]". An empty list gives
        // "[]" for both.
        ArrayList<String> arrayList = new ArrayList<>();
        if (!list.isEmpty()) {
            arrayList.add(list.get(0));
        }
        AdReportBean.Builder withAds = putExtra.putExtra("getAds", arrayList.toString());
        withAds.putExtra("availableAds", list.toString());
        report(withAds.build());
        return true;
    }

    /**
     * Generic load event under the caller's event name, built on the executor. The ads count and
     * curAdsCount are fixed at "0", and status and errorMsg are passed through.
     */
    public static void reportEventLoadAd(String eventName, AdSpaceInfo adSpaceInfo, long startTime, int requestCount, String sceneCode, int status, String errorMsg, String lid) {
        if (adSpaceInfo == null) {
            Logger2.e("AdReportHelper", "adSpaceInfo is null");
            return;
        }
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
                AdReportBean.Builder builder = (new AdReportBean.Builder()).setEventName(eventName).setSessionInfo(sessionInfo).setSpaceType(adSpaceInfo.getSpaceType()).setPositionId(adSpaceInfo.getPositionId()).setSpaceName(adSpaceInfo.getSpaceName()).setRequestId(adSpaceInfo.getRequestId()).setPackageName(adSpaceInfo.getPackageName()).setAppKey(adSpaceInfo.getAppKey()).setRequestCount(requestCount).setKey("adsCnt").setValue(String.valueOf(0)).setStatus(String.valueOf(status)).setErrorMsg(errorMsg).setCostTime(System.currentTimeMillis() - startTime).setSceneCode(sceneCode);
                AdReportBean.Builder lidBuilder = builder.putExtra("configBucketId", adSpaceInfo.getPlatform()).putExtra("curAdsCount", String.valueOf(0)).setLid(lid);
                // hasBid is looked up from ConfigManager, when the task runs, only for LOAD_AD and
                // LOAD_AD_SUCCESS. Other event names sent through here carry no hasBid extra.
                if ("LOAD_AD".equals(eventName) || "LOAD_AD_SUCCESS".equals(eventName)) {
                    lidBuilder = lidBuilder.putExtra("hasBid", String.valueOf(ConfigManager.getInstance().hasBid(adSpaceInfo.getPositionId())));
                }
                AdReportHelper.report(lidBuilder.build());
            }
        });
    }

    /**
     * Synchronous LOAD_SUCCESS. Here adsCount becomes the adsCnt value, and list must be non-null
     * because its toString is sent as availableAds.
     */
    public static void reportEventLoadSuccess(AdSpaceInfo adSpaceInfo, long adsCount, long startTime, String sceneCode, long loadedTime, List<String> list, String lid) {
        if (adSpaceInfo == null) {
            Logger2.e("AdReportHelper", "adSpaceInfo is null");
            return;
        }
        SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
        String styleKey = StyleConfig.getInstance().getStyleKey(adSpaceInfo.getPositionId());
        AdReportBean.Builder lidBuilder = (new AdReportBean.Builder()).setEventName("LOAD_SUCCESS").setSessionInfo(sessionInfo).setSpaceType(adSpaceInfo.getSpaceType()).setPositionId(adSpaceInfo.getPositionId()).setSpaceName(adSpaceInfo.getSpaceName()).setRequestId(adSpaceInfo.getRequestId()).setPackageName(adSpaceInfo.getPackageName()).setAppKey(adSpaceInfo.getAppKey()).setKey("adsCnt").setValue(String.valueOf(adsCount)).putExtra("configBucketId", adSpaceInfo.getPlatform()).setStyleKey(styleKey).setSceneCode(sceneCode).setLid(lid);
        long cost = System.currentTimeMillis() - startTime;
        long loadCost = loadedTime - startTime;
        // responseDuration is loadedTime - startTime when that is positive, and falls back to the
        // full cost otherwise. Example: start 1,000, loaded 1,400, now 1,900 give cost 900 and
        // response 400. A loadedTime of 0 gives a negative difference, so 900 is used.
        AdReportBean.Builder field = lidBuilder.setDuration(Long.valueOf(cost)).setCostTime(cost).setResponseDuration(loadCost > 0L ? loadCost : cost);
        field.putExtra("availableAds", list.toString());
        report(field.build());
    }

    /**
     * Synchronous NO_FILL_REASON. adSpaceInfo must be non-null, since it is not checked.
     * responseDuration uses the same positive-or-fallback rule as the load success, with endTime
     * in place of loadedTime.
     */
    public static void reportEventNoFillReason(String detail, AdSpaceInfo adSpaceInfo, long startTime, long endTime, String lid) {
        long cost = System.currentTimeMillis() - startTime;
        long responseCost = endTime - startTime;
        SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
        report((new AdReportBean.Builder()).setEventName("NO_FILL_REASON").setSessionInfo(sessionInfo).setSpaceType(adSpaceInfo.getSpaceType()).setPositionId(adSpaceInfo.getPositionId()).setAppKey(adSpaceInfo.getAppKey()).setSpaceName(adSpaceInfo.getSpaceName()).setRequestId(adSpaceInfo.getRequestId()).setPackageName(adSpaceInfo.getPackageName()).putExtra("configBucketId", adSpaceInfo.getPlatform()).setDetail(detail).setCostTime(cost).setLid(lid).setResponseDuration(responseCost > 0L ? responseCost : cost).build());
    }

    /**
     * Also emits CLOSE, but with a caller-supplied cost and a close_type extra. It sets no request
     * id, source or style key, which sets it apart from the ad CLOSE above.
     */
    public static void reportEventOpenAdClose(AdSpaceInfo adSpaceInfo, long cost, int closeType, String lid) {
        if (adSpaceInfo == null) {
            Logger2.e("AdReportHelper", "adSpaceInfo is null");
            return;
        }
        SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
        report((new AdReportBean.Builder()).setEventName("CLOSE").setSessionInfo(sessionInfo).setSpaceType(adSpaceInfo.getSpaceType()).setPositionId(adSpaceInfo.getPositionId()).setAppKey(adSpaceInfo.getAppKey()).setSpaceName(adSpaceInfo.getSpaceName()).setPackageName(adSpaceInfo.getPackageName()).setLid(lid).putExtra("configBucketId", adSpaceInfo.getPlatform()).putExtra("close_type", String.valueOf(closeType)).setCostTime(cost).build());
    }

    public static void reportEventRenderer(ReportRecord reportRecord, String source, AdSpaceInfo adSpaceInfo, String lid) {
        if (adSpaceInfo == null) {
            Logger2.e("AdReportHelper", "adSpaceInfo is null");
            return;
        }
        String styleKey = StyleConfig.getInstance().getStyleKey(adSpaceInfo.getPositionId());
        SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
        // The record's fields are mapped onto general-purpose slots: its key becomes info, its
        // value becomes errorMsg, and its timestamp becomes detailInfo. Anything parsing
        // RENDER_FINISH must read them from those fields.
        report((new AdReportBean.Builder()).setEventName("RENDER_FINISH").setSessionInfo(sessionInfo).setSource(source).setInfo(reportRecord.getKey()).setErrorMsg(reportRecord.getValue()).setDetailInfo(reportRecord.getTimestamp()).setPositionId(adSpaceInfo.getPositionId()).setSpaceName(adSpaceInfo.getSpaceName()).setRequestId(adSpaceInfo.getRequestId()).setPackageName(adSpaceInfo.getPackageName()).setAppKey(adSpaceInfo.getAppKey()).putExtra("configBucketId", adSpaceInfo.getPlatform()).setLid(lid).setStyleKey(styleKey).build());
    }

    /**
     * REWARDED_CALL is built with the same fields as the close event but without viewSeconds. The
     * lid and the local-ad extras are added only when an ad is supplied.
     */
    public static void reportEventRewardedPlayFinished(AdSpaceInfo adSpaceInfo, String source, boolean flag, String location, String sceneCode, BaseNativeAd baseNativeAd) {
        if (adSpaceInfo == null) {
            Logger2.e("AdReportHelper", "adSpaceInfo is null");
            return;
        }
        SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
        String styleKey = StyleConfig.getInstance().getStyleKey(adSpaceInfo.getPositionId());
        AdReportBean.Builder builder = (new AdReportBean.Builder()).setEventName("REWARDED_CALL").setSessionInfo(sessionInfo).setPositionId(adSpaceInfo.getPositionId()).setSource(source).setLocation(location).setAppKey(adSpaceInfo.getAppKey()).putExtra("configBucketId", adSpaceInfo.getPlatform()).setSpaceName(adSpaceInfo.getSpaceName()).setRequestId(adSpaceInfo.getRequestId()).setPackageName(adSpaceInfo.getPackageName()).setStyleKey(styleKey).setSceneCode(sceneCode).setFlag(Boolean.toString(flag));
        if (baseNativeAd != null) {
            builder.setLid(baseNativeAd.getLid());
            if (baseNativeAd.isLocalAd() == 3) {
                builder = builder.putExtra("landingPageUrl", baseNativeAd.getLandingPageUrl()).putExtra("adid", String.valueOf(baseNativeAd.getAdId()));
            }
        }
        report(builder.build());
    }

    /**
     * SESSION_START carries only the event name and the session. The session id is read when the
     * task runs on the executor, not when this method is called.
     */
    public static void reportEventSessionStart() {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
                AdReportHelper.report((new AdReportBean.Builder()).setEventName("SESSION_START").setSessionInfo(sessionInfo).build());
            }
        });
    }

    /**
     * Asynchronous SHOW, keyed by "reqAdsCnt" with value 0 and status "0". getAds is passed
     * through as an already-formatted string.
     */
    public static void reportEventShow(AdSpaceInfo adSpaceInfo, long startTime, String sceneCode, int requestCount, String getAds, String lid) {
        if (adSpaceInfo == null) {
            Logger2.e("AdReportHelper", "adSpaceInfo is null");
            return;
        }
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
                AdReportHelper.report((new AdReportBean.Builder()).setEventName("SHOW").setSessionInfo(sessionInfo).setSpaceType(adSpaceInfo.getSpaceType()).setPositionId(adSpaceInfo.getPositionId()).setKey("reqAdsCnt").setValue(String.valueOf(0)).setSpaceName(adSpaceInfo.getSpaceName()).setRequestId(adSpaceInfo.getRequestId()).setPackageName(adSpaceInfo.getPackageName()).setRequestCount(requestCount).setStatus(String.valueOf(0)).setCostTime(System.currentTimeMillis() - startTime).setAppKey(adSpaceInfo.getAppKey()).setSceneCode(sceneCode).putExtra("configBucketId", adSpaceInfo.getPlatform()).putExtra("curAdsCount", String.valueOf(0)).setLid(lid).putExtra("getAds", getAds).build());
            }
        });
    }

    /**
     * Synchronous SHOW, which also records the slot index. There is no explicit null check. Any
     * exception, including one from a null adSpaceInfo, is caught and logged, and the show is then
     * not reported.
     */
    public static void reportEventShow2(AdSpaceInfo adSpaceInfo, String source, boolean flag, int slotIndex, String location, String sceneCode, String getAds, BaseNativeAd baseNativeAd) {
        try {
            SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
            AdReportBean.Builder builder = (new AdReportBean.Builder()).setEventName("SHOW").setSessionInfo(sessionInfo).setPositionId(adSpaceInfo.getPositionId()).setSource(source).setLocation(location).setAppKey(adSpaceInfo.getAppKey()).putExtra("configBucketId", adSpaceInfo.getPlatform()).setSpaceName(adSpaceInfo.getSpaceName()).setRequestId(adSpaceInfo.getRequestId()).setPackageName(adSpaceInfo.getPackageName()).setStyleKey(StyleConfig.getInstance().getStyleKey(adSpaceInfo.getPositionId())).setSceneCode(sceneCode).setFlag(Boolean.toString(flag)).putExtra("getAds", getAds).setSlotIndex(slotIndex);
            if (baseNativeAd != null) {
                builder = builder.setLid(baseNativeAd.getLid());
                if (baseNativeAd.isLocalAd() == 3) {
                    builder = builder.putExtra("landingPageUrl", baseNativeAd.getLandingPageUrl()).putExtra("adid", String.valueOf(baseNativeAd.getAdId()));
                }
            }
            report(builder.build());
        } catch (Exception e) {
            Logger2.error("AdReportHelper", "ad show error:", e);
        }
    }

    /**
     * Asynchronous SMART_DROP with the full set of AdSpaceInfo fields, a cost measured when the
     * task runs, and zero ad counts.
     */
    public static void reportEventSmartDrop(AdSpaceInfo adSpaceInfo, String source, String location, long startTime, int requestCount, String sceneCode, String lid) {
        if (adSpaceInfo == null) {
            Logger2.e("AdReportHelper", "adSpaceInfo is null");
            return;
        }
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
                AdReportHelper.report((new AdReportBean.Builder()).setEventName("SMART_DROP").setSessionInfo(sessionInfo).setSpaceType(adSpaceInfo.getSpaceType()).setPositionId(adSpaceInfo.getPositionId()).setLocation(location).setKey("adsCnt").setSource(source).setValue(String.valueOf(0)).setSpaceName(adSpaceInfo.getSpaceName()).setRequestId(adSpaceInfo.getRequestId()).setPackageName(adSpaceInfo.getPackageName()).setRequestCount(requestCount).setCostTime(System.currentTimeMillis() - startTime).setAppKey(adSpaceInfo.getAppKey()).setSceneCode(sceneCode).setLid(lid).putExtra("configBucketId", adSpaceInfo.getPlatform()).putExtra("curAdsCount", String.valueOf(0)).build());
            }
        });
    }

    /**
     * Minimal SMART_DROP for when no AdSpaceInfo is available. It carries only the position,
     * location, lid and source, with no session info.
     */
    public static void reportEventSmartDrop2(String source, String positionId, String location, String lid) {
        report((new AdReportBean.Builder()).setEventName("SMART_DROP").setPositionId(positionId).setLocation(location).setLid(lid).setSource(source).build());
    }

    public static void reportEventVideoFinish(AdSpaceInfo adSpaceInfo, long startTime, long endTime, String source, boolean flag, String location, String sceneCode, BaseNativeAd baseNativeAd) {
        try {
            if (adSpaceInfo == null) {
                Logger2.e("AdReportHelper", "adSpaceInfo is null");
                return;
            }
            SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
            String styleKey = StyleConfig.getInstance().getStyleKey(adSpaceInfo.getPositionId());
            // viewSeconds uses the same min-of-absolute-differences formula as the ad close. The
            // two differences are listed in the other order, which does not change the minimum.
            // For example, start 0, end 2,300 and now 1,800 give 1,800, which rounds 1.8 to 2.
            AdReportBean.Builder builder = (new AdReportBean.Builder()).setEventName("VIDEO_FINISH").setSessionInfo(sessionInfo).setPositionId(adSpaceInfo.getPositionId()).setSource(source).setLocation(location).setAppKey(adSpaceInfo.getAppKey()).putExtra("configBucketId", adSpaceInfo.getPlatform()).setSpaceName(adSpaceInfo.getSpaceName()).setRequestId(adSpaceInfo.getRequestId()).setPackageName(adSpaceInfo.getPackageName()).setStyleKey(styleKey).setSceneCode(sceneCode).setFlag(Boolean.toString(flag)).setViewSeconds(Math.round(Math.min(Math.abs(System.currentTimeMillis() - startTime), Math.abs(endTime - startTime)) / 1000.0f));
            if (baseNativeAd != null) {
                builder.setLid(baseNativeAd.getLid());
                if (baseNativeAd.isLocalAd() == 3) {
                    builder = builder.putExtra("landingPageUrl", baseNativeAd.getLandingPageUrl()).putExtra("adid", String.valueOf(baseNativeAd.getAdId()));
                }
            }
            report(builder.build());
        } catch (Exception e) {
            Logger2.error("AdReportHelper", "video finish err:", e);
        }
    }

    /**
     * WIN_BIDDER is built entirely from plain arguments. The bucket id goes straight into
     * configBucketId instead of coming from an AdSpaceInfo.
     */
    public static void reportEventWinBid(String positionId, String appKey, String bucketId, String bidInfo, String bidType, String lid) {
        SessionInfo sessionInfo = new SessionInfo(SdkInfo.getSessionId());
        report((new AdReportBean.Builder()).setEventName("WIN_BIDDER").setSessionInfo(sessionInfo).setPositionId(positionId).setAppKey(appKey).setLid(lid).putExtra("configBucketId", bucketId).setBidType(bidType).setBidInfo(bidInfo).build());
    }

    // Names of all report events.
    public abstract static class ReportEvents {
        /**
         * Arrays.asList returns a fixed-size list, so add or remove on ALL_EVENTS throws
         * UnsupportedOperationException. The list is also raw-typed, so elements come back as
         * Object without a cast.
         */
        public static final List ALL_EVENTS = Arrays.asList(new String[]{"LOAD_AD", "LOAD_SUCCESS", "NO_FILL_REASON",
                "WIN_BIDDER", "GET_AD", "PAGE_VIEW", "CLOSE", "VIDEO_FINISH", "REWARDED_CALL", "DISLIKE",
                "RENDER_FINISH", "DSP_LOAD_START", "DSP_LOAD_SUCCESS", "DSP_LOAD_FAILED", "DSP_LOAD_TIMEOUT",
                "DSP_LOAD_LATE_SUCCESS", "DSP_LOAD_LATE_FAILED", "LOAD_BLOCKED", "SHOW", "IS_READY_TRUE",
                "IS_READY_FALSE", "GET_CONFIG", "GET_CONFIG_SUCCESS", "GET_CONFIG_FAILED", "INIT_FINISH",
                "SESSION_START", "SMART_DROP", "GET_ADSENSE", "LOAD_AD_SUCCESS", "LURL_POSTBACKS_SUCCESS",
                "LURL_POSTBACKS_FAIL", "DISLIKE_SHOW", "BIDDING_CACHE", "AR_AH_INIT", "AR_ANALYZE", "AR_ANALYZE_RESULT",
                "DSP_LOAD_SUCCESS_SKIP", "DSP_LOAD_SUCCESS_DROP"});
    }
}
