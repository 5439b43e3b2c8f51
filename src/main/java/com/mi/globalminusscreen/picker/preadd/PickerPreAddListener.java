/*
 * Tracks one MAML download started for picker pre-add and hands the finished download on to the
 * next pre-add step. Each callback writes a log line, and all but onFail do so only in debug mode.
 * When PickerPreAddUtils.isValidDownloadSource accepts the cache key, onStart, onAvailable and
 * onFail each send an analytics event carrying the widget id, widget name, add_active flag and
 * add_source. The success event comes from onAvailable, not from onDownloadSuccess, which only
 * logs. The startTime field is shared between onStart and onAvailable so that the success event
 * can report the elapsed download time. After availability, the stored fields go to a
 * PickerPreAddTask run on the executor pool.
 */
package com.mi.globalminusscreen.picker.preadd;

import android.os.Bundle;
import android.text.TextUtils;

import com.mi.selletec.ui.globalsearch.settings.LogUtils2;
import com.mi.globalminusscreen.picker.repository.cache.OnMamlDownloadListener;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.utils.CommonUtils;
import app.ads.Strings;
import util.AppLog;
import app.util4.TaskExecutor;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.text.StringsKt;

public final class PickerPreAddListener extends OnMamlDownloadListener {
    public final String cacheKey;
    public final MaMlItemInfo itemInfo;
    public final String productId;
    public final String source;
    public final int spanType;
    public final int position;
    /**
     * Set at construction and reset in onStart when the source check passes. onAvailable subtracts
     * it from the current time, so without an accepted onStart the reported time counts from
     * construction.
     */
    public long startTime = System.currentTimeMillis();

    public PickerPreAddListener(int spanType,
                                int position,
                                MaMlItemInfo itemInfo,
                                String cacheKey, String productId, String source) {
        this.cacheKey = cacheKey;
        this.itemInfo = itemInfo;
        this.productId = productId;
        this.source = source;
        this.spanType = spanType;
        this.position = position;
    }

    @Override
    public final void onStart() {
        if (CommonUtils.isDebugEnabled(4459, 21)) {
            AppLog.logDebug("PickerPreAddUtils", "productId " + productId + " download start.");
        }

        MethodRecorder.o(21);
        ConcurrentHashMap concurrentHashMap = PickerPreAddUtils.preAddDataMap;
        // Only the analytics event depends on this check. The debug log above is written whatever
        // the cache key is.
        if (PickerPreAddUtils.isValidDownloadSource(cacheKey)) {
            startTime = System.currentTimeMillis();

            MethodRecorder.i(4393);
            String addSource = PickerPreAddUtils.downloadSource;
            MethodRecorder.o(4393);

            //track
            Bundle bundle = CommonUtils.newBundle(12912);
            bundle.putString("widget_id", String.valueOf(itemInfo.getWidgetId()));
            String addWay = TrackReporter.getFromNameByAddWay(itemInfo);

            bundle.putString("widget_name", itemInfo.implUniqueCode);
            // add_active is 1 when TrackReporter.isPickerFromSource accepts the add way derived
            // from the item, otherwise 0. The same rule feeds the start, success and fail events.
            bundle.putInt("add_active", TrackReporter.isPickerFromSource(addWay) ? 1 : 0);
            // The start event is named widget_download_st, and this bundle goes to
            // LogUtils2.putStringAndTrack together with the add_source key and value.
            LogUtils2.putStringAndTrack(bundle, "add_source", addSource, "widget_download_st", bundle);

            MethodRecorder.o(12912);
        }

        MethodRecorder.o(4459);
    }

    @Override
    public final void onDownloadSuccess() {
        if (CommonUtils.isDebugEnabled(4460, 21)) {
            AppLog.logDebug("PickerPreAddUtils", "productId " + productId + " download success.");
        }

        MethodRecorder.o(21);
        MethodRecorder.o(4460);
    }

    @Override
    public final void onAvailable() {
        if (CommonUtils.isDebugEnabled(4461, 21)) {
            AppLog.logDebug("PickerPreAddUtils", "productId " + productId + " available. " + cacheKey);
        }

        MethodRecorder.o(21);
        ConcurrentHashMap concurrentHashMap = PickerPreAddUtils.preAddDataMap;
        if (PickerPreAddUtils.isValidDownloadSource(cacheKey)) {
            // Elapsed milliseconds since startTime. For example, onStart at 10000 and onAvailable
            // at 12500 give 2500, sent as the string "2500" in download_time.
            long downloadTime = System.currentTimeMillis() - startTime;
            MethodRecorder.i(4393);
            String addSource = PickerPreAddUtils.downloadSource;
            MethodRecorder.o(4393);
            String downloadTimeStr = String.valueOf(downloadTime);
            Bundle bundle = CommonUtils.newBundle(12913);
            bundle.putString("widget_id", String.valueOf(itemInfo.getWidgetId()));
            String addWay = TrackReporter.getFromNameByAddWay(itemInfo);
            bundle.putString("widget_name", itemInfo.implUniqueCode);
            bundle.putInt("add_active", TrackReporter.isPickerFromSource(addWay) ? 1 : 0);
            bundle.putString("add_source", addSource);
            bundle.putString("download_time", downloadTimeStr);
            AnalyticsTracker.getInstance().logEvent(bundle, "widget_download_success");
            MethodRecorder.o(12913);
        }

        // Runs outside the source check, so each availability callback queues the follow-up
        // pre-add work on the pool, whether or not the download was tracked.
        TaskExecutor.executeOnPool(new PickerPreAddTask(spanType, position, itemInfo, productId, source, cacheKey));

        MethodRecorder.o(4461);
    }

    @Override
    public final void onFail(String productId, int errorCode, String errorMsg) {
        // The productId parameter shadows the field, so the fail logs below print the id the
        // caller passes in, not the one stored at construction.
        CommonUtils.checkParams(productId, 4462, "productId", errorMsg, "errorMsg");
        ConcurrentHashMap concurrentHashMap = PickerPreAddUtils.preAddDataMap;
        if (PickerPreAddUtils.isValidDownloadSource(cacheKey)) {
            // fail_reason is cut to its first 50 characters only when longer than 50
            // characters. Null, empty or shorter messages go in unchanged.
            String errorMsgTemp = !TextUtils.isEmpty(errorMsg) && errorMsg.length() > 50 ?
                    StringsKt.take(errorMsg, 50) : errorMsg;
            MethodRecorder.i(4393);
            String addSource = PickerPreAddUtils.downloadSource;
            MethodRecorder.o(4393);
            Bundle bundle = CommonUtils.newBundle(12914);
                bundle.putString("widget_id", String.valueOf(itemInfo.getWidgetId()));
                String addWay = TrackReporter.getFromNameByAddWay(itemInfo);
                bundle.putString("widget_name", itemInfo.implUniqueCode);
                bundle.putInt("add_active", TrackReporter.isPickerFromSource(addWay) ? 1 : 0);
                bundle.putString("add_source", addSource);
                bundle.putString("fail_reason", errorMsgTemp);
                AnalyticsTracker.getInstance().logEvent(bundle, "widget_download_fail");
            MethodRecorder.o(12914);
        }

        // The full message and a captured call stack are logged only in debug mode. The error line
        // below is always written, but it omits the message.
        if (AppLog.isDebugEnabled()) {
            AppLog.logDebugWithThrowable("PickerPreAddUtils", Strings.concat("productId ", productId, " download fail. errorMsg = ", errorMsg), new Throwable("Print call stack"));
        }
        AppLog.logError("PickerPreAddUtils", "productId " + productId + " download fail.");

        MethodRecorder.o(4462);
    }
}
