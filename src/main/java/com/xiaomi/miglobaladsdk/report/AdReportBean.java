/*
 * Collects the fields of one ad report event. Callers fill an AdReportBean.Builder through chained
 * setters, and build() passes the builder to the private constructor. The constructor copies each
 * value through the builder's static getters, then derives a second set of report names such as
 * tagId, dcid, extra and isTimeout from those values. Several setters are aliases that write the
 * same builder field, so the last alias called wins. The bean holds the builder's custom-entry map
 * by reference and turns it into the extra text once, at build time. toString renders the bean as
 * JSON text with "m"-prefixed keys, lets request and session info fill in or override entries, and
 * merges the custom entries last through appendCustomMap.
 */
package com.xiaomi.miglobaladsdk.report;

import com.xiaomi.miglobaladsdk.advalue.AdImpressValue;

import app.util4.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Fields are package-private so report code in this package can read and fill them. Every
 * constructor copy is a plain field assignment; object values are shared with the builder, not
 * cloned.
 */
public class AdReportBean {
    /**
     * Log tag used when appendCustomMap catches an exception.
     */
    private final String TAG = "AdReportBean";
    String event;   //事件类型
    String positionId;  //广告位ID
    String adType;  //广告类型
    /**
     * The constructor doesn't assign appId, channelId, operator, clientVersion, sdkVersion or
     * adTime, nor model through region below. They stay null unless code in this package sets
     * them, and toString leaves a null one out of the JSON.
     */
    String appId;   //广告应用ID
    String channelId; //广告渠道ID
    String operator;  //运营商
    String clientVersion; //App版本名称
    String sdkVersion;  //MiAdSDK版本名称
    String adTime;  //产生请求的时间

    String model;   //型号名称
    String gaid;    //Google广告ID
    String gu;
    String language; //语言
    String buildSdkVersion;  //构建MiAdSDK的版本号
    String doNotTrack;
    String buildType;   //构建类型
    String miuiVersion; //MIUI版本名称
    String region;  //地区信息
    String errorInfo;  //错误原因描述

    /**
     * These -1 starting values are overwritten in the constructor by the builder's values. The
     * builder's own defaults are also -1, so an unset value reads -1 either way.
     */
    int loadStatus = -1;
    int sourceCode = -1;
    String adResourceData; //广告资源数据
    String isPreload; //广告是否预加载
    /**
     * Boxed, so it is null until the builder's setLoadLatency is called; toString then omits
     * mLoadLatency.
     */
    Long loadLatency; //广告加载的耗时
    String status;  //后台返回状态码
    Long dspStatus;  //DSP返回状态码
    Long adsCount;  //后台返回广告个数
    String placementId; //组ID
    String dcId;    //应用key

    String error; //错误详细信息
    Long loadTime; //加载时间
    Long createTime; //创建时间
    String accType; //接口环境
    String ex;
    String customKey; //自定义插入key
    String customValue; //自定义插入对应的值
    String isSuccess; //广告是否有效

    String dspName; //广告源名称
    /**
     * A primitive int, so toString writes mElapsed even when no setter ran, as 0.
     */
    int elapsed; //加载完成总耗时
    String adInfo; //后台返回广告数据详细信息

    String reason; //后台返回原因字段reason
    /**
     * A primitive int, so mIsStopBid is written by toString and reads 0 unless assigned.
     */
    int isStopBid;
    Long cost;  //广告源出价
    /**
     * Holds the text "true" or "false" from setIsTimeOut, or null. It is separate from the int
     * isTimeout derived from setTimeout.
     */
    String isTimeOut; //广告是否超时
    String winBidder; //胜出bid
    String auctionId;   //请求后台id
    String reportTag;
    /**
     * 0 when the builder's setTimestamp wasn't called, because the constructor copies the
     * builder's primitive default.
     */
    long timestamp; //系统时间
    String sdkName; //sdk 名称
    String requestInfo; //请求信息
    String sourceType; //资源类型
    String sessionTag;
    /**
     * The constructor also stores this same object in impressValue, so both fields refer to one
     * instance.
     */
    AdImpressValue adImpressValue; //广告展示曝光的价值
    int exCode = -1;
    int retryCount = -1; //重试次数
    String extraKey;
    int cacheFlag = -1;
    String mediaExpIds;

    String nativeTag;
    String dislikeMessage;

    String adCacheBiddingName;
    int cacheBidding;

    /**
     * Boxed, so mAdReviewMode is absent from toString until setAdReviewMode(int) is called.
     */
    Integer adReviewMode;
    String creativeId; //创意id


    String adReviewSession; //AdReviewSession request信息透传字段

    String lid;

    /**
     * When non-null, toString adds sessionId, sessionStartType, sessionStartTime and
     * sessionSessionElapsedTime from it.
     */
    com.xiaomi.miglobaladsdk.internal.AdStatsInfo.SessionInfo sessionInfo; //session统计信息

    /**
     * When non-null, toString lets its position id, preload flag and app key stand in for
     * mPositionId, mIsPreload and mDCId.
     */
    com.xiaomi.miglobaladsdk.internal.AdStatsInfo.RequestInfo statsInfo; //app请求信息

    String appTag; //应用标签

    /**
     * Reads -1 when the builder's setter wasn't called. The constructor copies the builder's -1
     * default over this field's own 0.
     */
    int sessionSeq; //广告请求次数

    int retryTimes; //广告重试次数

    int priority; //广告优先级

    // The names the report task (AdReportTask) reads: copied from the Builder below, or filled
    // by the task's fillDeviceInfo. The -1 ints mean "not set", as the task reads them.
    String eventName;
    String tagId;
    String extra;
    String dsp;
    String dcid;
    String ads;
    String styleId;
    String errorCode;
    String realTagId;
    String preload;
    String versionsInfo;
    Long latency;
    AdImpressValue impressValue;
    /**
     * 1 after setTimeout(true), otherwise 0. It never reads -1, unlike the flags below it.
     */
    int isTimeout;
    /**
     * isLocalAd, lossReasonCode, isCarousel and isHalf end up -1 when unset, through the builder's
     * -1 defaults for localType, lossCode, carouselFlag and halfStyle.
     */
    int isLocalAd = -1;
    int lossReasonCode = -1;
    int isCarousel = -1;
    /**
     * Defaults to 0, not -1, because the builder's carouselIndex has no initializer.
     */
    int carouselIndex;
    int isHalf = -1;
    String appVersion, channel, mccMnc, osVersion, appPackageName, locale, limitAdTracking;
    // Nothing in the SDK sets these: they stay unset and the task leaves their keys out.
    String message, adsCnt, loadWhen, preloadWhen, userAction, viewWhen, lossReason, carouselStyleId, arid;
    Long latency1, latencyShow;
    /**
     * The constructor doesn't assign getWhen, showCount or renderTime, so these keep their initial
     * values unless code in this package sets them.
     */
    int getWhen = -1;
    int showCount = -1;
    long renderTime;
    Object extraProcessor;

    /**
     * This is the builder's own Map object, not a copy. Entries added to the builder after build()
     * appear here and in later toString calls, but not in extra, which was serialized when the
     * bean was constructed.
     */
    Map addedCustomMap;

    /**
     * Private, so Builder.build() is the only way to create a bean. The base fields are copied
     * first, and the derived names further down read those already-assigned fields. For example,
     * eventName takes event and tagId takes positionId, so the derived lines must stay below the
     * copies or they would pick up nulls.
     */
    private AdReportBean(Builder builder) {
        event = Builder.getEvent(builder);
        positionId = Builder.getPositionId(builder);
        adType = Builder.getAdType(builder);
        error = Builder.getError(builder);
        errorInfo = Builder.getErrorInfo(builder);
        adResourceData = Builder.getAdResourceData(builder);
        isPreload = Builder.getIsPreload(builder);
        loadLatency = Builder.getLoadLatency(builder);
        loadTime = Builder.getLoadTime(builder);
        createTime = Builder.getCreateTime(builder);
        status = Builder.getStatus(builder);
        dspStatus = Builder.getDspStatus(builder);
        adsCount = Builder.getAdsCount(builder);
        placementId = Builder.getPlacementId(builder);
        dcId = Builder.getDcId(builder);
        accType = Builder.getAccType(builder);
        customKey = Builder.getCustomKey(builder);
        customValue = Builder.getCustomValue(builder);
        isSuccess = Builder.getIsSuccess(builder);
        dspName = Builder.getDspName(builder);
        elapsed = Builder.getElapsed(builder);
        adInfo = Builder.getAdInfo(builder);
        reason = Builder.getReason(builder);
        isStopBid = Builder.getIsStopBid(builder);
        cost = Builder.getCost(builder);
        // Must be assigned before extra is derived below, since extra is built from this field.
        addedCustomMap = Builder.getAddedCustomMap(builder);
        isTimeOut = Builder.getIsTimeOut(builder);
        winBidder = Builder.getWinBidder(builder);
        auctionId = Builder.getAuctionId(builder);
        reportTag = Builder.getReportTag(builder);
        timestamp = Builder.getTimestamp(builder);
        sdkName = Builder.getSdkName(builder);
        requestInfo = Builder.getRequestInfo(builder);
        sourceType = Builder.getSourceType(builder);
        sessionTag = Builder.getSessionTag(builder);
        adImpressValue = Builder.getAdImpressValue(builder);
        exCode = Builder.getExCode(builder);
        retryCount = Builder.getRetryCount(builder);
        extraKey = Builder.getExtraKey(builder);
        cacheFlag = Builder.getCacheFlag(builder);
        mediaExpIds = Builder.getMediaExpIds(builder);
        sourceCode = Builder.getSourceCode(builder);
        nativeTag = Builder.getNativeTag(builder);
        dislikeMessage = Builder.getDislikeMessage(builder);
        adCacheBiddingName = Builder.getAdCacheBiddingName(builder);
        cacheBidding = Builder.getCacheBidding(builder);
        adReviewMode = Builder.getAdReviewMode(builder);
        creativeId = Builder.getCreativeId(builder);
        adReviewSession = Builder.getAdReviewSession(builder);
        lid = Builder.getLid(builder);
        sessionInfo = Builder.getSessionInfo(builder);
        statsInfo = Builder.getStatsInfo(builder);
        appTag = Builder.getAppTag(builder);
        sessionSeq = Builder.getSessionSeq(builder);
        retryTimes = Builder.getRetryTimes(builder);
        priority = Builder.getPriority(builder);
        loadStatus = Builder.getLoadStatus(builder);
        // eventName, tagId, dcid, preload and impressValue are plain copies of fields set above. A
        // later change to the original field doesn't follow into the copy.
        eventName = event;
        tagId = positionId;
        // The extras (putExtra) go out as the "ex" JSON.
        extra = addedCustomMap == null || addedCustomMap.isEmpty() ? null : new JSONObject(addedCustomMap).toString();
        // These read the builder's private fields directly, which the nested class allows. None of
        // them has a static getter.
        dsp = builder.dsp;
        dcid = dcId;
        ads = builder.adSlot;
        styleId = builder.styleKey;
        errorCode = builder.errorCode;
        realTagId = builder.realTagId;
        preload = isPreload;
        versionsInfo = builder.initFrom;
        // Null when setCostTime was never called, because costTime is a boxed Long with no
        // initializer.
        latency = builder.costTime;
        impressValue = adImpressValue;
        // Example: setTimeout(true) gives isTimeout 1. Leaving the builder's false default in
        // place gives 0.
        isTimeout = builder.timeout ? 1 : 0;
        isLocalAd = builder.localType;
        lossReasonCode = builder.lossCode;
        isCarousel = builder.carouselFlag;
        carouselIndex = builder.carouselIndex;
        isHalf = builder.halfStyle;
    }

    /**
     * Hands the "context" JSON to the extra processor; none is ever set, so it comes back as is.
     */
    public JSONObject buildExtra(JSONObject jsonObject) {
        return jsonObject;
    }

    /**
     * Returns null for a null input. Otherwise it writes each custom entry into the given object
     * and returns that same object. Entries go in with putOpt, which skips a null key or null
     * value and replaces an existing key. A custom entry named "mEvent" would therefore overwrite
     * the event written by toString. If an exception occurs, it is logged, and the entries put
     * before it stay in the object.
     */
    public JSONObject appendCustomMap(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        if (addedCustomMap != null) {
            try {
                // Iterates over a fresh HashMap copy rather than the shared map itself. A key that
                // isn't a String fails with ClassCastException when read as one; the catch below
                // logs it.
                HashMap<String, Object> addedMap = new HashMap<>(addedCustomMap);
                Set<Map.Entry<String, Object>> entries = addedMap.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    jsonObject.putOpt(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                Logger2.logException(TAG, "getAddedCustomMap had exception", e);
            }
        }
        return jsonObject;
    }

    /**
     * Builds the JSON text used wherever the bean is printed or concatenated. putOpt drops entries
     * whose value is null, such as an unset String or Long. Primitive int fields like mElapsed,
     * mIsStopBid and mCacheBidding are boxed and so are written even when 0. Request info, session
     * info and custom entries are applied after the base fields, in that order, so later sources
     * win on a shared key.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("mEvent", event);
            jsonObject.putOpt("mPositionId", positionId);
            jsonObject.putOpt("mAdType", adType);
            jsonObject.putOpt("mAppId", appId);
            jsonObject.putOpt("mChannelId", channelId);
            jsonObject.putOpt("mOperator", operator);
            jsonObject.putOpt("mClientVersion", clientVersion);
            jsonObject.putOpt("mSdkVersion", sdkVersion);
            jsonObject.putOpt("mAdTime", adTime);
            jsonObject.putOpt("mModel", model);
            jsonObject.putOpt("mGaid", gaid);
            jsonObject.putOpt("mGu", gu);
            jsonObject.putOpt("mLanguage", language);
            jsonObject.putOpt("mBuildSdkVersion", buildSdkVersion);
            jsonObject.putOpt("mDoNotTrack", doNotTrack);
            jsonObject.putOpt("mBuildType", buildType);
            jsonObject.putOpt("mMiuiVersion", miuiVersion);
            jsonObject.putOpt("mRegion", region);
            // mAdResourceData is included only when this ConfigManager check returns true for
            // "ads".
            if (com.xiaomi.miglobaladsdk.internal.config.ConfigManager.isInFirstReportList("ads")) {
                jsonObject.putOpt("mAdResourceData", adResourceData);
            }
            jsonObject.putOpt("mIsPreload", isPreload);
            jsonObject.putOpt("mLoadLatency", loadLatency);
            jsonObject.putOpt("mStatus", status);
            jsonObject.putOpt("mDspStatus", dspStatus);
            jsonObject.putOpt("mAdsCount", adsCount);
            jsonObject.putOpt("mPlacementId", placementId);
            jsonObject.putOpt("mDCId", dcId);
            jsonObject.putOpt("mAccType", accType);
            jsonObject.putOpt("mEx", ex);
            jsonObject.putOpt("mError", error);
            jsonObject.putOpt("mErrorInfo", errorInfo);
            jsonObject.putOpt("mCustomKey", customKey);
            jsonObject.putOpt("mCustomValue", customValue);
            jsonObject.putOpt("mIsSuccess", isSuccess);
            jsonObject.putOpt("mElapsed", elapsed);
            jsonObject.putOpt("mAdInfo", adInfo);
            jsonObject.putOpt("mReason", reason);
            jsonObject.putOpt("mIsStopBid", isStopBid);
            jsonObject.putOpt("mCost", cost);
            jsonObject.putOpt("mIsTimeOut", isTimeOut);
            jsonObject.putOpt("mWinBidder", winBidder);
            jsonObject.putOpt("mAuctionId", auctionId);
            jsonObject.putOpt("mMediaExpIds", mediaExpIds);
            jsonObject.putOpt("mDislikeMessage", dislikeMessage);
            jsonObject.putOpt("mAdCacheBiddingName", adCacheBiddingName);
            jsonObject.putOpt("mCacheBidding", cacheBidding);
            jsonObject.putOpt("mAdReviewMode", adReviewMode);
            jsonObject.putOpt("mCreativeId", creativeId);
            jsonObject.putOpt("mAdReviewSession", adReviewSession);
            jsonObject.putOpt("mLid", lid);
            // 有请求信息时覆盖对应字段
            if (statsInfo != null) {
                // putOpt with a null value leaves the entry already written in place. So each of
                // these replaces the bean's own value only when the getter returns something
                // non-null.
                jsonObject.putOpt("mPositionId", statsInfo.getPositionId());
                jsonObject.putOpt("mIsPreload", statsInfo.getIsPreload());
                jsonObject.putOpt("mDCId", statsInfo.getAppKey());
            }
            if (sessionInfo != null) {
                jsonObject.putOpt("sessionId", sessionInfo.getKey());
                jsonObject.putOpt("sessionStartType", sessionInfo.getStartType());
                jsonObject.putOpt("sessionStartTime", sessionInfo.getStartTime());
                jsonObject.putOpt("sessionSessionElapsedTime", sessionInfo.getElapsed());
            }


            // Runs last, so a custom key equal to any key above overwrites it. The input is
            // non-null here, so the result is too.
            jsonObject = appendCustomMap(jsonObject);
        } catch (Exception e) {
        }
        // If an exception is thrown above, the keys put before it are kept and still returned,
        // since the catch is empty.
        return jsonObject.toString();
    }

    /**
     * Each setter returns this so calls can be chained. build() can be called repeatedly; each
     * bean it returns shares this builder's custom-entry map.
     */
    public static class Builder {
        private String event;   //事件类型
        private String positionId;  //广告位ID
        private String adType;  //广告类型
        private String errorInfo;  //错误原因描述

        /**
         * -1 stands for "not set" in these int fields and is copied unchanged into the bean.
         */
        private int sourceCode = -1; //广告源code
        private int loadStatus = -1;
        private String adResourceData; //广告资源数据
        /**
         * isPreload and isTimeOut are filled only by the boolean setters, as the text "true" or
         * "false".
         */
        private String isPreload; //广告是否预加载
        private Long loadLatency; //广告加载的耗时
        private String status;  //后台返回状态码
        private Long dspStatus;  //DSP返回状态码
        private Long adsCount;  //后台返回广告个数
        private String placementId; //组ID
        private String dcId;    //应用key

        private String error; //错误详细信息
        private Long loadTime; //加载时间
        private Long createTime; //创建时间
        private String accType; //接口环境
        private String customKey; //自定义插入key
        private String customValue; //自定义插入对应的值
        private String isSuccess; //广告是否有效

        private String dspName; //广告源名称
        private int elapsed; //加载完成总耗时
        private String adInfo; //后台返回广告数据详细信息

        private String reason; //后台返回原因字段reason
        private int isStopBid;
        private Long cost;  //广告源出价
        private String isTimeOut; //广告是否超时
        private String winBidder; //胜出bid
        private String auctionId;   //请求后台id
        private String reportTag;
        private long timestamp; //系统时间
        private String sdkName; //sdk 名称
        private int retryCount = -1; //重试次数
        private String requestInfo; //请求信息
        private String sourceType; //资源类型
        private String sessionTag;
        private AdImpressValue adImpressValue; //广告展示曝光的价值
        private int exCode = -1;
        private String extraKey;
        private int cacheFlag = -1;
        private String mediaExpIds;
        private String nativeTag;
        private String dislikeMessage;

        private String adCacheBiddingName;
        private int cacheBidding;

        private Integer adReviewMode;
        private String creativeId; //创意id

        private com.xiaomi.miglobaladsdk.internal.AdStatsInfo.SessionInfo sessionInfo; //session信息

        private com.xiaomi.miglobaladsdk.internal.AdStatsInfo.RequestInfo statsInfo; //app请求信息

        private String adReviewSession; //AdReviewSession request信息透传字段

        private String lid;

        private String appTag; //应用标签

        /**
         * Its -1 default is what the bean reports when setSessionSeq isn't called.
         */
        private int sessionSeq = -1; //广告请求次数

        private int retryTimes; //广告重试次数

        private int priority; //广告优先级

        /**
         * Starts as an empty HashMap, so the bean's extra stays null until addCustom or putExtra
         * adds an entry.
         */
        private Map addedCustomMap = new HashMap();

        // The report task's names (see the bean's fields of the same names).
        private String dsp;
        private String adSlot;
        private String styleKey;
        private String errorCode;
        private String realTagId;
        private String initFrom;
        /**
         * Boxed and null until setCostTime is called. It feeds the bean's latency field.
         */
        private Long costTime;
        /**
         * false by default, which the constructor turns into isTimeout 0.
         */
        private boolean timeout;
        /**
         * These -1 defaults become isLocalAd, lossReasonCode, isCarousel and isHalf in the bean.
         */
        private int localType = -1;
        private int lossCode = -1;
        private int carouselFlag = -1;
        private int carouselIndex;
        private int halfStyle = -1;
        // Set by the report helper's callers; no report key carries them.
        private String sceneCode, bidPrice, location, spaceName, requestId, packageName, flag, detail, info, bidType, dspPlacementId;
        private Long duration;
        private long responseDuration;
        private int spaceType, code, viewSeconds, requestCount, slotIndex;

        public Builder setSessionInfo(com.xiaomi.miglobaladsdk.internal.AdStatsInfo.SessionInfo sessionInfo) {
            this.sessionInfo = sessionInfo;
            return this;
        }

        /**
         * The long is boxed into Long, so the bean's loadTime is non-null once this has been
         * called.
         */
        public Builder setLoadTime(long loadTime) {
            this.loadTime = loadTime;
            return this;
        }

        public Builder setExtraKey(String extraKey) {
            this.extraKey = extraKey;
            return this;
        }

        public Builder setErrorInfo(String errorInfo) {
            this.errorInfo = errorInfo;
            return this;
        }

        public Builder setPositionId(String positionId) {
            this.positionId = positionId;
            return this;
        }

        /**
         * Stored unchanged and copied into the bean's sourceCode; calling it replaces the -1
         * default.
         */
        public Builder setSourceCode(int sourceCode) {
            this.sourceCode = sourceCode;
            return this;
        }

        public Builder setSourceType(String sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setReason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder setDcId(String dcId) {
            this.dcId = dcId;
            return this;
        }

        public Builder setError(String error) {
            this.error = error;
            return this;
        }

        public Builder setWinBidder(String winBidder) {
            this.winBidder = winBidder;
            return this;
        }

        /**
         * Attaching request info makes toString prefer its position id, preload flag and app key
         * over the values set through setPositionId, setIsPreload and setDcId.
         */
        public Builder setStatsInfo(com.xiaomi.miglobaladsdk.internal.AdStatsInfo.RequestInfo statsInfo) {
            this.statsInfo = statsInfo;
            return this;
        }

        public Builder setCustomKey(String customKey) {
            this.customKey = customKey;
            return this;
        }

        public Builder setNativeTag(String nativeTag) {
            this.nativeTag = nativeTag;
            return this;
        }

        public Builder setCustomValue(String customValue) {
            this.customValue = customValue;
            return this;
        }

        public Builder setRequestInfo(String requestInfo) {
            this.requestInfo = requestInfo;
            return this;
        }

        public Builder setCacheFlag(int cacheFlag) {
            this.cacheFlag = cacheFlag;
            return this;
        }

        public Builder setSdkName(String sdkName) {
            this.sdkName = sdkName;
            return this;
        }

        public Builder setExCode(int exCode) {
            this.exCode = exCode;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setElapsed(int elapsed) {
            this.elapsed = elapsed;
            return this;
        }

        public Builder setEvent(String event) {
            this.event = event;
            return this;
        }

        public Builder setAdResourceData(String adResourceData) {
            this.adResourceData = adResourceData;
            return this;
        }

        public Builder setReportTag(String reportTag) {
            this.reportTag = reportTag;
            return this;
        }

        public Builder setStatus(String status) {
            this.status = status;
            return this;
        }

        public Builder setAuctionId(String auctionId) {
            this.auctionId = auctionId;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setMediaExpIds(String mediaExpIds) {
            this.mediaExpIds = mediaExpIds;
            return this;
        }

        public Builder setLid(String lid) {
            this.lid = lid;
            return this;
        }

        public Builder setSessionTag(String sessionTag) {
            this.sessionTag = sessionTag;
            return this;
        }

        public Builder setAppTag(String appTag) {
            this.appTag = appTag;
            return this;
        }

        public Builder setCost(Long cost) {
            this.cost = cost;
            return this;
        }

        public Builder setCreativeId(String creativeId) {
            this.creativeId = creativeId;
            return this;
        }

        public Builder setSessionSeq(int sessionSeq) {
            this.sessionSeq = sessionSeq;
            return this;
        }

        /**
         * Replaces the -1 default that otherwise reaches the bean's loadStatus.
         */
        public Builder setLoadStatus(int loadStatus) {
            this.loadStatus = loadStatus;
            return this;
        }


        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setRetryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }

        public Builder setDislikeMessage(String dislikeMessage) {
            this.dislikeMessage = dislikeMessage;
            return this;
        }

        public Builder setAdType(String adType) {
            this.adType = adType;
            return this;
        }

        /**
         * Boxes the long like setLoadTime, so createTime becomes non-null once called.
         */
        public Builder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Stores the text "true" or "false", which toString writes as mIsTimeOut. It has no effect
         * on timeout, which only setTimeout changes.
         */
        public Builder setIsTimeOut(boolean isTimeOut) {
            this.isTimeOut = String.valueOf(isTimeOut);
            return this;
        }

        /**
         * Stores the text "true" or "false", which the bean also copies into preload. toString may
         * replace mIsPreload with the request info's value.
         */
        public Builder setIsPreload(boolean isPreload) {
            this.isPreload = String.valueOf(isPreload);
            return this;
        }

        public Builder setAdReviewSession(String adReviewSession) {
            this.adReviewSession = adReviewSession;
            return this;
        }

        public Builder setAdInfo(String adInfo) {
            this.adInfo = adInfo;
            return this;
        }


        public Builder setAdCacheBiddingName(String adCacheBiddingName) {
            this.adCacheBiddingName = adCacheBiddingName;
            return this;
        }

        /**
         * The boxed value makes mLoadLatency appear in toString, even when it is 0.
         */
        public Builder setLoadLatency(long loadLatency) {
            this.loadLatency = loadLatency;
            return this;
        }

        /**
         * The int is boxed into the Integer field, so after this call mAdReviewMode is written
         * even for 0.
         */
        public Builder setAdReviewMode(int adReviewMode) {
            this.adReviewMode = adReviewMode;
            return this;
        }

        public Builder setAdsCount(Long adsCount) {
            this.adsCount = adsCount;
            return this;
        }

        public Builder setAccType(String accType) {
            this.accType = accType;
            return this;
        }

        /**
         * Re-creates the map only if it is null. A repeated key replaces the earlier value, so
         * addCustom("k", "a") then addCustom("k", "b") leaves "b".
         */
        public Builder addCustom(String key, String value) {
            if (addedCustomMap == null) {
                addedCustomMap = new HashMap();
            }
            addedCustomMap.put(key, value);
            return this;
        }

        public Builder setAdImpressValue(AdImpressValue impressValue) {
            this.adImpressValue = impressValue;
            return this;
        }

        public Builder setCacheBidding(int cacheBidding) {
            this.cacheBidding = cacheBidding;
            return this;
        }

        /**
         * Writes the same field as setEvent; whichever is called last wins.
         */
        public Builder setEventName(String eventName) {
            this.event = eventName;
            return this;
        }

        /**
         * setSource and setDsp both write dsp, which the constructor copies into the bean's dsp
         * field.
         */
        public Builder setSource(String source) {
            this.dsp = source;
            return this;
        }

        public Builder setDsp(String dsp) {
            this.dsp = dsp;
            return this;
        }

        /**
         * Writes the same field as setDcId. In toString, a request info's app key still takes over
         * mDCId.
         */
        public Builder setAppKey(String appKey) {
            this.dcId = appKey;
            return this;
        }

        /**
         * setKey and setValue write the same fields as setCustomKey and setCustomValue, so these
         * pairs overwrite each other.
         */
        public Builder setKey(String key) {
            this.customKey = key;
            return this;
        }

        public Builder setValue(String value) {
            this.customValue = value;
            return this;
        }

        /**
         * Same path as addCustom, so these entries end up both in extra and in toString's merged
         * keys.
         */
        public Builder putExtra(String key, String value) {
            addCustom(key, value);
            return this;
        }

        public Builder setAdSlot(String adSlot) {
            this.adSlot = adSlot;
            return this;
        }

        public Builder setStyleKey(String styleKey) {
            this.styleKey = styleKey;
            return this;
        }

        public Builder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        /**
         * setErrorMsg, setErrorMessage and setErrorInfo all write errorInfo, so only the last one
         * called is kept.
         */
        public Builder setErrorMsg(String errorMsg) {
            this.errorInfo = errorMsg;
            return this;
        }

        public Builder setErrorMessage(String errorMessage) {
            this.errorInfo = errorMessage;
            return this;
        }

        public Builder setRealTagId(String realTagId) {
            this.realTagId = realTagId;
            return this;
        }

        /**
         * Shares placementId with setPlacementId.
         */
        public Builder setPlacement(String placement) {
            this.placementId = placement;
            return this;
        }

        /**
         * Shares reason with setReason, so a dislike reason and a server reason can't both be
         * kept; the later call replaces the earlier one.
         */
        public Builder setDislikeReason(String dislikeReason) {
            this.reason = dislikeReason;
            return this;
        }

        /**
         * Stores the text in adInfo, which toString writes as mAdInfo and which setAdInfo also
         * writes.
         */
        public Builder setDetailInfo(String detailInfo) {
            this.adInfo = detailInfo;
            return this;
        }

        // A render record's time (ReportRecord.getTimestamp) goes out as its text.
        public Builder setDetailInfo(long detailInfo) {
            return setDetailInfo(String.valueOf(detailInfo));
        }

        public Builder setInitFrom(String initFrom) {
            this.initFrom = initFrom;
            return this;
        }

        /**
         * Writes winBidder, the same field as setWinBidder.
         */
        public Builder setBidInfo(String bidInfo) {
            this.winBidder = bidInfo;
            return this;
        }

        /**
         * Same field as setAdImpressValue. The bean carries the object as both adImpressValue and
         * impressValue.
         */
        public Builder setAdValue(AdImpressValue adValue) {
            this.adImpressValue = adValue;
            return this;
        }

        public Builder setCostTime(long costTime) {
            this.costTime = costTime;
            return this;
        }

        /**
         * The cast keeps only the low 32 bits. For example, 3,000,000,000 becomes -1,294,967,296,
         * while values within int range pass through unchanged.
         */
        public Builder setElapsed(long elapsed) {
            this.elapsed = (int) elapsed;
            return this;
        }

        /**
         * Only this flag drives the bean's int isTimeout. The text isTimeOut comes from
         * setIsTimeOut.
         */
        public Builder setTimeout(boolean timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setLocalType(int localType) {
            this.localType = localType;
            return this;
        }

        public Builder setLossCode(int lossCode) {
            this.lossCode = lossCode;
            return this;
        }

        public Builder setCarouselFlag(int carouselFlag) {
            this.carouselFlag = carouselFlag;
            return this;
        }

        public Builder setCarouselIndex(int carouselIndex) {
            this.carouselIndex = carouselIndex;
            return this;
        }

        public Builder setHalfStyle(int halfStyle) {
            this.halfStyle = halfStyle;
            return this;
        }

        public Builder setSceneCode(String sceneCode) {
            this.sceneCode = sceneCode;
            return this;
        }

        public Builder setBidPrice(String bidPrice) {
            this.bidPrice = bidPrice;
            return this;
        }

        public Builder setLocation(String location) {
            this.location = location;
            return this;
        }

        public Builder setSpaceName(String spaceName) {
            this.spaceName = spaceName;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setFlag(String flag) {
            this.flag = flag;
            return this;
        }

        public Builder setDetail(String detail) {
            this.detail = detail;
            return this;
        }

        public Builder setInfo(String info) {
            this.info = info;
            return this;
        }

        public Builder setBidType(String bidType) {
            this.bidType = bidType;
            return this;
        }

        public Builder setDspPlacementId(String dspPlacementId) {
            this.dspPlacementId = dspPlacementId;
            return this;
        }

        public Builder setDuration(Long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setResponseDuration(long responseDuration) {
            this.responseDuration = responseDuration;
            return this;
        }

        public Builder setSpaceType(int spaceType) {
            this.spaceType = spaceType;
            return this;
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setViewSeconds(int viewSeconds) {
            this.viewSeconds = viewSeconds;
            return this;
        }

        public Builder setRequestCount(int requestCount) {
            this.requestCount = requestCount;
            return this;
        }

        public Builder setSlotIndex(int slotIndex) {
            this.slotIndex = slotIndex;
            return this;
        }

        /**
         * Each call creates a new bean from the builder's current values. Later setter calls don't
         * change beans already built, except through the shared custom map.
         */
        public AdReportBean build() {
            return new AdReportBean(this);
        }

        /**
         * These static accessors take the builder as an argument. The bean's constructor reads
         * most builder fields through them, and a field without one is read directly.
         */
        public static String getPositionId(Builder mBuilder) {
            return mBuilder.positionId;
        }

        public static com.xiaomi.miglobaladsdk.internal.AdStatsInfo.RequestInfo getStatsInfo(Builder mBuilder) {
            return mBuilder.statsInfo;
        }

        public static String getDislikeMessage(Builder mBuilder) {
            return mBuilder.dislikeMessage;
        }

        public static String getEvent(Builder mBuilder) {
            return mBuilder.event;
        }

        public static String getAdType(Builder mBuilder) {
            return mBuilder.adType;
        }

        public static String getError(Builder mBuilder) {
            return mBuilder.error;
        }

        public static String getErrorInfo(Builder mBuilder) {
            return mBuilder.errorInfo;
        }

        public static String getAdResourceData(Builder mBuilder) {
            return mBuilder.adResourceData;
        }

        public static String getIsPreload(Builder mBuilder) {
            return mBuilder.isPreload;
        }

        public static Long getLoadLatency(Builder mBuilder) {
            return mBuilder.loadLatency;
        }

        public static Long getLoadTime(Builder mBuilder) {
            return mBuilder.loadTime;
        }

        public static Long getCreateTime(Builder mBuilder) {
            return mBuilder.createTime;
        }

        public static String getStatus(Builder mBuilder) {
            return mBuilder.status;
        }

        public static Long getDspStatus(Builder mBuilder) {
            return mBuilder.dspStatus;
        }

        public static Long getAdsCount(Builder mBuilder) {
            return mBuilder.adsCount;
        }

        public static String getPlacementId(Builder mBuilder) {
            return mBuilder.placementId;
        }

        public static String getLid(Builder mBuilder) {
            return mBuilder.lid;
        }

        public static String getDcId(Builder mBuilder) {
            return mBuilder.dcId;
        }

        public static AdImpressValue getAdImpressValue(Builder mBuilder) {
            return mBuilder.adImpressValue;
        }

        public static String getMediaExpIds(Builder mBuilder) {
            return mBuilder.mediaExpIds;
        }

        public static com.xiaomi.miglobaladsdk.internal.AdStatsInfo.SessionInfo getSessionInfo(Builder mBuilder) {
            return mBuilder.sessionInfo;
        }

        public static String getWinBidder(Builder mBuilder) {
            return mBuilder.winBidder;
        }

        public static String getAuctionId(Builder mBuilder) {
            return mBuilder.auctionId;
        }

        public static String getReportTag(Builder mBuilder) {
            return mBuilder.reportTag;
        }

        public static long getTimestamp(Builder mBuilder) {
            return mBuilder.timestamp;
        }

        public static String getSdkName(Builder mBuilder) {
            return mBuilder.sdkName;
        }

        public static String getRequestInfo(Builder mBuilder) {
            return mBuilder.requestInfo;
        }

        public static String getSourceType(Builder mBuilder) {
            return mBuilder.sourceType;
        }

        public static String getSessionTag(Builder mBuilder) {
            return mBuilder.sessionTag;
        }

        public static String getAccType(Builder mBuilder) {
            return mBuilder.accType;
        }

        public static String getCustomKey(Builder mBuilder) {
            return mBuilder.customKey;
        }

        public static String getCustomValue(Builder mBuilder) {
            return mBuilder.customValue;
        }

        public static String getIsSuccess(Builder mBuilder) {
            return mBuilder.isSuccess;
        }

        public static String getCreativeId(Builder mBuilder) {
            return mBuilder.creativeId;
        }

        /**
         * Returns the int as stored. After setElapsed(long), that may be the truncated value.
         */
        public static int getElapsed(Builder mBuilder) {
            return mBuilder.elapsed;
        }

        public static String getAdInfo(Builder mBuilder) {
            return mBuilder.adInfo;
        }

        public static String getReason(Builder mBuilder) {
            return mBuilder.reason;
        }

        public static int getIsStopBid(Builder mBuilder) {
            return mBuilder.isStopBid;
        }

        public static Long getCost(Builder mBuilder) {
            return mBuilder.cost;
        }

        /**
         * Returns "true", "false" or null; null means setIsTimeOut was never called.
         */
        public static String getIsTimeOut(Builder mBuilder) {
            return mBuilder.isTimeOut;
        }

        public static String getDspName(Builder mBuilder) {
            return mBuilder.dspName;
        }

        /**
         * Returns the builder's live map, not a copy, which is why the bean and the builder share
         * it.
         */
        public static Map getAddedCustomMap(Builder mBuilder) {
            return mBuilder.addedCustomMap;
        }

        public static int getExCode(Builder mBuilder) {
            return mBuilder.exCode;
        }

        public static int getRetryCount(Builder mBuilder) {
            return mBuilder.retryCount;
        }

        public static int getCacheFlag(Builder mBuilder) {
            return mBuilder.cacheFlag;
        }

        public static int getSourceCode(Builder mBuilder) {
            return mBuilder.sourceCode;
        }

        public static String getExtraKey(Builder mBuilder) {
            return mBuilder.extraKey;
        }

        public static String getAdCacheBiddingName(Builder mBuilder) {
            return mBuilder.adCacheBiddingName;
        }

        public static int getCacheBidding(Builder mBuilder) {
            return mBuilder.cacheBidding;
        }

        public static Integer getAdReviewMode(Builder mBuilder) {
            return mBuilder.adReviewMode;
        }

        public static String getAdReviewSession(Builder mBuilder) {
            return mBuilder.adReviewSession;
        }

        public static String getNativeTag(Builder mBuilder) {
            return mBuilder.nativeTag;
        }

        public static String getAppTag(Builder mBuilder) {
            return mBuilder.appTag;
        }

        /**
         * Returns -1 when setSessionSeq was never called.
         */
        public static int getSessionSeq(Builder mBuilder) {
            return mBuilder.sessionSeq;
        }

        public static int getRetryTimes(Builder mBuilder) {
            return mBuilder.retryTimes;
        }

        public static int getPriority(Builder mBuilder) {
            return mBuilder.priority;
        }

        /**
         * Returns -1 when setLoadStatus was never called, and that value overwrites the bean's own
         * -1 initializer.
         */
        public static int getLoadStatus(Builder mBuilder) {
            return mBuilder.loadStatus;
        }
    }

}
