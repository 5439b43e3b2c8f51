/*
 * Runs one of three deferred jobs chosen by taskType: forwarding a setting-status update to
 * SettingDBManager, starting a native-ad sync on an AppRecommendManager, or handling a tap on the
 * videos widget. The untyped fields target and data are cast in run according to taskType, so the
 * constructor used must match the job. The first constructor suits the status and ad jobs, where
 * data is a String. The second always builds the video job, with the Intent in target and the
 * Context in data.
 */
package com.mi.globalminusscreen.database.oldsettings;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mi.globalminusscreen.ad.AdManager;
import com.mi.globalminusscreen.ad.NativeAdRequest;
import com.mi.globalminusscreen.gdpr.PrivacyUtil;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.service.track.VideoWidgetClickTask;
import com.mi.globalminusscreen.service.videos.util.VideoTrackingHelper;
import com.mi.globalminusscreen.service.videos.util.VideosHelper;
import com.mi.globalminusscreen.service.videos.util.WidgetTrackingTask;
import com.mi.globalminusscreen.utiltools.util.NewsFlowUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import config.AdConfig;
import app.recommend2.AppRecommendManager;
import request.RequestParams;
import app.util4.TaskExecutor;
import app.util4.DeviceUtils2;
import app.util4.Logger2;
import widget.WidgetUpdateHelper;

public final class ActionRunnable implements Runnable {
    /**
     * Codes for taskType; run sends every value other than 0 and 1 to the video branch, not only
     * 2.
     */
    static final int ACTION_UPDATE_STATUS = 0;
    static final int ACTION_SYNC_NATIVE_ADS = 1;
    static final int ACTION_VIDEO_CLICKED = 2;

    public final int taskType;
    /**
     * The receiver of the job: a SettingDBManager, an AppRecommendManager or an Intent, depending
     * on taskType.
     */
    public final Object target;
    /**
     * A String for the status and ad jobs, a Context for the video job.
     */
    public final Object data;
    public final boolean isClick;
    public final boolean isHead;

    /**
     * taskType is not checked here; building the video job through this constructor would leave
     * data a String, and the cast to Context in run would throw ClassCastException.
     */
    public ActionRunnable(int taskType, Object target, boolean isClick, boolean isHead, String data) {
        this.taskType = taskType;
        this.target = target;
        this.data = data;
        this.isClick = isClick;
        this.isHead = isHead;
    }

    /**
     * Always builds the video job, so run's default branch finds an Intent in target and a Context
     * in data.
     */
    public ActionRunnable(Context context, Intent intent, boolean isClick, boolean isHead) {
        taskType = ACTION_VIDEO_CLICKED;
        this.isClick = isClick;
        this.target = intent;
        this.data = context;
        this.isHead = isHead;
    }

    @Override
    public final void run() {
        final boolean isHead = this.isHead;
        final boolean isClick = this.isClick;
        final Object data = this.data;
        final Object target = this.target;
        switch (taskType) {
            case ACTION_UPDATE_STATUS:
                // The static dispatcher receives the manager and all three arguments unchanged.
                SettingDBManager.dispatchUpdateServiceSettingStatus(
                        (SettingDBManager) target, (String) data, isClick, isHead);
                return;
            case ACTION_SYNC_NATIVE_ADS: {
                AppRecommendManager manager = (AppRecommendManager) target;
                MethodRecorder.i(14082);
                // The ad sync only goes ahead when privacy is not restricted and ads are enabled;
                // otherwise run just closes the recorder span.
                if (!PrivacyUtil.isPrivacyRestricted() && AdConfig.isAdEnabled()) {
                    // Skip when the last load was less than an hour ago
                    if (DeviceUtils2.shouldThrottleSync() && System.currentTimeMillis() - manager.lastLoadTime < 3600000L) {
                        // The hour rule applies only while shouldThrottleSync returns true: a load
                        // 30 minutes ago is skipped, while one 61 minutes ago goes on to load.
                        MethodRecorder.o(14082);
                    } else {
                        StringBuilder builder = new StringBuilder("syncNativeAds: ");
                        String source = (String) data;
                        com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(builder, source, "AppRecommendItem");
                        // If the ad SDK is not initialized, the requested source is kept in
                        // syncSource, initialization is started and onSyncSkipped is called, and
                        // no ad is requested.
                        if (!manager.isAdInitialized) {
                            Logger2.debug("AppRecommendItem", "syncNativeAds: return");
                            manager.syncSource = source;
                            AdManager.initialize();
                            manager.onSyncSkipped();
                            MethodRecorder.o(14082);
                        } else if (!manager.isLoading.compareAndSet(false, true)) {
                            MethodRecorder.o(14082);
                        } else {
                            // syncSource is set to "no_load" and requestCount is zeroed before the
                            // new request is sent.
                            manager.syncSource = "no_load";
                            MethodRecorder.i(14093);
                            Logger2.debug("AppRecommendItem", "clearTimeAndCount: ");
                            manager.requestCount = 0;
                            MethodRecorder.o(14093);
                            int adLoadCount = manager.adLoadCount;
                            int adStyle = manager.adStyle;
                            RequestParams params = new RequestParams(13);
                            // The request takes the manager's load count and ad style, the
                            // caller's source and flags, and the manager itself as its last
                            // argument.
                            AdManager.loadNativeAd(new NativeAdRequest("1.386.4.1", source, adLoadCount,
                                    isClick, isHead, adStyle, params, manager));
                            MethodRecorder.o(14082);
                        }
                    }
                } else {
                    MethodRecorder.o(14082);
                }
                return;
            }
            default: {
                Intent intent = (Intent) target;
                Context context = (Context) data;
                if (isClick) {
                    // With no VideosImage extra, the tap counts as an empty click: no video is
                    // launched and an empty target app is reported.
                    if (TextUtils.isEmpty(intent.getStringExtra("VideosImage"))) {
                        Logger2.warn("Widget-ItemClickService", "real empty click");
                        TrackReporter.trackWidgetClickSimple(intent.getStringExtra("widget_name"),
                                String.valueOf(intent.getIntExtra("appWidgetId", -1)),
                                intent.getStringExtra("widget_size"), "", "app_vault", "empty", "h5");
                    } else {
                        // This one timestamp is used for the qid, the launch and the click task,
                        // so all of them carry the same time.
                        long currentTimeMillis = System.currentTimeMillis();
                        NewsFlowUtils.getInstance(context);
                        String timestamp = String.valueOf(currentTimeMillis);
                        String qid = NewsFlowUtils.generateQid(context, timestamp);
                        String targetApp = VideosHelper.launchVideo(context, intent, currentTimeMillis, qid);
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug("Widget-ItemClickService",
                                    "onVideoEmptyClick[ContentVideos] -> \ntargetAPP: " + targetApp + "\ntimestamp: "
                                    + currentTimeMillis + ", \nqid = " + qid + ", isHead: " + isHead);
                        }
                        String widgetName = intent.getStringExtra("widget_name");
                        String widgetId = String.valueOf(intent.getIntExtra("appWidgetId", -1));
                        String pickerAlias = intent.getStringExtra("picker_alias");
                        String pickerTags = intent.getStringExtra("picker_tags");
                        String widgetSize = intent.getStringExtra("widget_size");
                        // isHead picks the reported click area: "headline" when true, "empty"
                        // otherwise.
                        String clickArea = isHead ? "headline" : "empty";
                        String trackDocId = intent.getStringExtra("docid");
                        MethodRecorder.i(13133);
                        // The click task is queued only when privacy is not restricted.
                        if (PrivacyUtil.isPrivacyRestricted()) {
                            MethodRecorder.o(13133);
                        } else {
                            TaskExecutor.runOnWorkerThread(new VideoWidgetClickTask(widgetName, pickerAlias,
                                    pickerTags, widgetId, clickArea, widgetSize, targetApp, currentTimeMillis, qid, trackDocId));
                            MethodRecorder.o(13133);
                        }
                        String docId = intent.getStringExtra("docid");
                        int uiStyle = intent.getIntExtra("uiStyle", 11);
                        MethodRecorder.i(15235);
                        // Per-document tracking runs only when a docid is present; uiStyle falls
                        // back to 11 when the extra is missing.
                        if (TextUtils.isEmpty(docId)) {
                            MethodRecorder.o(15235);
                        } else {
                            TaskExecutor.executeOnPool(new WidgetTrackingTask(docId, uiStyle));
                            MethodRecorder.o(15235);
                        }
                        // Sends the GET and POST click trackers that came with the intent's video
                        // item.
                        VideoTrackingHelper.reportClickTrackings(intent.getStringArrayListExtra("VideosClickGetTrackings"),
                                intent.getParcelableArrayListExtra("VideosClickPostTrackings"));
                    }
                } else {
                    // When isClick is false, the videos widget is refreshed and VideosHelper reset
                    // before the tap is reported with the target app from getTargetApp.
                    WidgetUpdateHelper.getInstance();
                    WidgetUpdateHelper.updateWidget("com.mi.globalminusscreen.service.videos.VideosWidgetProvider");
                    VideosHelper.reset();
                    String targetApp = VideosHelper.getTargetApp(context, null);
                    TrackReporter.trackWidgetClickSimple(intent.getStringExtra("widget_name"),
                            String.valueOf(intent.getIntExtra("appWidgetId", -1)),
                            intent.getStringExtra("widget_size"), targetApp, "app_vault", isHead ? "headline" : "empty", "h5");
                }
                return;
            }
        }
    }
}
