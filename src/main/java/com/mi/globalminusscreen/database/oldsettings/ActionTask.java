/*
 * Runs one deferred job picked by actionType. Code 0 forwards a service setting status to
 * SettingDBManager. Code 1 handles a videos widget click described by an Intent. Any other code
 * syncs recommended-app ads for an AppRecommendController. The constructors pack different objects
 * into the shared target and payload fields, and run casts them back by type code, so the code
 * passed in must match the objects given.
 */
package com.mi.globalminusscreen.database.oldsettings;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.room.q0_2;

import app.assistant.TopCardDelegate;
import app.callbacks.WidgetRecommendHelper;
import app.util5.AppLogger;
import app.util4.DeviceUtils2;
import app.util4.TaskExecutor;
import app.common.SeparateAppSearchHelper;
import app.recommend.AppRecommendController;

import com.mi.globalminusscreen.ad.AdManager;
import com.mi.globalminusscreen.ad.AdRequest;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.service.track.SearchNodeReport;
import com.mi.globalminusscreen.service.videos.util.VideoWidgetAction;
import com.mi.globalminusscreen.service.videos.util.VideosTrackingReporter;
import com.mi.globalminusscreen.service.videos.util.VideosWidgetUtils;
import com.mi.globalminusscreen.utiltools.util.ClientInfoHelper;
import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * 各个需要的任务
 */
public final class ActionTask implements Runnable {

    // 区分当前操作的类型
    public final int actionType;

    /**
     * Status job: run casts target to SettingDBManager and payload to the String service key.
     */
    static final int ACTION_STATUS = 0;

    /**
     * Click job: run casts target to Intent and payload to Context. Any code other than these two,
     * given through the first constructor, becomes an ad sync where target must be an
     * AppRecommendController and payload the String source.
     */
    static final int ACTION_CLICK = 1;

    // save the target
    public final Object target;

    // save the payload
    public final Object payload;

    // 用作 Bool 类型的字段
    public final boolean isClick; // 或者 showInAutia

    /**
     * Holds forceUpdate for status jobs, the headline flag for clicks, and the second boolean
     * handed to the ad request.
     */
    public final boolean isHeadline;

    /**
     * serviceKey is stored as payload, so for the ad-sync code it is the source label read in run.
     */
    public ActionTask(int type, Object target, boolean showInAutia, boolean forceUpdate, String serviceKey) {
        this.actionType = type;
        this.target = target;
        this.payload = serviceKey;
        this.isClick = showInAutia;
        this.isHeadline = forceUpdate;
    }

    /**
     * Always uses ACTION_CLICK, so the Intent and Context casts in run match what was stored.
     */
    public ActionTask(Context context, Intent intent, boolean isHeadAd, boolean allowBeRecommended) {
        this.actionType = ACTION_CLICK;
        this.isClick = isHeadAd;
        this.target = intent;
        this.payload = context;
        this.isHeadline = allowBeRecommended;
    }

    @Override
    public final void run() {
        boolean allow = isHeadline;
        boolean show = isClick;
        Object object1 = payload;
        Object object2 = target;

        switch (actionType) {
            case ACTION_STATUS:
                // Arguments go in the order manager, key, show flag, force flag.
                SettingDBManager.dispatchUpdateServiceSettingStatus((SettingDBManager) object2, (String) object1, show, allow);
                break;

            case ACTION_CLICK:
                Intent clickIntent = (Intent) object2;
                Context context = (Context) object1;

                if (show) {
                    String uri = clickIntent.getStringExtra("VideosImage");
                    // With no image URI the click is only logged and tracked as "empty", with an
                    // empty URL and no launch.
                    if (TextUtils.isEmpty(uri)) {
                        AppLogger.warn("Widget-ItemClickService", "real empty click");
                        TrackReporter.trackWidgetClickSimple(
                                clickIntent.getStringExtra("widget_name"),
                                String.valueOf(clickIntent.getIntExtra("appWidgetId", -1)),
                                clickIntent.getStringExtra("widget_size"),
                                "", "app_vault", "empty", "h5");
                    } else {
                        long timestamp = System.currentTimeMillis();
                        // The query id is derived from this timestamp, and both values are reused
                        // for the launch, the debug log and the search report so those records
                        // line up.
                        String qid = ClientInfoHelper.getInstance(context).generateQueryId(context, String.valueOf(timestamp));
                        String package_name = VideosWidgetUtils.startContentVideos(context, clickIntent, timestamp, qid);
                        if (AppLogger.isDebugEnabled()) {
                            AppLogger.debug("Widget-ItemClickService",
                                    "onVideoEmptyClick[ContentVideos] -> " + "\n" +
                                            "targetAPP: " + package_name + "\n" +
                                            "timestamp: " + timestamp + ", \n" +
                                            "qid = " + qid + ", isHead: " + allow);
                        }
                        MethodRecorder.i(11636);
                        // While the privacy flow is still required, the search node report is
                        // skipped, but the video launch above has already happened.
                        if (PrivacyConsent.needsPrivacyFlow()) {
                            MethodRecorder.o(11636);
                        } else {
                            TaskExecutor.runOnWorker(new SearchNodeReport(
                                    clickIntent.getStringExtra("widget_name"),
                                    clickIntent.getStringExtra("picker_alias"),
                                    clickIntent.getStringExtra("picker_tags"),
                                    String.valueOf(clickIntent.getIntExtra("appWidgetId", -1)),
                                    allow ? "headline" : "empty",
                                    clickIntent.getStringExtra("widget_size"),
                                    package_name, timestamp, qid,
                                    clickIntent.getStringExtra("docid")
                            ));
                            MethodRecorder.o(11636);
                        }
                        String docId = clickIntent.getStringExtra("docid");
                        // A missing uiStyle extra defaults to 11.
                        int uiStyle = clickIntent.getIntExtra("uiStyle", 11);
                        MethodRecorder.i(11389);
                        // Only a non-empty docid produces a VideoWidgetAction.
                        if (TextUtils.isEmpty(docId)) {
                            MethodRecorder.o(11389);
                        } else {
                            TaskExecutor.execute(new VideoWidgetAction(docId, uiStyle));
                            MethodRecorder.o(11389);
                        }

                        // Click trackings are reported whether or not privacy consent is pending.
                        VideosTrackingReporter.reportTrackings(
                                clickIntent.getStringArrayListExtra("VideosClickGetTrackings"),
                                clickIntent.getParcelableArrayListExtra("VideosClickPostTrackings"));
                    }

                } else {
                    // The non-head path marks the videos card as clicked and opens the browser
                    // with a null URL. The URL it returns is what gets tracked.
                    WidgetRecommendHelper.getDefault().setCardClicked("com.mi.globalminusscreen.service.videos.VideosWidgetProvider");
                    String url = VideosWidgetUtils.getInstance().startBrowserByUrl(context, null);

                    // The source label is "headline" when isHeadline is set and "empty" otherwise.
                    TrackReporter.trackWidgetClickSimple(
                            clickIntent.getStringExtra("widget_name"),
                            String.valueOf(clickIntent.getIntExtra("appWidgetId", -1)),
                            clickIntent.getStringExtra("widget_size"),
                            url,
                            "app_vault",
                            allow ? "headline" : "empty", "h5");
                }
                break;

            default:
                AppRecommendController controller = (AppRecommendController) object2;
                MethodRecorder.i(9379);
                // The sync only proceeds when no privacy flow is pending and recommended apps are
                // switched on.
                if (!PrivacyConsent.needsPrivacyFlow() && TopCardDelegate.isRecommendAppsOpen()) {
                    // 限制一小时内不重复同步
                    if (DeviceUtils2.shouldThrottleSync() && System.currentTimeMillis() - controller.lastLoadTime < 3600000L) {
                        // The sync is throttled when throttling applies and the last load was
                        // under 3600000 ms ago. For example, 30 minutes since the last load gives
                        // 1800000 < 3600000, so nothing is requested.
                        MethodRecorder.o(9379);
                    } else {
                        StringBuilder builder = new StringBuilder("syncNativeAds: ");
                        // The payload here is the source label passed through the first
                        // constructor.
                        String from = (String) object1;
                        q0_2.A(builder, from, "AppRecommendItem");
                        // An uninitialized controller keeps the source, initializes AdManager and
                        // refreshes instead of sending a request now.
                        if (!controller.initialized) {
                            AppLogger.debug("AppRecommendItem", "syncNativeAds: return");
                            controller.loadSource = from;
                            AdManager.init();
                            controller.refresh();
                            MethodRecorder.o(9379);
                        } else if (!controller.loading.compareAndSet(false, true)) {
                            MethodRecorder.o(9379);
                        } else {
                            // Before requesting, the load source is reset to "no_load" and
                            // loadCount is cleared to 0.
                            controller.loadSource = "no_load";
                            MethodRecorder.i(9390);
                            AppLogger.debug("AppRecommendItem", "clearTimeAndCount: ");
                            controller.loadCount = 0;
                            MethodRecorder.o(9390);
                            int requestNum = controller.requestNum;
                            int requestType = controller.requestType;
                            SeparateAppSearchHelper callback = new SeparateAppSearchHelper(19);
                            // The request carries the controller's count and type, both task flags
                            // and the controller itself.
                            AdManager.requestAd(new AdRequest("YOUR_AD_TAG_ID", from, requestNum,
                                    this.isClick, this.isHeadline, requestType, callback, controller));
                            MethodRecorder.o(9379);
                        }
                    }
                } else {
                    // With consent pending or recommendations off, nothing is requested.
                    MethodRecorder.o(9379);
                }
                break;
        }
    }
}
