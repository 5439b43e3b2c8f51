/*
 * A Runnable that packs one of three jobs into a mode number, two untyped slots and two flags, so
 * one task class can be queued for a settings update, a recommended-app ad load, or a video widget
 * click. The constructors fill the fields, and run copies them to locals and switches on mode,
 * casting payload and data to the types that branch expects. Mode 0 forwards to SettingDBManager,
 * mode 1 decides whether an AppRecommendItem should load native ads, and any other mode handles a
 * widget click carried by an Intent. The casts only succeed if the constructor arguments match the
 * chosen mode.
 */
package com.mi.globalminusscreen.database.oldsettings;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mi.selletec.ui.globalsearch.settings.LogUtils2;
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsCardTask;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.ad.MediationItemManager;
import com.mi.globalminusscreen.ad.NativeAdRequest2;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.service.track.VideoWidgetClickTask;
import com.mi.globalminusscreen.service.videos.util.VideoTrackingUtils;
import com.mi.globalminusscreen.service.videos.util.VideosWidgetHelper;
import com.mi.globalminusscreen.utiltools.util.ClientInfoCrypto;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.assistant.TopCardDelegate;

import util.AppLog;
import app.util4.DeviceUtils2;
import app.util4.TaskExecutor;

import app.search.helper.SeparateAppSearchHelper;

import app.recommend3.AppRecommendItem;

public final class ServiceSettingTask implements Runnable {
    /**
     * Selects the branch in run: 0 and 1 have their own cases, and every other value, including
     * the 2 set by the Intent constructor, takes the default click path.
     */
    public final int mode;
    public final Object payload;
    public final Object data;
    public final boolean isVideoClick;
    public final boolean isHeadline;

    /**
     * Generic constructor for modes 0 and 1. In mode 0 instance must be a SettingDBManager and in
     * mode 1 an AppRecommendItem, while key becomes the setting key or the load source. Both flags
     * are simply forwarded as boolean arguments in those modes.
     */
    public ServiceSettingTask(int mode, Object instance, boolean isEnable, boolean force, String key) {
        this.mode = mode;
        payload = instance;
        data = key;
        isVideoClick = isEnable;
        isHeadline = force;
    }

    /**
     * Stores the intent in payload and the context in data, which is the order the default branch
     * casts them back in.
     */
    public ServiceSettingTask(Context context, Intent intent, boolean isVideoClick, boolean isHead) {
        mode = 2;
        this.isVideoClick = isVideoClick;
        payload = intent;
        data = context;
        isHeadline = isHead;
    }

    @Override
    public final void run() {
        int taskMode = mode;
        Object target = payload;
        Object argument = data;
        boolean videoClick = isVideoClick;
        boolean headline = isHeadline;

        switch (taskMode) {
            case 0:
                // The string and both flags pass straight through, so their meaning here is
                // whatever the setting update gives them.
                SettingDBManager.dispatchUpdateServiceSettingStatus((SettingDBManager) target, (String) argument, videoClick, headline);
                break;
            case 1: {
                AppRecommendItem item = (AppRecommendItem) target;
                MethodRecorder.i(9778);
                // Nothing loads while the privacy flow is still pending or the recommended apps
                // card is off; that exit only closes the recorder.
                if (!PrivacyConsent.needsPrivacyFlow() && TopCardDelegate.isRecommendAppsOpen()) {
                    // skip reloading within an hour
                    if (DeviceUtils2.shouldThrottleSync() && System.currentTimeMillis() - item.lastLoadTime < 3600000L) {
                        // The window is 3,600,000 ms. With the throttle check true and
                        // lastLoadTime 30 minutes back, the difference of 1,800,000 is below it
                        // and nothing loads; at 61 minutes loading proceeds.
                        MethodRecorder.o(9778);
                    } else {
                        StringBuilder builder = new StringBuilder("syncNativeAds: ");
                        String from = (String) argument;
                        LogUtils2.appendAndLog(builder, from, "AppRecommendItem");
                        // An item whose ads are not initialized records the source, initializes
                        // the mediation manager and calls updateAds, instead of sending a request
                        // from here.
                        if (!item.adInitialized) {
                            AppLog.logDebug("AppRecommendItem", "syncNativeAds: return");
                            item.loadFrom = from;
                            MediationItemManager.initialize();
                            item.updateAds();
                            MethodRecorder.o(9778);
                        } else if (!item.isLoading.compareAndSet(false, true)) {
                            MethodRecorder.o(9778);
                        } else {
                            // Before the request, loadFrom is set to "no_load" and retryCount is
                            // reset to zero, so the new load starts counting retries afresh.
                            item.loadFrom = "no_load";
                            MethodRecorder.i(9789);
                            AppLog.logDebug("AppRecommendItem", "clearTimeAndCount: ");
                            item.retryCount = 0;
                            MethodRecorder.o(9789);
                            PAApplication application = MediationItemManager.sApplication;
                            int adCount = item.adCount;
                            int cacheCount = item.cacheCount;
                            SeparateAppSearchHelper callback = new SeparateAppSearchHelper(13);
                            // The request carries the source, the item's ad and cache counts, both
                            // flags, a callback object, and the item itself.
                            MediationItemManager.loadNativeAd(new NativeAdRequest2("1.386.4.1", from, adCount,
                                    videoClick, headline, cacheCount, callback, item));
                            MethodRecorder.o(9778);
                        }
                    }
                } else {
                    MethodRecorder.o(9778);
                }
                break;
            }
            default:
                Intent intent = (Intent) target;
                Context context = (Context) argument;
                // videoClick chooses between launching content described by the intent and opening
                // a browser. An empty VideosImage extra counts as an empty click that is only
                // tracked.
                if (videoClick) {
                    if (TextUtils.isEmpty(intent.getStringExtra("VideosImage"))) {
                        AppLog.logWarn("Widget-ItemClickService", "real empty click");
                        // appWidgetId falls back to -1 when missing, so the tracked id becomes
                        // "-1".
                        TrackReporter.trackWidgetClickSimple(intent.getStringExtra("widget_name"), String.valueOf(intent.getIntExtra("appWidgetId", -1)), intent.getStringExtra("widget_size"), "", "app_vault", "empty", "h5");
                    } else {
                        // One timestamp is reused for the client-info string, the content launch,
                        // the debug log and the click event, so all of them agree.
                        long currentTime = System.currentTimeMillis();
                        ClientInfoCrypto crypto = ClientInfoCrypto.getInstance(context);
                        String timestamp = String.valueOf(currentTime);
                        crypto.getClass();
                        String qid = ClientInfoCrypto.getClientInfo(context, timestamp);
                        String targetApp = VideosWidgetHelper.startContentVideos(context, intent, currentTime, qid);
                        if (AppLog.isDebugEnabled()) {
                            AppLog.logDebug("Widget-ItemClickService", "onVideoEmptyClick[ContentVideos] -> \ntargetAPP: " + targetApp + "\ntimestamp: " + currentTime + ", \nqid = " + qid + ", isHead: " + headline);
                        }
                        String widgetName = intent.getStringExtra("widget_name");
                        String widgetId = String.valueOf(intent.getIntExtra("appWidgetId", -1));
                        String pickerAlias = intent.getStringExtra("picker_alias");
                        String pickerTags = intent.getStringExtra("picker_tags");
                        String widgetSize = intent.getStringExtra("widget_size");
                        String clickType;
                        // headline decides which click type is reported, "headline" or "empty".
                        if (headline) {
                            clickType = "headline";
                        } else {
                            clickType = "empty";
                        }
                        String docId =intent.getStringExtra("docid");
                        int sessionFlag = TrackReporter.launchCount;
                        MethodRecorder.i(12902);
                        // The click event is queued only when no privacy flow is pending;
                        // otherwise this click is not reported.
                        if (PrivacyConsent.needsPrivacyFlow()) {
                            MethodRecorder.o(12902);
                        } else {
                            TaskExecutor.executeTask(new VideoWidgetClickTask(
                                    widgetName, pickerAlias, pickerTags, widgetId, clickType, widgetSize, targetApp, currentTime, qid, docId));
                            MethodRecorder.o(12902);
                        }
                        String newsDocId = intent.getStringExtra("docid");
                        // uiStyle defaults to 11 when the extra is absent, and the news task is
                        // queued on the pool only for a non-empty docid.
                        int uiStyle = intent.getIntExtra("uiStyle", 11);
                        MethodRecorder.i(11455);
                        if (TextUtils.isEmpty(newsDocId)) {
                            MethodRecorder.o(11455);
                        } else {
                            TaskExecutor.executeOnPool(new NewsCardTask(newsDocId, uiStyle, 1));
                            MethodRecorder.o(11455);
                        }

                        // Both the GET and POST tracking lists come from the intent and are handed
                        // on unchanged.
                        VideoTrackingUtils.trackClicks(intent.getStringArrayListExtra("VideosClickGetTrackings"), intent.getParcelableArrayListExtra("VideosClickPostTrackings"));
                    }
                } else {
                    androidx.work.impl.model.e_2.q().getClass();
                    androidx.work.impl.model.e_2.y("com.mi.globalminusscreen.service.videos.VideosWidgetProvider");
                    VideosWidgetHelper.getInstance();
                    // Non-video clicks open a browser with a null URL argument, and the returned
                    // target goes into the tracking call, whose click type follows headline.
                    String browserTarget = VideosWidgetHelper.startBrowserByUrl(context, null);
                    TrackReporter.trackWidgetClickSimple(intent.getStringExtra("widget_name"), String.valueOf(intent.getIntExtra("appWidgetId", -1)), intent.getStringExtra("widget_size"), browserTarget, "app_vault", headline ? "headline" : "empty", "h5");
                }
        }
    }
}
