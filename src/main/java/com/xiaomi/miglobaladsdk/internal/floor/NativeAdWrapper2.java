/*
 * Wraps one network ad (BaseNativeAd) so the SDK can render it from style configuration, pass its
 * callbacks on to listeners the caller supplies, and send a report event for each lifecycle step.
 * The constructor copies load metadata from a map and creative fields from the wrapped ad, then
 * subscribes only to its impression events. A registerViewForInteraction call that succeeds
 * subscribes this object to the wrapped ad's other callbacks. Each callback first notifies the
 * listeners, then calls a helper that stamps a time field and sends an event through reportEvent,
 * which measures durations from the impression timestamp. Dislikes either go straight to
 * notifyDisliked or pass through a transparent activity whose callbacks report the selection.
 */
package com.xiaomi.miglobaladsdk.internal.floor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.miglobaladsdk.Const;
import com.xiaomi.miglobaladsdk.advalue.AdImpressValue;
import com.xiaomi.miglobaladsdk.internal.config.DspConfigManager;
import com.xiaomi.miglobaladsdk.internal.config.StyleConfig;
import com.xiaomi.miglobaladsdk.internal.Mesmmedded.NativeViewBinderFactory;
import com.xiaomi.miglobaladsdk.internal.price.PriceUtils;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRenderer;
import com.xiaomi.miglobaladsdk.nativead.streamad.NativeViewBinder;
import com.xiaomi.miglobaladsdk.nativead.streamad.RendererStatus;
import com.xiaomi.miglobaladsdk.report.AdReportHelper;
import com.xiaomi.miglobaladsdk.report.AdReportJsonHelper;
import com.xiaomi.miglobaladsdk.report.ReportPackage;
import com.xiaomi.utils.Commons;
import com.xiaomi.utils.ThreadHelper;
import com.xiaomi.xout.XTranspantActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.Logger;

/**
 * Comparable is used as a raw type, and compareTo casts its argument to NativeAdWrapper2, so
 * comparing with any other type throws ClassCastException.
 */
public class NativeAdWrapper2 extends BaseNativeAd implements
        INativeAd.ImpressionListener,
        INativeAd.IAdOnClickListener,
        INativeAd.IOnAdRewardedListener,
        INativeAd.IOnAdCompletedListener,
        INativeAd.IOnAdDismissedListener,
        INativeAd.IOnAdDislikedListener,
        INativeAd.IOnQuarterListener, INativeAd.IOnBannerClosedListener,
        INativeAd.VideoLifecycleCallbacks,INativeAd.IOnAdCloseListener,
        Comparable {

    /**
     * Set once by the constructor, which calls its getters without a null check, so it must be
     * non-null at construction even though several later methods still check for null.
     */
    private final BaseNativeAd wrappedAd;

    /**
     * Created at most once, inside the synchronized block of createAdView; volatile lets getAdView
     * and unregisterView on other threads see the assigned view.
     */
    private volatile View adView;
    /**
     * The ordering key for compareTo: a lower index sorts first.
     */
    private int adPriorityIndex;
    /**
     * Listeners set later through the public setters; every forwarded callback passes this wrapper
     * to them, not the wrapped ad.
     */
    private INativeAd.ImpressionListener impressionListener;
    private INativeAd.IAdOnClickListener adOnClickListener;
    private INativeAd.IOnAdRewardedListener rewardedListener;
    private INativeAd.IOnAdCompletedListener completedListener;
    private INativeAd.IOnAdDismissedListener adDismissedListener;
    private INativeAd.VideoLifecycleCallbacks videoCallbacks;
    private INativeAd.IOnBannerClosedListener bannerClosedListener;
    /**
     * Taken from the map key "positionid"; it keys the StyleConfig lookups and goes into every
     * report.
     */
    private String miPlacementId;
    private String dspPlacementId;
    /**
     * Used as the source of reportEvent and to decide whether ad JSON is attached to CLICK, VIEW
     * and dislike reports.
     */
    private String reportPackageName;
    /**
     * Read from the map; getAdTypeName falls back to the wrapped ad's name when this is empty, and
     * its substrings set the banner flag in the constructor.
     */
    private String adTypeName;
    /**
     * Set only for ads whose isLocalAd is neither 1 nor 2; the price fields are filled at
     * impression time when impressionValueType is 1 and the type name starts with "ab".
     */
    private AdImpressValue impressValue;
    private AdRenderer adRenderer;
    private int impressionValueType;
    private String dcId;
    private String configBucketId;
    /**
     * These stay null unless the map supplies them, and are copied unchanged into every report.
     */
    private String loadWhen = null;
    private String preLoadWhen = null;
    private String userAction = null;
    private String viewWhen = null;
    /**
     * -1 means no width was supplied; applyStyleImgWidth only passes positive values to
     * StyleConfig.
     */
    private int imgWidth = -1;
    /**
     * Rebuilt on each dislike path just before the report that carries it.
     */
    private String adListJson;
    private String dislikeCode;
    private String dislikeSelectedText;

    /**
     * Assigned at the end of dislikeAndReport; the dialog callbacks read it when they fire.
     */
    private INativeAd selfAd;

    /**
     * Each timestamp stays 0 until its event happens; reportEvent subtracts viewTimeMillis from
     * them to get durations.
     */
    private long viewTimeMillis;//曝光时间
    private long closeTimeMillis;//关闭时间
    private long videoFinishTimeMillis;//视频结束时间
    private long quarterTimeMillis;//四分位上报时间

    /**
     * Read and incremented under the lock for each SHOW event; the report carries the value before
     * the increment, so the first SHOW reports 0.
     */
    private int showCount;
    /**
     * Listeners given to the constructor; each callback notifies these before the ones set through
     * the setters.
     */
    private INativeAd.IAdOnClickListener adClickListener;
    private INativeAd.ImpressionListener initialImpressionListener;
    private INativeAd.IOnAdDislikedListener dislikeListener;
    /**
     * Set through setOnAdDislikedListener and notified after dislikeListener.
     */
    private INativeAd.IOnAdDislikedListener onAdDislikedListener;

    // MSA 应用的版本号
    private int dspSdkVersion;
    /**
     * True only while a dislike goes through the -1000 dialog path; notifyDisliked uses it to
     * decide whether to report.
     */
    private boolean dislikeInProgress = false;
    /**
     * Copied into every reportEvent payload.
     */
    private String mediaExplds;


    /**
     * Map values are cast directly, so a wrong type throws: "cache_time" must be a Long (an
     * Integer throws ClassCastException), "rcv_report_res" an Integer, and the string keys
     * Strings.
     */
    public NativeAdWrapper2(Map<String, Object> map, BaseNativeAd ad, INativeAd.IAdOnClickListener adOnClickListener,
                           INativeAd.ImpressionListener impressionListener,
                           INativeAd.IOnAdDislikedListener onAdDislikedListener,
                           AdRenderer renderer) {
        wrappedAd = ad;
        adRenderer = renderer;
        this.adClickListener = adOnClickListener;
        this.initialImpressionListener = impressionListener;
        this.dislikeListener = onAdDislikedListener;
        if (map !=null){
            if (map.containsKey("cache_time")) {
                // The cache time is stored on both the wrapped ad and the wrapper, so both agree
                // on it.
                ad.setCacheTime((long)map.get("cache_time"));
                this.setCacheTime((long)map.get("cache_time"));
            }
            if (map.containsKey("positionid")) {
                this.setMiPlacementId((String) map.get("positionid"));
            }
            if (map.containsKey("rcv_report_res")) {
                this.onDislikeReason((int)map.get("rcv_report_res"));
            }
            if (map.containsKey("report_pkg_name")) {
                this.setReportPackageName((String) map.get("report_pkg_name"));
            }

            if (map.containsKey("placementid")) {
                this.setDspPlacementId((String) map.get("placementid"));
            }

            if (map.containsKey("ad_type_name")) {
                this.adTypeName = (String) map.get("ad_type_name");//记录本次加载的是什么广告类型
            }

            if (map.containsKey("loadWhen")) {
                this.loadWhen = (String) map.get("loadWhen");
            }

            if (map.containsKey("preLoadWhen")) {
                this.preLoadWhen = (String) map.get("preLoadWhen");
            }

            // Unlike the other keys, width and isOpenAd go through helpers that quietly ignore
            // values of the wrong type instead of throwing.
            if (map.containsKey("imgWidthFromMedia")) {
                this.applyImgWidth(map.get("imgWidthFromMedia"));
            }

            if (map.containsKey("userAction")) {
                this.userAction = (String) map.get("userAction");
            }

            if (map.containsKey("viewWhen")) {
                this.viewWhen = (String) map.get("viewWhen");
            }

            if (map.containsKey("isOpenAd")) {
                this.applyOpenAd(map.get("isOpenAd"));
            }

            if (map.containsKey("mediaExplds")) {
                this.mediaExplds = (String) map.get("mediaExplds");
            }

        }

        // Copies the wrapped ad's creative fields once, so later changes on the wrapped ad are not
        // reflected here.
        this.setTitle(ad.getAdTitle());
        this.setCategoryName(ad.getCategoryName());
        this.setPackageName(ad.getAdPackageName());
        this.setAdCoverImageUrl(ad.getAdCoverImageUrl());
        this.setAdIconUrl(ad.getAdIconUrl());
        this.setAdSocialContext(ad.getAdSocialContext());
        this.setAdCallToAction(ad.getAdCallToAction());
        this.setAdBody(ad.getAdBody());
        this.setAdId(ad.getAdId());
        this.setAdEx(ad.getAdEx());
        this.setAdStarRate(ad.getAdStarRating());
        this.setIsDownloadApp(ad.isDownLoadApp());
        this.setIsTestAd(ad.isTestAd());
        this.setExtPics(ad.getExtPics());
        this.setAdWeight(ad.getAdWeight());
        this.setDspWeight(ad.getDspWeight());
        this.setIsNativeBannerAd(ad.isNativeBannerAd());
        this.setDspPlacementID(ad.getDspPlacementID());
        this.setMiPlacementID(ad.getMiPlacementID());
        this.setLandingPageUrl(ad.getLandingPageUrl());
        if (!TextUtils.isEmpty(adTypeName)) {
            // Substring matching: "xyz_abb" contains "abb", so it counts as a banner, and a name
            // with none of the eight substrings sets false. When adTypeName is empty, setBannerAd
            // is not called at all.
            boolean isBannerAd = adTypeName.contains("fbb") || adTypeName.contains("abb") || adTypeName.contains("azb") || adTypeName.contains("mib") || adTypeName.contains("pgb")
                    || adTypeName.contains("asb") || adTypeName.contains("irsb")
                    || adTypeName.contains("mtb");
            this.setBannerAd(isBannerAd);
        }

        // Only impressions are wired here; the other callbacks are attached after
        // registerViewForInteraction succeeds.
        registerImpressionListener();

    }

    public void setReportPackageName(@Nullable String name){

        this.reportPackageName = name;
    }

    public void setDcId(String dcId) {
        this.dcId = dcId;
    }

    public void setMiPlacementId(@NonNull String miPlacementId) {
        this.miPlacementId = miPlacementId;
    }

    public void setDspPlacementId(@Nullable String dspPlacementId) {
        this.dspPlacementId = dspPlacementId;
    }

    public void setConfigBucketId(String configBucketId) {
        this.configBucketId = configBucketId;
    }

    @Override
    public void setOnAdDislikedListener(INativeAd.IOnAdDislikedListener listener) {
        this.onAdDislikedListener = listener;
    }

    /**
     * Attaches this wrapper as the wrapped ad's impression listener, so onLoggingImpression runs
     * when that ad logs a view.
     */
    private void registerImpressionListener() {
        if (wrappedAd != null) {
            wrappedAd.setImpressionListener(this);
        }


    }


    /**
     * Builds the SHOW report on the cached executor rather than the caller's thread. It runs for
     * every view-based registration call, whether or not the wrapped ad then accepts the view.
     */
    private void scheduleShowReport() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // SHOW is sent only for native ads that are not open ads.
                if (null != wrappedAd && wrappedAd.isNativeAd() && !isOpenAd()) {
                    reportEvent("SHOW");
                }
            }
        };
        ThreadHelper.CACHED_EXECUTOR.execute(runnable);
    }

    /**
     * 曝光
     */
    @Override
    public void onLoggingImpression(INativeAd ad) {

        // Any exception is caught and logged, so a failing listener also skips the price fill and
        // the VIEW report for that impression.
        try {

            if (initialImpressionListener != null) {
                initialImpressionListener.onLoggingImpression(this);
            }
            if (impressionListener != null) {
                impressionListener.onLoggingImpression(this);
            }

            // The price is filled only when a value object exists, the value type is 1, and the
            // type name starts with "ab".
            if (impressValue != null && impressionValueType == 1 &&
                    (getAdTypeName().startsWith("ab"))) {
                // An ad value of -1 is stored as price 0 with precision 4; any other value is
                // converted with PriceUtils.toCents and stored with precision 3.
                if(wrappedAd.getAdValue() == -1){
                    impressValue.setPrice(0);
                    impressValue.setPrecision(4);
                }else{
                    impressValue.setPrice(PriceUtils.toCents(wrappedAd.getAdValue()));
                    impressValue.setPrecision(3);
                }
                impressValue.setCurrency(wrappedAd.getAdCurrencyCode());
            }
            recordImpression();
        }catch (Exception e){
            Logger.error("NativeAd","onLoggingImpression error:",e);
        }
    }

    /**
     * 点击
     */
    @Override
    public void onAdClick(INativeAd ad) {
        // The constructor listener is notified first, then the setter listener, then a CLICK
        // report is sent with the latency since the impression.
        if (this.adClickListener != null) {
            adClickListener.onAdClick(this);
        }
        if(this.adOnClickListener!= null){
            adOnClickListener.onAdClick(this);
        }
        reportClick();
    }


    @Override
    public void onAdClose(Context context, int key) {
        // The key goes straight to dislikeAndReport, so a key of -1000 opens the dislike dialog
        // path and any other key is treated as a final reason.
        dislikeAndReport(context, key);
    }

    /**
     * 奖励视频激励
     */
    @Override
    public void onAdRewarded(INativeAd ad) {

        // Forwards the reward, then sends a REWARDED_CALL report.
        if (rewardedListener != null) {
            rewardedListener.onAdRewarded(this);
        }

        recordRewarded();
    }

    /**
     * 广告播放完成
     */
    @Override
    public void onAdCompleted(INativeAd ad) {
        // Forwards completion, then stamps the finish time and sends VIDEO_FINISH with a duration.
        if (completedListener != null) {
            completedListener.onAdCompleted(this);
        }
        reportVideoFinish();
    }

    /**
     * 横幅广告被关闭
     */
    @Override
    public void onBannerClosed() {
        // A closed banner is only forwarded; it sends no report.
        if (bannerClosedListener != null) {
            bannerClosedListener.onBannerClosed();
        }
    }

    /**
     * 广告被关闭
     */
    @Override
    public void onAdDismissed(INativeAd ad) {
        // Forwards the dismissal, then handleClose reports CLOSE and detaches the dismissed
        // listener.
        if (adDismissedListener != null) {
            adDismissedListener.onAdDismissed(this);
        }

        handleClose();
    }

    @Override
    public void onAdDisliked(INativeAd ad, int reason) {

    }


    public void onDislikeReason(int reason) {

    }

    /**
     * The video lifecycle callbacks are only forwarded to videoCallbacks and send no reports.
     */
    @Override
    public void onVideoStart() {
        if (videoCallbacks != null) {
            videoCallbacks.onVideoStart();
        }
    }

    @Override
    public void onVideoEnd() {
        if (videoCallbacks != null) {
            videoCallbacks.onVideoEnd();
        }
    }

    @Override
    public void onVideoPlay() {
        if (videoCallbacks != null) {
            videoCallbacks.onVideoPlay();
        }
    }

    @Override
    public void onVideoPause() {
        if (videoCallbacks != null) {
            videoCallbacks.onVideoPause();
        }
    }

    @Override
    public void onVideoMute(boolean isMute) {
        if (videoCallbacks != null) {
            videoCallbacks.onVideoMute(isMute);
        }
    }


    private void recordImpression() {

        Logger.info("NativeAd","recordImpression() mDCId is: " + this.dcId);

        // Stamped before the VIEW report; later durations and click latency are measured from this
        // value.
        viewTimeMillis = System.currentTimeMillis();
        reportEvent("VIEW");
    }


    private void reportClick() {

        reportEvent("CLICK");
    }


    /**
     * Stamps the close time and reports CLOSE with a duration, then removes this wrapper as the
     * wrapped ad's dismissed listener until a new registration attaches it again.
     */
    private void handleClose() {
        closeTimeMillis = System.currentTimeMillis();
        reportEvent("CLOSE", true);
        wrappedAd.setOnAdDismissedListener(null);
    }

    /**
     * The finish time stamped here is one of the two values reportEvent compares when it picks a
     * duration.
     */
    private void reportVideoFinish() {
        videoFinishTimeMillis = System.currentTimeMillis();
        reportEvent("VIDEO_FINISH", true);
    }

    /**
     * The key itself becomes the event name; for "1/4", "1/2" and "3/4", reportEvent measures the
     * duration from quarterTimeMillis.
     */
    @Override
    public void onQuartered(String key) {
        quarterTimeMillis = System.currentTimeMillis();
        reportEvent(key, true);

    }


    /**
     * Sets isDislike so reportEvent adds the dislike code, the selected text and possibly the ad
     * list JSON.
     */
    private void reportDislike() {
        reportEvent("DISLIKE", false, true);
    }


    private void recordRewarded() {

        reportEvent("REWARDED_CALL");
    }




    @Override
    public boolean registerViewForInteraction(Activity activity) {
        // The Activity variant clears any extra report params on both objects and schedules no
        // SHOW report.
        mExtraReportParams = null;
        wrappedAd.setExtraReportParams(null);
        // Listeners are attached only when the wrapped ad accepts the registration; when it
        // returns false, no callback reaches this wrapper except impressions.
        if (this.wrappedAd.registerViewForInteraction(activity)) {

            this.wrappedAd.setImpressionListener(this);
            this.wrappedAd.setAdOnClickListener(this);
            this.wrappedAd.setOnAdRewardedListener(this);
            this.wrappedAd.setOnAdCompletedListener(this);
            this.wrappedAd.setOnAdDismissedListener(this);
            this.wrappedAd.setOnQuarterListener(this);
            this.wrappedAd.setBannerClosedListener(this);
            this.wrappedAd.setVideoLifecycleCallbacks(this);
            this.wrappedAd.setAdCloseListener(this);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean registerViewForInteraction(View view) {
        // SHOW is scheduled before registration, so it is sent even when the registration returns
        // false.
        scheduleShowReport();
        return registerViewForInteraction_withExtraReportParams(view,null);
    }
    @Override
    public boolean registerViewForInteraction(View view, List<View> viewList) {
        scheduleShowReport();
        return registerViewForInteraction_withExtraReportParams(view, viewList, null);
    }

    @Override
    public boolean registerViewForInteraction_withExtraReportParams(View view,
                                                                    Map<String, String> extraReportParams) {
        // The extra params are stored here and on the wrapped ad before registering, so reports
        // made during registration can already see them.
        this.mExtraReportParams = extraReportParams;
        wrappedAd.setExtraReportParams(extraReportParams);
        if (this.wrappedAd.registerViewForInteraction(view)) {

            this.wrappedAd.setImpressionListener(this);
            this.wrappedAd.setAdOnClickListener(this);
            this.wrappedAd.setOnAdRewardedListener(this);
            this.wrappedAd.setOnAdCompletedListener(this);
            this.wrappedAd.setOnAdDismissedListener(this);
            this.wrappedAd.setOnQuarterListener(this);
            this.wrappedAd.setBannerClosedListener(this);
            this.wrappedAd.setVideoLifecycleCallbacks(this);
            this.wrappedAd.setAdCloseListener(this);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean registerViewForInteraction_withExtraReportParams(View view, List<View> viewList,
                                                                    Map<String, String> extraReportParams) {
        this.mExtraReportParams = extraReportParams;
        wrappedAd.setExtraReportParams(extraReportParams);
        // Same flow for a root view plus a list of clickable views.
        if (this.wrappedAd.registerViewForInteraction(view, viewList)) {

            this.wrappedAd.setImpressionListener(this);
            this.wrappedAd.setAdOnClickListener(this);
            this.wrappedAd.setOnAdRewardedListener(this);
            this.wrappedAd.setOnAdCompletedListener(this);
            this.wrappedAd.setOnAdDismissedListener(this);
            this.wrappedAd.setOnQuarterListener(this);
            this.wrappedAd.setVideoLifecycleCallbacks(this);
            this.wrappedAd.setAdCloseListener(this);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean registerViewForInteraction(View view, List<View> viewList,
                                              View... needHideiews) {
        scheduleShowReport();
        // The trailing views are forwarded to the wrapped ad's three-argument registration call.
        return registerViewForInteraction_withExtraReportParams(view, viewList,null, needHideiews);
    }

    @Override
    public boolean registerViewForInteraction_withExtraReportParams(View view, List<View> viewList,
                                                                    Map<String, String> extraReportParams,
                                                                    View... clickViews) {
        this.mExtraReportParams = extraReportParams;
        wrappedAd.setExtraReportParams(extraReportParams);
        if (this.wrappedAd.registerViewForInteraction(view, viewList, clickViews)) {

            this.wrappedAd.setImpressionListener(this);
            this.wrappedAd.setAdOnClickListener(this);
            this.wrappedAd.setOnAdRewardedListener(this);
            this.wrappedAd.setOnAdCompletedListener(this);
            this.wrappedAd.setOnAdDismissedListener(this);
            this.wrappedAd.setOnQuarterListener(this);
            this.wrappedAd.setVideoLifecycleCallbacks(this);
            this.wrappedAd.setAdCloseListener(this);
            return true;
        } else {
            return false;
        }
    }



    @Override
    public View createAdView(Context context) {
        // Returns the cached view when one already exists. Each failure reports RENDER_FINISH with
        // "fail" and returns null, and a first successful creation reports its status and
        // rendering time. If an exception occurs after the view was assigned, that view is still
        // returned.
        try {


            // Without a renderer no view can be built, so the failure is reported with zero
            // rendering time.
            if (adRenderer == null) {
                reportRenderFinish("fail", adTypeName + " don't support AdRenderer",0);
                return null;
            }
            long startTime = System.currentTimeMillis();
            NativeViewBinder nativeViewBinder;
            // Open ads use the binder from the factory; other ads look it up in StyleConfig by
            // placement and by whether the type uses the native banner template.
            if(isOpenAd()) {
                Logger.debug("NativeAd","isOpenAd");
                nativeViewBinder = NativeViewBinderFactory.createViewBinder();

            }else{
                nativeViewBinder = StyleConfig.getInstance().getBinder(miPlacementId,Commons.isUseNativeBannerTemplated(adTypeName));
            }

            if (nativeViewBinder == null) {

                Logger.debug("NativeAd", miPlacementId + " No ViewBinder");
                reportRenderFinish("fail", "local config illegal", 0);
                return null;

            }
            // A layoutId of -1 means no template matched, so no view is inflated.
            if (nativeViewBinder.layoutId == -1) {
                reportRenderFinish("fail", "can't match TemplateId", 0);
                return null;
            }


            // The lock makes concurrent callers create only one view; a later caller gets the
            // first view and sends no render report.
            synchronized (this) {

                if (this.adView != null) {

                    return this.adView;
                }
                this.adView = adRenderer.createAdView(context, nativeViewBinder);

                if (this.adView != null) {
                    RendererStatus status;
                    // 应用条件下发的imageWidth
                    applyStyleImgWidth();

                    // Ads whose type starts with "mi" are shown visible and take their status from
                    // the renderer; all other types are rendered invisible and their status is set
                    // to true.
                    if (getAdTypeName().startsWith("mi")) {

                        adView.setVisibility(View.VISIBLE);
                        status = adRenderer.renderAdViewAndGetStatus(this.adView, this,
                                StyleConfig.getInstance().getAttributes(miPlacementId,Commons.isUseNativeBannerTemplated(adTypeName)));
                        status.addErrorInfo(nativeViewBinder.getErrorInfo());
                    } else {
                        adView.setVisibility(View.INVISIBLE);
                        adRenderer.renderAdView(this.adView, this,
                                StyleConfig.getInstance().getAttributes(miPlacementId,Commons.isUseNativeBannerTemplated(adTypeName)));
                        status = RendererStatus.createInstance().setStatus(true).addErrorInfo(nativeViewBinder.getErrorInfo());
                    }
                    // Measured from before the binder lookup, so it includes that lookup; a start
                    // of 1000 and an end of 1250 report 250 ms.
                    long renderingTime = System.currentTimeMillis() - startTime;
                    reportRenderFinish(status.getStatus(), status.getErrorInfo(), renderingTime);
                }
            }

        } catch (Exception e) {
            Logger.error("NativeAd", "createAdView error:", e);
            reportRenderFinish("fail", e.getMessage(), 0);
        }
        return this.adView;
    }


    /**
     * Unlike reportEvent, this sets the source to the ad type name rather than the report package
     * name.
     */
    private void reportRenderFinish(String status, String message, long renderingTime) {
        ReportPackage.ReportBuilder builder = new ReportPackage.ReportBuilder();
        ReportPackage params = builder.setEvent("RENDER_FINISH")
                .setMiPlacementId(this.miPlacementId)
                .setSource(getAdTypeName())
                .setStatus(status)
                .setMessage(message)
                .setRenderTime(renderingTime)
                .setLoadWhen(this.loadWhen)
                .setPreLoadWhen(this.preLoadWhen)
                .setUserAction(this.userAction)
                .setDcId(this.dcId)
                .addParam("configBucketId", this.configBucketId)
                .setStyleKey(StyleConfig.getInstance().getStyleKey(this.miPlacementId))
                .build();

        AdReportHelper.report(params);


    }

    /**
     * return <0 表示this.adPriorityIndex小
     */
    public int comparePriority(@NonNull NativeAdWrapper2 o) {
        // Subtraction gives the order: indices 2 and 5 give -3, so this wrapper sorts first.
        // Indices near the int limits can overflow and flip the sign.
        return getAdPriorityIndex() - o.getAdPriorityIndex();
    }

    @Override
    public int compareTo(@NonNull Object o) {
        return this.comparePriority((NativeAdWrapper2) o);
    }

    private void applyImgWidth(Object imageWidth) {
        if (imageWidth == null) {
            return;
        }
        // Only an Integer is taken; a Long or a String leaves imgWidth at -1.
        if (imageWidth instanceof Integer) {
            imgWidth = (int) imageWidth;
        }
    }

    // 应用条件下发的imageWidth
    private void applyStyleImgWidth() {
        Logger.debug("NativeAd", "setAttributeImgWidth, get width from media : " + imgWidth);
        // Zero or negative widths are skipped, so StyleConfig keeps its own width.
        if (imgWidth > 0) {
            StyleConfig.getInstance().setImgWidth(this.miPlacementId, imgWidth);
        }
    }

    private void applyOpenAd(Object isOpenAd) {
        // Any value that is not a Boolean leaves the open-ad flag unchanged.
        if (isOpenAd instanceof Boolean) {
            setOpenAd((Boolean) isOpenAd);
        }
    }

    @Override
    public Object getAdObject() {

        return wrappedAd.getAdObject();
    }

    @Override
    public boolean isNativeAd() {
        return wrappedAd != null && wrappedAd.isNativeAd();
    }

    @Override
    public int isLocalAd() {
        return wrappedAd.isLocalAd();
    }

    @Override
    public String getMiPlacementID() {
        return this.miPlacementId;
    }

    @Override
    public String getDspPlacementID() {
        return this.dspPlacementId;
    }

    @Override
    public String getAdTypeName() {
        // Prefers the type name from the load map and falls back to the wrapped ad's name when
        // that is null or empty.
        return !TextUtils.isEmpty(this.adTypeName) ? this.adTypeName : wrappedAd.getAdTypeName();
    }

    @Override
    public boolean hasExpired() {
        return wrappedAd.hasExpired();
    }

    @Override
    public float getAudioDuration() {
        // Returns 0 when there is no wrapped ad.
        float audioDuration = 0L;
        if (wrappedAd != null) {
            audioDuration =  wrappedAd.getAudioDuration();
        }
        return audioDuration;
    }

    @Override
    public String getRawString(int index) {
        if (wrappedAd != null) {
            return wrappedAd.getRawString(index);
        }
        // Returns an empty string when there is no wrapped ad.
        return "";
    }

    @Override
    public AdRenderer getAdRenderer() {
        return this.adRenderer;
    }

    @Override
    public View getAdView() {

        return this.adView;
    }

    @Override
    public void setImpressionListener(INativeAd.ImpressionListener impressionListener) {
        this.impressionListener = impressionListener;
    }

    @Override
    public void setAdOnClickListener(INativeAd.IAdOnClickListener adOnClickListener) {
        this.adOnClickListener = adOnClickListener;
    }

    @Override
    public void setOnAdRewardedListener(INativeAd.IOnAdRewardedListener rewardedListener) {
        this.rewardedListener = rewardedListener;

    }


    @Override
    public void unregisterView() {
        if (wrappedAd != null) {

            // Removes every child of the ad view's parent, not only the ad view.
            if (adView != null && adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                Logger.info("NativeAd", "removeAllViews");
                ((ViewGroup) adView.getParent()).removeAllViews();
            }

            // Unregisters the wrapped ad, then clears its impression, click, reward, completion,
            // quarter, video and close listeners so those callbacks stop reaching this wrapper.
            wrappedAd.unregisterView();
            wrappedAd.setImpressionListener(null);
            wrappedAd.setAdOnClickListener(null);
            wrappedAd.setOnAdRewardedListener(null);
            wrappedAd.setOnAdCompletedListener(null);
            wrappedAd.setOnQuarterListener(null);
            wrappedAd.setVideoLifecycleCallbacks(null);
            wrappedAd.setAdCloseListener(null);
        }

    }

    @Override
    public void setOnAdCompletedListener(INativeAd.IOnAdCompletedListener completedListener) {
        this.completedListener = completedListener;
    }

    @Override
    public void setOnAdDismissedListener(INativeAd.IOnAdDismissedListener adDismissedListener) {
        this.adDismissedListener = adDismissedListener;
    }


    @Override
    public void setVideoLifecycleCallbacks(INativeAd.VideoLifecycleCallbacks videoLifecycleCallbacks) {
        this.videoCallbacks = videoLifecycleCallbacks;

    }

    @Override
    public void setBannerClosedListener(INativeAd.IOnBannerClosedListener bannerClosedListener) {
        this.bannerClosedListener = bannerClosedListener;
    }

    @Override
    public int getAdPriorityIndex() {
        return adPriorityIndex;
    }

    @Override
    public void setAdPriorityIndex(int i) {
        this.adPriorityIndex = i;
    }

    @Override
    public void dislikeAndReport(Context context) {

        // -1000 is the reason that selects the dialog path in dislikeAndReport.
        dislikeAndReport(context,-1000);
    }
    @Override
    public void setAdImpressValue(AdImpressValue adImpressValue, int type) {
        // 本地广告不需要收益数据
        if(wrappedAd.isLocalAd() !=1 && wrappedAd.isLocalAd() !=2) {
            impressValue = adImpressValue;
            impressionValueType = type;
        }

    }

    @Override
    public void setAudioPause() {
        if (wrappedAd != null) {
            wrappedAd.setAudioPause();
        }
    }

    @Override
    public void setAudioResume() {
        if (wrappedAd != null) {
            wrappedAd.setAudioResume();
        }
    }

    @Override
    public AdImpressValue getAdImpressValue() {
        return impressValue;
    }

    @Override
    public void dislikeAndReport(Context context, int reason) {
        // The -1000 path reads a package's version code; a negative result notifies reason -2,
        // otherwise the transparent activity is started and its callback is installed.
        if(reason == -1000) {
            this.dislikeInProgress = true;
            dspSdkVersion = AppUtils.getVersionCode(context, "com.miui.msa.global");
            if(dspSdkVersion<0){
                notifyDisliked(this,-2);
            }else {
                try {
                    XTranspantActivity.start(context);
                    XTranspantActivity.setOnDislikeCallBack(new XTranspantActivity.OnDislikeListener() {
                        @Override
                        public void onDislikeSelected(int descriptionId, String text) {
                            // The chosen text is saved for the dislike report, and the chosen id
                            // becomes the reason passed on.
                            dislikeSelectedText = text;
                            notifyDisliked(selfAd, descriptionId);
                        }

                        @Override
                        public void onDislikeShow() {
                            // DISLIKE_SHOW carries a fresh ad list JSON, but the dislike code is
                            // whatever an earlier dislike left behind, or null.
                            adListJson = buildAdReportJson(selfAd);
                            reportEvent("DISLIKE_SHOW",false,true);
                        }

                        @Override
                        public void onDislikeDismiss() {
                        }
                    });
                } catch (Exception e) {
                    Logger.error("NativeAd", "dislikeAndReport exception :" + e.getMessage());
                    // When starting the activity or installing the callback throws, reason -3 is
                    // notified.
                    notifyDisliked(this, -3);
                }
            }
        }else {
            // Any other reason is final: the dialog flag is cleared and the reason is notified
            // directly.
            this.dislikeInProgress = false;
            notifyDisliked(this, reason);
        }
        // Set after notification; the direct paths above pass this explicitly rather than relying
        // on selfAd.
        selfAd = this;
    }

    @Override
    public void setViewWhen(String viewWhen) {
        this.viewWhen = viewWhen;
    }

    /**
     * Listeners are notified on the UI thread, and reason -1 notifies no one; the decision to
     * report is made at once on the calling thread.
     */
    public void notifyDisliked(INativeAd selfAd, int reason) {

        ThreadHelper.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(reason != -1) {
                    if (dislikeListener != null) {
                        dislikeListener.onAdDisliked(selfAd,reason);
                    }
                    if (onAdDislikedListener != null) {
                        onAdDislikedListener.onAdDisliked(selfAd,reason);
                    }
                }
            }
        });
        // Worked cases: on the direct path, reason 5 is reported. On the dialog path below the
        // version threshold, reason 3 is not reported but -2 is; at or above the threshold, 3 is
        // reported. Reason -1 is never reported.
        boolean isCallBacked = this.dspSdkVersion >= 2018110602;
        boolean isSuccess = reason != -1;
        boolean isFail = reason == -2;
        boolean isNeedReport = ((!this.dislikeInProgress || isCallBacked) && isSuccess)
                || (this.dislikeInProgress && isFail);
        if (isNeedReport) {
            adListJson = buildAdReportJson(selfAd);
            this.dislikeCode = String.valueOf(reason);
            reportDislike();
        }
    }






    /**
     * The shortest overload sends a report with no duration and no dislike fields.
     */
    private void reportEvent(String event) {
        reportEvent(event, false);
    }

    private void reportEvent(String event, boolean isPostDelay) {
        reportEvent(event, isPostDelay, false);
    }

    /**
     * The builder is filled in stages by event type, and any exception is logged so reporting
     * never throws to the caller.
     */
    private void reportEvent(String event, boolean isPostDelay, boolean isDislike) {
        try {
            ReportPackage.ReportBuilder builder = new ReportPackage.ReportBuilder();

            builder = builder.setEvent(event)
                    .setMiPlacementId(this.miPlacementId)
                    .setSource(this.reportPackageName)
                    .setDspPlacementId(this.dspPlacementId)
                    .setDcId(this.dcId)
                    .addParam("configBucketId", this.configBucketId)
                    .setLoadWhen(this.loadWhen)
                    .setPreLoadWhen(this.preLoadWhen)
                    .setUserAction(userAction)
                    .setStyleKey(StyleConfig.getInstance().getStyleKey(this.miPlacementId))
                    .setMediaExplds(this.mediaExplds)
                    .setTestAd(Boolean.toString(this.isTestAd()));
            // The duration is the smaller gap from the impression to the video finish or to the
            // close. With an impression at T, a close at T+15400 and no finish (0), the gaps are T
            // and 15400, so 15 seconds is sent.
            if (isPostDelay) {
                long around1 = Math.abs(videoFinishTimeMillis - viewTimeMillis);
                long around2 = Math.abs(closeTimeMillis - viewTimeMillis);
                long around3 = Math.abs(quarterTimeMillis - viewTimeMillis);

                around1 = around1 < around2 ? around1 : around2;
                int around = Math.round((float) around1 / 1000);
                if ("1/4".equals(event) || "1/2".equals(event) || "3/4".equals(event)) {
                    around = Math.round((float) around3 / 1000);
                }
                builder = builder.setDuration(around);
            }
            // Dislike reports attach the code and selected text; the ad list JSON is left out only
            // when Const.isFaceBook matches the source and log events are disabled.
            if (isDislike) {
                builder = builder.setDislikeCode(this.dislikeCode).setDislikeSelectedText(this.dislikeSelectedText);
                DspConfigManager instance = DspConfigManager.getInstance();
                boolean logEventsEnabled = instance.isLogEventsEnabled();
                if (!Const.isFaceBook(this.reportPackageName) || logEventsEnabled) {
                    builder = builder.setAdListJson(this.adListJson);
                }

            }



            // CLICK and VIEW carry per-ad JSON only when show reporting is enabled for the source
            // package and Const.isFaceBook does not match it.
            if (("CLICK".equals(event) || "VIEW".equals(event)) && DspConfigManager.isShowReportEnabled(this.reportPackageName) && !Const.isFaceBook(this.reportPackageName)) {
                String adReportJson = buildAdReportJson(this, event, this.reportPackageName);
                builder = builder.setAdReportJson(adReportJson);
            }
            // Click latency is measured from the impression: an impression at T and a click at
            // T+3200 give 3200. The source is then overwritten with the isLocalAd value.
            if ("CLICK".equals(event)) {
                long afterClickTime = System.currentTimeMillis() - viewTimeMillis;
                builder = builder.setLatency(afterClickTime).setSource(wrappedAd.isLocalAd()).setRealTagId(wrappedAd.getRealTagID()).setViewWhen(viewWhen);
            }

            if ("VIEW".equals(event)) {
                // VIEW latency comes from getGetAdLatency rather than from a timestamp kept here.
                builder = builder.setLatency(getGetAdLatency()).setSource(wrappedAd.isLocalAd()).setRealTagId(wrappedAd.getRealTagID()).setViewWhen(viewWhen);
            }

            // The revenue value goes only on VIEW, and never for local ad types 1 and 2.
            if ("VIEW".equals(event) && impressValue != null && wrappedAd.isLocalAd() !=1 && wrappedAd.isLocalAd() !=2) {
                builder = builder.setImpressValue(impressValue);
            }

            // count is copied under the lock so concurrent SHOW reports each get a distinct
            // number.
            if ("SHOW".equals(event)) {
                int count;
                synchronized (this) {
                    count = showCount++;
                }
                builder = builder.addParam("getAds", getAdTypeNamesJson()).setShowCount(count);
            }


            // 上报
            ReportPackage params = null;
            // Local ad type 3 also sends the landing page URL and the ad id.
            if(wrappedAd.isLocalAd() == 3) {
                params = builder.addParam("landingPageUrl",wrappedAd.getLandingPageUrl()).addParam("ADID",String.valueOf(wrappedAd.getAdId())).build();
            }else{
                params = builder.build();
            }
            AdReportHelper.report(params);
        } catch (Exception e) {
            Logger.error("NativeAd","record error:",e);
        }
    }




    /**
     * Wraps a single ad in a list because AdReportJsonHelper.buildJson takes a list.
     */
    private String buildAdReportJson(INativeAd ad) {
        ArrayList<INativeAd> adInfoList = new ArrayList<>();
        adInfoList.add(ad);
        return AdReportJsonHelper.buildJson(adInfoList);
    }

    private String buildAdReportJson(INativeAd ad, String event, String reportPackage) {
        ArrayList<INativeAd> adInfoList = new ArrayList<>();
        adInfoList.add(ad);
        return AdReportJsonHelper.buildJson(adInfoList, event, reportPackage);
    }

    /**
     * An ArrayList's toString gives "[ab_x]" for the type name "ab_x" and "[]" when the name is
     * empty.
     */
    private String getAdTypeNamesJson() {
        List<String> adTypeNames = new ArrayList<>();
        if (!TextUtils.isEmpty(this.adTypeName)) {
            adTypeNames.add(this.adTypeName);
        }
        return adTypeNames.toString();
    }

}
