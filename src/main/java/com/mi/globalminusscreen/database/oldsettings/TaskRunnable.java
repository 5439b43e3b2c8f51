/*
 * Runs one of three deferred jobs, chosen by kind, using two untyped slots (target, payload) and
 * two flags that run() casts and reads per branch. Kind 0 forwards to a static SettingDBManager
 * dispatch. Kind 1 checks its sync gates, then either stores the source and starts manager
 * initialization, or starts one native ad load guarded by an atomic flag. Any other kind treats
 * target as an Intent and payload as a Context and reports a videos widget click. When status is
 * true, that branch may also submit click tracking, a delete task and tracking URLs. Slot types
 * must match the kind, or the casts in run() throw ClassCastException.
 */
package com.mi.globalminusscreen.database.oldsettings;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.ad.AdManager;
import com.mi.globalminusscreen.ad.NativeMediationAdRequest;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.track.WidgetClickTrack;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.service.videos.util.VideoTrackingUtil;
import com.mi.globalminusscreen.service.videos.util.VideosWidgetUtils;
import com.mi.globalminusscreen.service.videos.util.WidgetDeleteTask;
import com.mi.globalminusscreen.utiltools.util.NewsFlowUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;
import app.util4.TaskExecutor;
import app.util4.DeviceUtils2;
import app.assistant.TopCardDelegate;
import app.recommend2.AppRecommendManager;
import app.request.BaseRequestManager;

// kind 0: settings status update, 1: native ad sync, otherwise: videos widget empty click
public final class TaskRunnable implements Runnable {
    /**
     * Set to 2 by the Intent constructor, which falls through to the default branch; 0 and 1 come
     * only from the other constructor.
     */
    public final int kind;
    /**
     * A SettingDBManager for kind 0, an AppRecommendManager for kind 1, an Intent otherwise.
     */
    public final Object target;
    /**
     * A String (settings key or ad source) for kinds 0 and 1, a Context otherwise.
     */
    public final Object payload;
    /**
     * Kind 1 copies it into the ad request; in the click branch, false selects the browser path
     * and true the image-based path.
     */
    public final boolean status;
    public final boolean headline;

    /**
     * For kinds 0 and 1 only: payload is a String here, so any other kind fails when run() casts
     * payload to Context.
     */
    public TaskRunnable(int kind, Object target, boolean status, boolean headline, String payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.status = status;
        this.headline = headline;
    }

    /**
     * The intent goes into target and the context into payload, the reverse of the parameter
     * order.
     */
    public TaskRunnable(Context context, Intent intent, boolean status, boolean headline) {
        this.kind = 2;
        this.status = status;
        this.target = intent;
        this.payload = context;
        this.headline = headline;
    }

    @Override
    public final void run() {
        boolean headline = this.headline;
        boolean status = this.status;
        Object payload = this.payload;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                // The manager is passed as the first argument of a static method instead of being
                // the receiver.
                SettingDBManager.dispatchUpdateServiceSettingStatus((SettingDBManager) target, (String) payload, status, headline);
                return;
            case 1:
                AppRecommendManager appRecommendManager = (AppRecommendManager) target;
                String source = (String) payload;
                // Has no result; it throws NullPointerException here if target is null.
                appRecommendManager.getClass();
                MethodRecorder.i(8645);
                // A sync needs privacy not restricted and the top card enabled. When throttling
                // applies, at least 3600000 ms (one hour) must also have passed since
                // lastAdsUpdateTime.
                if (!PrivacyConsent.needsPrivacyFlow() && TopCardDelegate.isRecommendAppsOpen() && (!DeviceUtils2.shouldThrottleSync() || System.currentTimeMillis() - appRecommendManager.lastAdsUpdateTime >= 3600000)) {
                    StringBuilder builder = new StringBuilder("syncNativeAds: ");
                    androidx.viewpager2.adapter.a_2.y(builder, source, "AppRecommendItem");
                    // Before init, the source is kept in pendingLoadTrigger and initialization starts;
                    // no ad is requested on this run.
                    if (!appRecommendManager.initialized) {
                        AppLog.debug("AppRecommendItem", "syncNativeAds: return");
                        appRecommendManager.pendingLoadTrigger = source;
                        AdManager.ensureInitialized();
                        appRecommendManager.init();
                    } else if (appRecommendManager.loading.compareAndSet(false, true)) {
                        // Overwrites any source stored by an earlier run made before
                        // initialization.
                        appRecommendManager.pendingLoadTrigger = "no_load";
                        MethodRecorder.i(8656);
                        AppLog.debug("AppRecommendItem", "clearTimeAndCount: ");
                        // The callback counter restarts at zero for each new load.
                        appRecommendManager.callbackCount = 0;
                        MethodRecorder.o(8656);
                        PAApplication paApplication = AdManager.app;
                        int loadAdNum = appRecommendManager.loadAdNum;
                        int cacheSize = appRecommendManager.cacheSize;
                        BaseRequestManager requestLoader = new BaseRequestManager();
                        boolean statusFlag = this.status;
                        boolean headlineFlag = this.headline;
                        // Both flags are this run's fields, the same values as the locals read at
                        // the top of run().
                        NativeMediationAdRequest mediationRequest = new NativeMediationAdRequest("1.386.4.1", source, loadAdNum, statusFlag, headlineFlag, cacheSize, requestLoader, appRecommendManager);
                        AdManager.loadAd(mediationRequest);
                    }
                }
                MethodRecorder.o(8645);
                return;
            default:
                Intent intent = (Intent) target;
                Context request = (Context) payload;
                // With status false, the link is the value returned by startYoutubeByBrowser. The
                // event is tracked without checking privacy consent.
                if (!status) {
                    androidx.work.impl.model.f_2.r().getClass();
                    androidx.work.impl.model.f_2.u("com.mi.globalminusscreen.service.videos.VideosWidgetProvider");
                    VideosWidgetUtils.getInstance();
                    String url_link = VideosWidgetUtils.startYoutubeByBrowser(request, null);
                    String widget_name = intent.getStringExtra("widget_name");
                    // appWidgetId becomes "-1" when the extra is missing.
                    String appWidgetId = String.valueOf(intent.getIntExtra("appWidgetId", -1));
                    String widget_size = intent.getStringExtra("widget_size");
                    String scene = "app_vault";
                    String eventRef = headline ? "headline" : "empty";
                    TrackReporter.trackWidgetClickSimple(widget_name, appWidgetId, widget_size, url_link, scene, eventRef, "h5");
                    return;
                }
                // With no image extra, eventRef is always "empty", even if headline is true, and
                // the link is empty.
                if (TextUtils.isEmpty(intent.getStringExtra("VideosImage"))) {
                    AppLog.warn("Widget-ItemClickService", "real empty click");
                    TrackReporter.trackWidgetClickSimple(intent.getStringExtra("widget_name"), String.valueOf(intent.getIntExtra("appWidgetId", -1)), intent.getStringExtra("widget_size"), "", "app_vault", "empty", "h5");
                } else {
                    // One timestamp feeds the qid, the target app and the click track, so all
                    // three refer to the same click.
                    long currentTimeMillis = System.currentTimeMillis();
                    NewsFlowUtils newsFlowUtils = NewsFlowUtils.getInstance(request);
                    String valueOf = String.valueOf(currentTimeMillis);
                    newsFlowUtils.getClass();
                    String qid = NewsFlowUtils.generateQid(request, valueOf);
                    String targetApp = VideosWidgetUtils.getTargetApp(request, intent, currentTimeMillis, qid);
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug("Widget-ItemClickService", "onVideoEmptyClick[ContentVideos] -> \ntargetAPP: " + targetApp + "\ntimestamp: " + currentTimeMillis + ", \nqid = " + qid + ", isHead: " + headline);
                    }
                    String widget_name = intent.getStringExtra("widget_name");
                    String appWidgetId = String.valueOf(intent.getIntExtra("appWidgetId", -1));
                    String picker_alias = intent.getStringExtra("picker_alias");
                    String picker_tags = intent.getStringExtra("picker_tags");
                    String widget_size = intent.getStringExtra("widget_size");
                    String eventRef = headline ? "headline" : "empty";
                    String docId = intent.getStringExtra("docid");
                    int trackCount = TrackReporter.launchCount;
                    MethodRecorder.i(11244);
                    // While the privacy flow is needed, only click tracking is skipped; the delete
                    // task and the tracking URLs below still run.
                    if (PrivacyConsent.needsPrivacyFlow()) {
                        MethodRecorder.o(11244);
                    } else {
                        TaskExecutor.submit(new WidgetClickTrack(widget_name, picker_alias, picker_tags, appWidgetId, eventRef, widget_size, targetApp, currentTimeMillis, qid, docId));
                        MethodRecorder.o(11244);
                    }
                    String deleteDocId = intent.getStringExtra("docid");
                    // uiStyle defaults to 11 when the intent lacks it.
                    int uiStyle = intent.getIntExtra("uiStyle", 11);
                    MethodRecorder.i(11807);
                    // A delete task is queued only for a non-empty docid, so a click with no docid
                    // deletes nothing.
                    if (TextUtils.isEmpty(deleteDocId)) {
                        MethodRecorder.o(11807);
                    } else {
                        TaskExecutor.executeOnPool(new WidgetDeleteTask(deleteDocId, uiStyle));
                        MethodRecorder.o(11807);
                    }
                    // Sends the click trackings carried in the intent as a string list and a
                    // parcelable list.
                    VideoTrackingUtil.sendTrackings(intent.getStringArrayListExtra("VideosClickGetTrackings"), intent.getParcelableArrayListExtra("VideosClickPostTrackings"));
                }
                return;
        }
    }
}
