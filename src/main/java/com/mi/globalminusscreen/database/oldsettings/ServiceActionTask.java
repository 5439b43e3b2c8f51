/*
 * Runs one of three deferred actions on whatever thread executes it, chosen by mode: mode 0 writes
 * a service setting status through SettingDBManager, mode 1 starts a native ad load for an
 * AppRecommendManager, and any other mode handles a video widget click described by an Intent. The
 * two object fields and the two flags are reused by every mode, so what they mean depends on which
 * constructor built the task and which mode was passed. SettingDBManager hands mode 0 tasks to
 * TaskExecutor.execute when it is called on the main thread.
 */
package com.mi.globalminusscreen.database.oldsettings;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.ad.MinusAdManager;
import com.mi.globalminusscreen.ad.MediationNativeAdRequest;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.service.track.VideoWidgetClickTrackTask;
import com.mi.globalminusscreen.service.videos.util.VideoTracker;
import com.mi.globalminusscreen.service.videos.util.VideoWidgetHelper;
import com.mi.globalminusscreen.utiltools.util.EncryptUtils;
import com.miui.ixnefen.block.core.MethodRecorder;


import app.assistant.TopCardDelegate;

import com.mi.globalminusscreen.service.videos.util.WidgetTrackingTask;

import app.recommend2.AppRecommendManager;

import app.util4.DeviceUtils2;
import app.util4.TaskExecutor;
import app.util4.Logger2;

import app.helper.AppHelper;

public final class ServiceActionTask implements Runnable {
    /**
     * Picks the branch in run. Values 0 and 1 have their own cases, and every other value falls
     * through to the video click branch.
     */
    public final int mode;
    /**
     * Holds the service key in mode 0, the ad placement id in mode 1, and the Context in the video
     * branch.
     */
    public final Object payload;
    /**
     * Mode 0 reads this as enable and mode 1 passes it into the ad request. In the video branch it
     * chooses between a content-video launch and a browser launch.
     */
    public final boolean isClick;
    /**
     * Mode 0 reads this as reverseToOpen and mode 1 passes it on. The video branch uses it to
     * label the click "headline" instead of "empty".
     */
    public final boolean isHeadline;
    /**
     * Holds the SettingDBManager in mode 0, the AppRecommendManager in mode 1, and the click
     * Intent in the video branch.
     */
    public final Object target;

    /**
     * General constructor. The mode must match the target and payload types, because run casts
     * them without checks and a mismatch throws ClassCastException. For example, SettingDBManager
     * builds (0, this, enable, reverseToOpen, key).
     */
    public ServiceActionTask(int mode, Object target, boolean isClick, boolean isHeadline, String payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.isClick = isClick;
        this.isHeadline = isHeadline;
    }

    /**
     * Video click constructor. It fixes mode to 2 so run takes the default branch, and stores the
     * Context as payload and the Intent as target.
     */
    public ServiceActionTask(Context payload, Intent target, boolean isClick, boolean isHeadline) {
        mode = 2;
        this.isClick = isClick;
        this.target = target;
        this.payload = payload;
        this.isHeadline = isHeadline;
    }

    @Override
    public final void run() {
        boolean isHeadline = this.isHeadline;
        boolean isClick = this.isClick;
        Object payload = this.payload;
        Object target = this.target;

        switch (this.mode) {
            case 0: {
                // Watch the argument order here: isClick becomes enable and isHeadline becomes
                // reverseToOpen.
                SettingDBManager.dispatchUpdateServiceSettingStatus((SettingDBManager) target, (String) payload,isClick ,isHeadline );
                break;
            }
            case 1: {
                AppRecommendManager manager = (AppRecommendManager) target;
                String adPlacementId = (String) payload;

                MethodRecorder.i(14819);

                // Nothing loads while the privacy flow still has to run or the recommended-apps
                // card is closed.
                if (PrivacyConsent.needsPrivacyFlow() || !TopCardDelegate.isRecommendAppsOpen()) {
                    MethodRecorder.o(14819);
                    return;
                }

                // When isNativeAndroidUi is true, loads are limited to one per hour: 60 * 60 *
                // 1000 is 3,600,000 ms. A last update 30 minutes ago returns here, while one 61
                // minutes ago goes ahead. Other devices skip this time check.
                if (DeviceUtils2.isNativeAndroidUi()
                        && System.currentTimeMillis() - manager.lastAdsUpdateTime < 60 * 60 * 1000) {
                    MethodRecorder.o(14819);
                    return;
                }

                String logTag = "AppRecommendItem";
                StringBuilder message = new StringBuilder()
                        .append("syncNativeAds: ")
                        .append(adPlacementId);
                Logger2.debug(logTag, message.toString());

                // If the manager is not yet initialized, the placement id is stored in
                // pendingLoadTrigger, ad and manager init are started, and the method returns
                // without loading.
                if (!manager.initialized) {
                    logTag = "AppRecommendItem";
                    message = new StringBuilder()
                            .append("syncNativeAds: ");
                    Logger2.debug(logTag, message.append("return").toString());
                    manager.pendingLoadTrigger = adPlacementId;
                    MinusAdManager.init();
                    manager.init();
                    MethodRecorder.o(14819);
                    return;
                }

                // Only a call that flips loading from false to true continues. A second call made
                // while loading is already true returns without a request.
                if (!manager.loading.compareAndSet(false, true)) {
                    MethodRecorder.o(14819);
                    return;
                }

                // Once a load goes ahead, the pending trigger is replaced by "no_load" and the
                // callback counter is reset to zero before the request is built.
                manager.pendingLoadTrigger = "no_load";

                MethodRecorder.i(14830);
                Logger2.debug("AppRecommendItem", "clearTimeAndCount: ");
                manager.callbackCount = 0;
                MethodRecorder.o(14830);

                PAApplication application = MinusAdManager.Companion.getApp();
                // The request carries the placement id, the manager's loadAdNum and cacheSize,
                // both flags, and the manager itself as the last argument.
                MinusAdManager.loadAdData(
                        new MediationNativeAdRequest(
                                "1.386.4.1",
                                adPlacementId,
                                manager.loadAdNum,
                                isClick,
                                isHeadline,
                                manager.cacheSize,
                                new app.support3.AppHelper(15),
                                manager));
                MethodRecorder.o(14819);
                break;
            }
            // Reached for mode 2 and for any mode other than 0 or 1.
            default: {
                Intent intent = (Intent) target;
                Context context = (Context) payload;
                if (isClick) {
                    // A missing or empty "VideosImage" extra counts as an empty click. It is
                    // tracked with an empty target app and type "empty" whatever isHeadline is,
                    // and nothing is launched.
                    if (TextUtils.isEmpty(intent.getStringExtra("VideosImage"))) {
                        Logger2.warn("Widget-ItemClickService", "real empty click");
                        TrackReporter.trackWidgetClickSimple(
                                intent.getStringExtra("widget_name"),
                                String.valueOf(intent.getIntExtra("appWidgetId", -1)),
                                intent.getStringExtra("widget_size"),
                                "",
                                "app_vault",
                                "empty",
                                "h5");
                        return;
                    }
                    // One timestamp feeds getClientInfo to build qid, then startContentVideos,
                    // then the click tracking task, so all three record the same value.
                    long timestamp = System.currentTimeMillis();
                    String qid = EncryptUtils.getInstance(context).getClientInfo(context, String.valueOf(timestamp));
                    String targetApp = VideoWidgetHelper.startContentVideos(context, intent, timestamp, qid);
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug("Widget-ItemClickService", "onVideoEmptyClick[ContentVideos] -> \ntargetAPP: " + targetApp
                                + "\ntimestamp: " + timestamp
                                + ", \nqid = " + qid
                                + ", isHead: " + isHeadline);
                    }
                    String widgetName = intent.getStringExtra("widget_name");
                    String widgetId = String.valueOf(intent.getIntExtra("appWidgetId", -1));
                    String alias = intent.getStringExtra("picker_alias");
                    String tags = intent.getStringExtra("picker_tags");
                    String widgetSize = intent.getStringExtra("widget_size");
                    String clickType = isHeadline ? "headline" : "empty";
                    String widgetDocId = intent.getStringExtra("docid");
                    int launchCount = TrackReporter.launchCount;
                    MethodRecorder.i(13983);
                    // Click tracking is submitted only when no privacy flow is pending.
                    if (PrivacyConsent.needsPrivacyFlow()) {
                        MethodRecorder.o(13983);
                    } else {
                        TaskExecutor.submit(new VideoWidgetClickTrackTask(widgetName, alias, tags, widgetId,
                                clickType, widgetSize, targetApp, timestamp, qid, widgetDocId));
                        MethodRecorder.o(13983);
                    }
                    String docId = intent.getStringExtra("docid");
                    int uiStyle = intent.getIntExtra("uiStyle", 11);
                    MethodRecorder.i(13439);
                    // Per-document tracking runs only when the Intent carries a non-empty "docid".
                    // uiStyle falls back to 11 when that extra is absent.
                    if (TextUtils.isEmpty(docId)) {
                        MethodRecorder.o(13439);
                    } else {
                        TaskExecutor.execute(new WidgetTrackingTask(docId, uiStyle));
                        MethodRecorder.o(13439);
                    }
                    // Last, the Intent's GET and POST tracking lists are passed on, and the task
                    // returns before the browser path below.
                    VideoTracker.trackItemClick(
                            intent.getStringArrayListExtra("VideosClickGetTrackings"),
                            intent.getParcelableArrayListExtra("VideosClickPostTrackings"));
                    return;
                }
                // Without isClick, the card is marked clicked and a browser is started with a null
                // URL. The target app that startBrowserByUrl returns is tracked with type
                // "headline" or "empty" according to isHeadline.
                AppHelper.setCardClicked("com.mi.globalminusscreen.service.videos.VideosWidgetProvider");
                VideoWidgetHelper.getInstance();
                String targetApp = VideoWidgetHelper.startBrowserByUrl(context, null);
                TrackReporter.trackWidgetClickSimple(
                        intent.getStringExtra("widget_name"),
                        String.valueOf(intent.getIntExtra("appWidgetId", -1)),
                        intent.getStringExtra("widget_size"),
                        targetApp,
                        "app_vault",
                        isHeadline ? "headline" : "empty",
                        "h5");
                break;
            }
        }
    }
}
