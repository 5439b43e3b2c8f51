/*
 * Turns one ad event bean into an analytics action and sends it from a background task. report()
 * runs its work on the shared executor, which fills device and app fields into the bean, picks a
 * ReportAction subclass by event name, and passes that action's parameter map to the analytics
 * helper under the config key from MiAdManager. Static accessor methods let the anonymous Runnable
 * read and write the task's private fields. Each ReportAction subclass adds its own parameter set
 * in its constructor, and five of the six also attach a JSON "context" string built by
 * ReportAction.buildJson.
 */
package com.xiaomi.miglobaladsdk.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.ads.Strings;

import com.xiaomi.miglobaladsdk.Const;
import com.xiaomi.miglobaladsdk.MiAdManager;
import com.xiaomi.miglobaladsdk.internal.AdStatsInfo;
import com.xiaomi.miglobaladsdk.internal.config.ConfigManager;
import com.xiaomi.miglobaladsdk.internal.process.GuUtils;
import com.xiaomi.utils.Commons;
import com.xiaomi.utils.internal.gaid.AdvertisingIdHelper;
import com.zeus.gmc.sdk.mobileads.msa.analytics.AnalyticsUtilHelper;
import com.zeus.gmc.sdk.mobileads.msa.analytics.actions.base.AdAction;
import com.zeus.gmc.sdk.mobileads.msa.analytics.experience.DataManager;

import app.runtime.GlobalHolder2;

import com.xiaomi.utils.ThreadHelper;
import app.util4.Logger2;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReportTask {

    /**
     * May be null; report() then logs a warning and drops the event.
     */
    private Context context;
    /**
     * Held by reference and changed in place by fillDeviceInfo, so the caller's bean ends up with
     * the device fields too.
     */
    private AdReportBean eventInfo;
    /**
     * Set only inside the background run; stays null when the event name matches none of the
     * groups in buildAction.
     */
    private ReportAction action;
    /**
     * Read from MiAdManager.getConfigKey() at report time, not at construction; an empty key means
     * nothing is sent.
     */
    private String actionName;
    /**
     * Static, so every task submits its work to the same executor.
     */
    private static final ExecutorService executor = ThreadHelper.CACHED_EXECUTOR;
    // Events that carry extra session, user experience and carousel data
    private static final Set viewClickEvents = new HashSet(Arrays.asList("VIEW", "CLICK"));

    /**
     * Returns as soon as the work is handed to the executor; all checks, filling and sending
     * happen inside the Runnable.
     */
    public void report() {
        executor.execute(new Runnable() {
            public void run() {
                if (AdReportTask.getContext(AdReportTask.this) == null) {
                    Logger2.warn("AdReportTask", "Context is null when reporting " + AdReportTask.getEventInfo(AdReportTask.this).eventName);
                    return;
                }

                // Limited ad tracking stops every event before any field is filled. Because of
                // this early return, the limitAdTracking value filled later reads "false" unless
                // the setting changes in between.
                if (AdvertisingIdHelper.getInstance().isLimitAdTrackingEnabled()) {
                    Logger2.error("AdReportTask", "Google adTracking limit");
                    return;
                }

                // Must run before buildAction: each action constructor copies bean fields into its
                // parameters, so filling afterwards would leave apv, ch, gaid, asv and the rest
                // out.
                fillDeviceInfo(AdReportTask.getContext(AdReportTask.this), AdReportTask.getEventInfo(AdReportTask.this));
                AdReportTask.setAction(AdReportTask.this, AdReportTask.buildAction(AdReportTask.this, AdReportTask.getEventInfo(AdReportTask.this)));
                AdReportTask.setActionName(AdReportTask.this, MiAdManager.getConfigKey());
                // An unknown event name gives a null action, and an empty config key gives no
                // action name; either one drops the event silently.
                if (!TextUtils.isEmpty(AdReportTask.getActionName(AdReportTask.this)) && AdReportTask.getAction(AdReportTask.this) != null) {
                    String eventName = AdReportTask.getEventInfo(AdReportTask.this).eventName;
                    // Listed events are only reported when the log events allow them and the user experience flag is on
                    if (!AdReportHelper.ReportEvents.ALL_EVENTS.contains(eventName) || ConfigManager.isInLogEventsFilter(eventName)) {
                        if (AdReportHelper.ReportEvents.ALL_EVENTS.contains(eventName) && !DataManager.getUserExperienceFlag(AdReportTask.getContext(AdReportTask.this))) {
                            Logger2.debug("AdReportTask", "user_experienceFlag == false");
                        } else {
                            // The action's map is sent under the app's package name and the config
                            // key read above.
                            AnalyticsUtilHelper.getInstance(AdReportTask.getContext(AdReportTask.this)).trackAction(AdReportTask.getContext(AdReportTask.this).getPackageName(), AdReportTask.getActionName(AdReportTask.this), AdReportTask.getAction(AdReportTask.this).getMap());
                        }
                    } else {
                        Logger2.info("AdReportTask", "Reporting is not allowed because LogEvents do not contains " + eventName);
                    }
                }
            }
        });
    }

    /**
     * Overwrites the same fields on every call. gu is set only when the advertising ID is
     * unavailable; otherwise it keeps whatever the caller put there, and an empty gu is later left
     * out of the parameters.
     */
    private void fillDeviceInfo(Context context, AdReportBean eventInfo) {
        eventInfo.appId = MiAdManager.getAppId();
        eventInfo.channel = Commons.getChannel();
        eventInfo.gaid = AdvertisingIdHelper.getInstance().getGAId();
        if (!AdvertisingIdHelper.getInstance().isGaidAvailable()) {
            eventInfo.gu = GuUtils.getOrCreateGu();
        }
        // A fixed constant, sent as its decimal text.
        eventInfo.sdkVersion = String.valueOf(5130001);
        eventInfo.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        String versionCode = MiAdManager.getAppVersionCode();
        // Prefers the version code given to MiAdManager; when that is empty, the package's own
        // version code is used as text.
        eventInfo.appVersion = TextUtils.isEmpty(versionCode) ? String.valueOf(Commons.getAppVersionCode(context)) : versionCode;
        eventInfo.appPackageName = Commons.getAppPackageName(context);
        eventInfo.miuiVersion = Commons.getMiuiVersion();
        eventInfo.buildType = Commons.getBuildType();
        eventInfo.model = Commons.getModel();
        eventInfo.region = Commons.getRegion();
        eventInfo.mccMnc = Commons.getMCC_MNC(context);
        // Joins language and country with an underscore, for example "en" and "US" give "en_US".
        eventInfo.locale = Strings.concat(Commons.getLanguage(context), "_", Commons.getCountry(context));
        // The timestamp is the time of filling on the background thread, not the time the task was
        // created.
        eventInfo.timestamp = System.currentTimeMillis();
        eventInfo.limitAdTracking = String.valueOf(AdvertisingIdHelper.getInstance().isLimitAdTrackingEnabled());
        // Depends on tagId having been set by the caller; stored as 1 or 0.
        eventInfo.isStopBid = ConfigManager.getInstance().isStopBid(eventInfo.tagId) ? 1 : 0;
    }

    // Picks the action that collects the parameters for the event name
    private ReportAction buildAction(AdReportBean eventInfo) {
        // A null bean or an empty event name gives no action, and report() then sends nothing.
        if (eventInfo == null) {
            return null;
        }
        String eventName = eventInfo.eventName;
        if (TextUtils.isEmpty(eventName)) {
            return null;
        }
        // Each nested test rules out one group of names, so the first group that contains the name
        // decides the class. For example "DSP_LOAD_TIMEOUT" fails the first test, matches the
        // second and yields a DspReportAction, while an unlisted name falls through every test to
        // null.
        if (!eventName.equals("PAGE_VIEW") && !eventName.equals("GET_AD") && !eventName.equals("LOAD_AD") && !eventName.equals("LOAD_SUCCESS") && !eventName.equals("LOAD_AD_SUCCESS") && !eventName.equals("NO_FILL_REASON") && !eventName.equals("LOAD_BLOCKED") && !eventName.equals("SHOW") && !eventName.equals("INIT_FINISH") && !eventName.equals("WIN_BIDDER") && !eventName.equals("SESSION_START") && !eventName.equals("BIDDING_CACHE")) {
            if (!eventName.equals("DSP_LOAD_START") && !eventName.equals("DSP_LOAD_TIMEOUT") && !eventName.equals("DSP_LOAD_LATE_SUCCESS") && !eventName.equals("DSP_LOAD_SUCCESS") && !eventName.equals("DSP_LOAD_LATE_FAILED") && !eventName.equals("DSP_LOAD_FAILED") && !eventName.equals("SMART_DROP") && !eventName.equals("GET_ADSENSE") && !eventName.equals("LURL_POSTBACKS_SUCCESS") && !eventName.equals("LURL_POSTBACKS_FAIL") && !eventName.equals("DSP_LOAD_SUCCESS_SKIP") && !eventName.equals("DSP_LOAD_SUCCESS_DROP")) {
                if (!eventName.equals("VIEW") && !eventName.equals("CLICK") && !eventName.equals("RENDER_FINISH") && !eventName.equals("REWARDED_CALL") && !eventName.equals("IS_READY_FALSE") && !eventName.equals("IS_READY_TRUE")) {
                    if (!eventName.equals("CLOSE") && !eventName.equals("VIDEO_FINISH")) {
                        if (!eventName.equals("DISLIKE") && !eventName.equals("DISLIKE_SHOW")) {
                            if (!eventName.equals("GET_CONFIG") && !eventName.equals("GET_CONFIG_FAILED") && !eventName.equals("GET_CONFIG_SUCCESS")) {
                                return (!eventName.equals("AR_AH_INIT") && !eventName.equals("AR_ANALYZE") && !eventName.equals("AR_ANALYZE_RESULT")) ? null : new ArReportAction(eventInfo);
                            } else {
                                return new GetConfigReportAction(eventInfo);
                            }
                        } else {
                            return new DislikeReportAction(eventInfo);
                        }
                    } else {
                        return new CloseReportAction(eventInfo);
                    }
                } else {
                    return new ViewClickReportAction(eventInfo);
                }
            } else {
                return new DspReportAction(eventInfo);
            }
        } else {
            return new GeneralReportAction(eventInfo);
        }
    }

    /**
     * Stores both references without copying; nothing is checked until report() runs.
     */
    public AdReportTask(Context context, AdReportBean eventInfo) {
        this.context = context;
        this.eventInfo = eventInfo;
    }

    /**
     * Static bridge used by the Runnable in report(), together with the other accessors below.
     */
    public static AdReportBean getEventInfo(AdReportTask task) {
        return task.eventInfo;
    }

    public static Context getContext(AdReportTask task) {
        return task.context;
    }

    public static void fillDeviceInfo(AdReportTask task, Context context, AdReportBean eventInfo) {
        task.fillDeviceInfo(context, eventInfo);
    }

    /**
     * Setters store the value and return it unchanged.
     */
    public static ReportAction setAction(AdReportTask task, ReportAction action) {
        task.action = action;
        return action;
    }

    public static ReportAction buildAction(AdReportTask task, AdReportBean eventInfo) {
        return task.buildAction(eventInfo);
    }

    public static String setActionName(AdReportTask task, String actionName) {
        task.actionName = actionName;
        return actionName;
    }

    /**
     * Returns the shared static set itself, not a copy.
     */
    public static Set getViewClickEvents() {
        return viewClickEvents;
    }

    public static String getActionName(AdReportTask task) {
        return task.actionName;
    }

    public static ReportAction getAction(AdReportTask task) {
        return task.action;
    }

    /**
     * Carries no context JSON and no device fields such as apv or gaid; only the error, placement
     * and creative data of the event. latency is left out when null.
     */
    public static class ArReportAction extends ReportAction {
        public ArReportAction(AdReportBean eventInfo) {
            super(eventInfo);
            addStringParam("errorCode", this.eventInfo.errorCode);
            addStringParam("errorInfo", this.eventInfo.errorInfo);
            addStringParam("dsp", this.eventInfo.dsp);
            addStringParam("placementid", this.eventInfo.placementId);
            Integer reviewModel = this.eventInfo.adReviewMode;
            if (reviewModel != null) {
                addIntParam("adReviewMode", reviewModel.intValue());
            }
            addLongParam("latency", this.eventInfo.latency);
            addStringParam("creativeid", this.eventInfo.creativeId);
            addStringParam("arid", this.eventInfo.arid);
            addStringParam("lid", this.eventInfo.lid);
        }
    }

    /**
     * Same base fields as the other ad actions plus elapsed, which is converted to a long and so
     * is always sent, unlike latency, which is dropped when null. isStopBid is always sent, 0
     * included.
     */
    public static class CloseReportAction extends ReportAction {
        public CloseReportAction(AdReportBean eventInfo) {
            super(eventInfo);
            addStringParam("tagId", this.eventInfo.tagId);
            addStringParam("context", buildJson(eventInfo));
            addStringParam("ex", this.eventInfo.extra);
            addStringParam("apv", this.eventInfo.appVersion);
            addStringParam("ch", this.eventInfo.channel);
            addStringParam("opr", this.eventInfo.mccMnc);
            addStringParam("asv", eventInfo.sdkVersion);
            addStringParam("gaid", eventInfo.gaid);
            addStringParam("gu", eventInfo.gu);
            addStringParam("dsp", eventInfo.dsp);
            addStringParam("placementid", eventInfo.placementId);
            addStringParam("dcid", eventInfo.dcid);
            addStringParam("acctype", eventInfo.accType);
            addLongParam("elapsed", (long) eventInfo.elapsed);
            addIntParam("isStopBid", eventInfo.isStopBid);
            addLongParam("latency", eventInfo.latency);
            addStringParam("lid", this.eventInfo.lid);
        }
    }

    /**
     * Adds the dislike reason and message on top of the shared ad fields.
     */
    public static class DislikeReportAction extends ReportAction {
        public DislikeReportAction(AdReportBean eventInfo) {
            super(eventInfo);
            addStringParam("tagId", this.eventInfo.tagId);
            addStringParam("context", buildJson(eventInfo));
            addStringParam("ex", this.eventInfo.extra);
            addStringParam("apv", this.eventInfo.appVersion);
            addStringParam("ch", this.eventInfo.channel);
            addStringParam("opr", this.eventInfo.mccMnc);
            addStringParam("asv", eventInfo.sdkVersion);
            addStringParam("gaid", eventInfo.gaid);
            addStringParam("gu", eventInfo.gu);
            addStringParam("dsp", eventInfo.dsp);
            addStringParam("placementid", eventInfo.placementId);
            addStringParam("dcid", eventInfo.dcid);
            addStringParam("acctype", eventInfo.accType);
            addStringParam("reason", eventInfo.reason);
            // adinfo is left out when the dsp check in Const matches, unless a log events config
            // is present; for any other dsp it is added when non-empty.
            if (!Const.isFaceBook(eventInfo.dsp) || ConfigManager.getInstance().hasLogEventsConfig()) {
                addStringParam("adinfo", eventInfo.adInfo);
            }
            addStringParam("message", eventInfo.message);
            addStringParam("lid", this.eventInfo.lid);
        }
    }

    /**
     * Widest parameter set, for DSP load and postback events. istimeout and isStopBid are always
     * sent because addIntParam only checks the key; adReviewMode is added only when set.
     */
    public static class DspReportAction extends ReportAction {
        public DspReportAction(AdReportBean eventInfo) {
            super(eventInfo);
            addStringParam("tagId", this.eventInfo.tagId);
            addStringParam("context", buildJson(eventInfo));
            addStringParam("ex", this.eventInfo.extra);
            addStringParam("apv", this.eventInfo.appVersion);
            addStringParam("ch", this.eventInfo.channel);
            addStringParam("opr", this.eventInfo.mccMnc);
            addStringParam("asv", eventInfo.sdkVersion);
            addStringParam("gaid", eventInfo.gaid);
            addStringParam("gu", eventInfo.gu);
            addStringParam("dsp", eventInfo.dsp);
            addStringParam("errorCode", eventInfo.errorCode);
            addStringParam("errorInfo", eventInfo.errorInfo);
            addLongParam("latency", eventInfo.latency);
            addStringParam("status", eventInfo.status);
            addStringParam("dspStatus", eventInfo.dspStatus);
            addStringParam("adsCnt", eventInfo.adsCnt);
            addStringParam("placementid", eventInfo.placementId);
            addStringParam("dcid", eventInfo.dcid);
            addStringParam("acctype", eventInfo.accType);
            addIntParam("isStopBid", eventInfo.isStopBid);
            addIntParam("istimeout", eventInfo.isTimeout);
            addStringParam("styleID", eventInfo.styleId);
            Integer reviewModel = eventInfo.adReviewMode;
            if (reviewModel != null) {
                addIntParam("adReviewMode", reviewModel.intValue());
            }
            addStringParam("lid", this.eventInfo.lid);
        }
    }

    /**
     * Used for page, load, show, bidding and session events. Unlike the ad actions it sends no ex,
     * dsp, placementid or acctype, but adds auction data such as cost, winBidder and auctionId.
     */
    public static class GeneralReportAction extends ReportAction {
        public GeneralReportAction(AdReportBean eventInfo) {
            super(eventInfo);
            addStringParam("tagId", this.eventInfo.tagId);
            addStringParam("context", buildJson(eventInfo));
            addStringParam("apv", this.eventInfo.appVersion);
            addStringParam("ch", this.eventInfo.channel);
            addStringParam("opr", this.eventInfo.mccMnc);
            addStringParam("asv", eventInfo.sdkVersion);
            addStringParam("gaid", eventInfo.gaid);
            addStringParam("gu", eventInfo.gu);
            addStringParam("errorInfo", eventInfo.errorInfo);
            addIntParam("isStopBid", eventInfo.isStopBid);
            addStringParam("adsCnt", eventInfo.adsCnt);
            addStringParam("reason", eventInfo.reason);
            addStringParam("cost", eventInfo.cost);
            addStringParam("winBidder", eventInfo.winBidder);
            addStringParam("auctionId", eventInfo.auctionId);
            addStringParam("styleID", eventInfo.styleId);
            addStringParam("errorCode", eventInfo.errorCode);
            addLongParam("latency", eventInfo.latency);
            addStringParam("dcid", eventInfo.dcid);
            addStringParam("lid", this.eventInfo.lid);
        }
    }

    /**
     * Config request events carry no tagId and no isStopBid, although fillDeviceInfo still
     * computes the latter.
     */
    public static class GetConfigReportAction extends ReportAction {
        public GetConfigReportAction(AdReportBean eventInfo) {
            super(eventInfo);
            addStringParam("context", buildJson(eventInfo));
            addStringParam("apv", this.eventInfo.appVersion);
            addStringParam("ch", this.eventInfo.channel);
            addStringParam("opr", this.eventInfo.mccMnc);
            addStringParam("asv", eventInfo.sdkVersion);
            addStringParam("gaid", eventInfo.gaid);
            addStringParam("gu", eventInfo.gu);
            addStringParam("dcid", eventInfo.dcid);
            addStringParam("acctype", eventInfo.accType);
            addStringParam("errorCode", eventInfo.errorCode);
            addStringParam("errorInfo", eventInfo.errorInfo);
        }
    }

    /**
     * Subclasses add every parameter in their constructors, and the bean must be non-null because
     * its event name becomes the action name.
     */
    public static abstract class ReportAction extends AdAction {
        AdReportBean eventInfo;

        public ReportAction(AdReportBean eventInfo) {
            super(eventInfo.eventName);
            this.eventInfo = eventInfo;
        }

        /**
         * Without session info only a warning is logged and the JSON keeps its other keys; no
         * session keys are written.
         */
        public void putSessionInfo(JSONObject jsonObject) throws JSONException {
            AdStatsInfo.SessionInfo sessionInfo = this.eventInfo.sessionInfo;
            if (sessionInfo == null) {
                Logger2.warnConcat("AdReportTask", this.eventInfo.eventName, " event session info not set ,please check");
                return;
            }
            jsonObject.put("session_id", sessionInfo.getKey());
            jsonObject.put("session_start_type", sessionInfo.getStartType());
            jsonObject.put("session_start_time", sessionInfo.getStartTime());
            jsonObject.put("session_elapsed_time", sessionInfo.getElapsed());
        }

        /**
         * Empty keys or values are skipped, so unset bean fields never appear as empty parameters.
         */
        public void addStringParam(String key, String value) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                addParam(key, value);
            }
        }

        // The bean keeps cost and dspStatus as numbers: sent as their text, left out when unset.
        public void addStringParam(String key, Long value) {
            // A null number becomes null text and is then skipped by the String overload.
            addStringParam(key, value == null ? null : String.valueOf(value));
        }

        /**
         * The value is always added, 0 and -1 included; only an empty key skips it.
         */
        public void addIntParam(String key, int value) {
            if (!TextUtils.isEmpty(key)) {
                addParam(key, value);
            }
        }

        /**
         * A null value is skipped, but 0 is still sent.
         */
        public void addLongParam(String key, Long value) {
            if (!TextUtils.isEmpty(key) && value != null) {
                addParam(key, value.longValue());
            }
        }

        // Builds the JSON sent as the "context" parameter
        public String buildJson(AdReportBean eventInfo) {
            // A null bean gives "", which addStringParam then drops, so the action has no context
            // parameter.
            if (eventInfo == null) {
                return "";
            }
            try {
                JSONObject jsonObject = new JSONObject();
                if (!TextUtils.isEmpty(eventInfo.appId)) {
                    jsonObject.put("mid", eventInfo.appId);
                }
                if (!TextUtils.isEmpty(eventInfo.preload)) {
                    jsonObject.put("preload", eventInfo.preload);
                }
                if (!TextUtils.isEmpty(eventInfo.customKey)) {
                    // The key comes from the bean; with org.json a null customValue removes the
                    // key instead of storing null.
                    jsonObject.put(eventInfo.customKey, eventInfo.customValue);
                }
                if (!TextUtils.isEmpty(eventInfo.loadWhen)) {
                    jsonObject.put("loadWhen", eventInfo.loadWhen);
                }
                if (!TextUtils.isEmpty(eventInfo.preloadWhen)) {
                    jsonObject.put("preloadWhen", eventInfo.preloadWhen);
                }
                if (!TextUtils.isEmpty(eventInfo.userAction)) {
                    jsonObject.put("userAction", eventInfo.userAction);
                }
                if (!TextUtils.isEmpty(eventInfo.viewWhen)) {
                    jsonObject.put("viewWhen", eventInfo.viewWhen);
                }
                // Latencies count only when positive; null, 0 or negative values are left out.
                if (eventInfo.latency1 != null && eventInfo.latency1.longValue() > 0) {
                    jsonObject.put("latency1", eventInfo.latency1);
                }
                if (eventInfo.latencyShow != null && eventInfo.latencyShow.longValue() > 0) {
                    jsonObject.put("latencyShow", eventInfo.latencyShow);
                }
                if (eventInfo.impressValue != null) {
                    jsonObject.put("price", eventInfo.impressValue.getPrice());
                    jsonObject.put("pt", eventInfo.impressValue.getPriceType());
                    jsonObject.put("cur", eventInfo.impressValue.getCurrencyCode());
                    jsonObject.put("requestId", eventInfo.impressValue.getRequestId());
                    // The price fields are written whenever the impression value exists, but ratio
                    // only when above 0.0.
                    if (eventInfo.impressValue.getRatio() > 0.0) {
                        jsonObject.put("ratio", eventInfo.impressValue.getRatio());
                    }
                }
                // sessionFrom is limited to VIEW, CLICK and PAGE_VIEW, and is skipped when
                // MiAdManager has none.
                if ((getViewClickEvents().contains(eventInfo.eventName) || "PAGE_VIEW".equals(eventInfo.eventName)) && !TextUtils.isEmpty(MiAdManager.getSessionFrom())) {
                    jsonObject.put("sessionFrom", MiAdManager.getSessionFrom());
                }
                if (getViewClickEvents().contains(eventInfo.eventName) && GlobalHolder2.getContext() != null) {
                    // Sends the current user experience flag as 1 or 0 for VIEW and CLICK, and
                    // only when a global context is available.
                    jsonObject.put("userExpSwitch", DataManager.getUserExperienceFlag(GlobalHolder2.getContext()) ? 1 : 0);
                }
                // -1 marks these int fields as unset; any other value, 0 included, is written.
                if (eventInfo.isLocalAd != -1) {
                    jsonObject.put("isLocalAd", eventInfo.isLocalAd);
                }
                // getWhen is written only for GET_AD, even when set on other events.
                if (eventInfo.getWhen != -1 && "GET_AD".equals(eventInfo.eventName)) {
                    jsonObject.put("getWhen", eventInfo.getWhen);
                }
                if (eventInfo.showCount != -1) {
                    jsonObject.put("showCount", eventInfo.showCount);
                }
                if (!TextUtils.isEmpty(eventInfo.realTagId)) {
                    jsonObject.put("realTagId", eventInfo.realTagId);
                }
                if (eventInfo.extraProcessor != null) {
                    // The object is replaced by what buildExtra returns, so keys written below go
                    // into that returned object and can overwrite ones it set.
                    jsonObject = eventInfo.buildExtra(jsonObject);
                }
                if (!TextUtils.isEmpty(eventInfo.mediaExpIds)) {
                    jsonObject.put("mediaExpIds", eventInfo.mediaExpIds);
                }
                if (eventInfo.lossReasonCode != -1) {
                    jsonObject.put("lossReasonCode", eventInfo.lossReasonCode);
                }
                if (!TextUtils.isEmpty(eventInfo.lossReason)) {
                    jsonObject.put("lossReason", eventInfo.lossReason);
                }
                if ("BIDDING_CACHE".equals(eventInfo.eventName)) {
                    if (!TextUtils.isEmpty(eventInfo.dspName)) {
                        jsonObject.put("dsp_name", eventInfo.dspName);
                    }
                    // For BIDDING_CACHE the cache_bidding value is always written, while dsp_name
                    // is added only when non-empty.
                    jsonObject.put("cache_bidding", eventInfo.cacheBidding);
                }
                if ("INIT_FINISH".equals(eventInfo.eventName)) {
                    jsonObject.put("versionsinfo", eventInfo.versionsInfo);
                }
                if (getViewClickEvents().contains(eventInfo.eventName)) {
                    // For VIEW and CLICK, 1 adds the carousel style and index, 0 adds only the
                    // flag, and any other value such as -1 adds nothing.
                    int i = eventInfo.isCarousel;
                    if (i == 1) {
                        jsonObject.put("isCarousel", i);
                        jsonObject.put("carouselStyleId", eventInfo.carouselStyleId);
                        jsonObject.put("carouselIndex", eventInfo.carouselIndex);
                    } else if (i == 0) {
                        jsonObject.put("isCarousel", 0);
                    }
                }
                if (eventInfo.isHalf != -1) {
                    jsonObject.put("is_half", eventInfo.isHalf);
                }
                // Session keys are written last, after every other key.
                putSessionInfo(jsonObject);
                return jsonObject.toString();
            } catch (JSONException ex) {
                ex.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Handles VIEW, CLICK, RENDER_FINISH, REWARDED_CALL and the two IS_READY events.
     */
    public static class ViewClickReportAction extends ReportAction {
        public ViewClickReportAction(AdReportBean eventInfo) {
            super(eventInfo);
            addStringParam("tagId", this.eventInfo.tagId);
            addStringParam("context", buildJson(eventInfo));
            addStringParam("ex", this.eventInfo.extra);
            addStringParam("apv", this.eventInfo.appVersion);
            addStringParam("ch", this.eventInfo.channel);
            addStringParam("opr", this.eventInfo.mccMnc);
            addStringParam("asv", eventInfo.sdkVersion);
            addStringParam("gaid", eventInfo.gaid);
            addStringParam("gu", eventInfo.gu);
            addStringParam("dsp", eventInfo.dsp);
            addStringParam("placementid", eventInfo.placementId);
            addStringParam("dcid", eventInfo.dcid);
            addStringParam("acctype", eventInfo.accType);
            addIntParam("isStopBid", eventInfo.isStopBid);
            // The ads payload is limited to VIEW and CLICK, and only when "ads" is in the first
            // report list, the dsp is in the second, and the dsp check in Const does not match it.
            if (getViewClickEvents().contains(eventInfo.eventName)) {
                if (ConfigManager.isInFirstReportList("ads") && ConfigManager.isInSecondReportList(eventInfo.dsp) && !Const.isFaceBook(eventInfo.dsp)) {
                    addStringParam("ads", eventInfo.ads);
                }
            }
            addStringParam("styleID", eventInfo.styleId);
            // Wrapped with Long.valueOf, so renderTime is never null and is always sent, 0
            // included.
            addLongParam("renderTime", Long.valueOf(eventInfo.renderTime));
            addStringParam("status", eventInfo.status);
            addStringParam("errorInfo", eventInfo.errorInfo);
            addLongParam("latency", eventInfo.latency);
            addStringParam("errorCode", eventInfo.errorCode);
            Integer reviewModel = eventInfo.adReviewMode;
            if (reviewModel != null) {
                addIntParam("adReviewMode", reviewModel.intValue());
            }
            addStringParam("lid", this.eventInfo.lid);
        }
    }
}
