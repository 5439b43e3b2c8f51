/*
 * Tracks one MaML widget download for the picker pre-add flow. Each callback logs in debug mode.
 * When the cache key passes PickerPreAddUtils.isValidDownloadSource, it also sends an analytics
 * event with the widget id, name, add_active flag and add source. The start time, taken at
 * construction or in onStart, gives the duration reported on availability. Once the file is
 * available, a MamlUpdateRunnable goes to TaskExecutor to prepare the update. Failures are logged
 * as errors whether or not the event is sent.
 */
package com.mi.globalminusscreen.picker.preadd;

import android.os.Bundle;
import android.text.TextUtils;

import app.ads.Strings;
import app.widget.RecorderUtils;
import app.util4.Logger2;
import app.util4.TaskExecutor;

import com.mi.globalminusscreen.picker.repository.cache.OnMamlDownloadListener;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.text.StringsKt;

public final class PickerDownloadListener extends OnMamlDownloadListener {
    public final MaMlItemInfo itemInfo;
    public final int position;
    public final String productId;
    public final String source;
    public final int type;
    public final String cacheKey;
    /**
     * Milliseconds since the epoch. It is set in the constructor, set again in onStart for valid
     * sources, and read by onAvailable.
     */
    public long startTime;

    public PickerDownloadListener(int type, int position, MaMlItemInfo itemInfo, String cacheKey, String productId, String source) {
        super();
        startTime = System.currentTimeMillis();
        this.cacheKey = cacheKey;
        this.itemInfo = itemInfo;
        this.productId = productId;
        this.source = source;
        this.type = type;
        this.position = position;
    }

    @Override
    public void onStart() {
        MethodRecorder.i(6568);
        MethodRecorder.i(2);
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug("PickerPreAddUtils", "productId " + productId + " download start.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MethodRecorder.o(2);
        ConcurrentHashMap preAddData = PickerPreAddUtils.preAddDataMap;
        // Start events are sent only for cache keys that isValidDownloadSource accepts; other keys
        // get only the debug log.
        if (PickerPreAddUtils.isValidDownloadSource(cacheKey)) {
            startTime = System.currentTimeMillis();
            MethodRecorder.i(6505);
            String downloadSource = PickerPreAddUtils.downloadSource;
            MethodRecorder.o(6505);
            int trackMode = TrackReporter.launchCount;
            Bundle bundle = RecorderUtils.newRecordedBundle(13995);
            bundle.putString("widget_id", String.valueOf(itemInfo.getWidgetId()));
            String finalFrom = TrackReporter.getFromNameByAddWay(itemInfo);

            bundle.putString("widget_name", itemInfo.implUniqueCode);
            // add_active is 1 when the add-way name from getFromNameByAddWay counts as a picker
            // source, and 0 otherwise.
            bundle.putInt("add_active", TrackReporter.isPickerFromSource(finalFrom) ? 1 : 0);
            // Here add_source and the "widget_download_st" event go through LogAndPrefShortcuts.putStringAndLogEvent instead of
            // logEvent directly.
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.putStringAndLogEvent(bundle, "add_source", downloadSource, "widget_download_st", bundle);
            MethodRecorder.o(13995);
        }
        MethodRecorder.o(6568);
    }

    @Override
    public void onDownloadSuccess() {
        MethodRecorder.i(6569);
        MethodRecorder.i(2);
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug("PickerPreAddUtils", "productId " + productId + " download success.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MethodRecorder.o(2);
        MethodRecorder.o(6569);
    }

    @Override
    public void onAvailable() {
        MethodRecorder.i(6570);
        MethodRecorder.i(2);
        boolean debugEnabled = Logger2.isDebugEnabled();
        if (debugEnabled) {
            try {
                Logger2.debug("PickerPreAddUtils", "productId " + productId + " available. " + this.cacheKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MethodRecorder.o(2);
        ConcurrentHashMap preAddData = PickerPreAddUtils.preAddDataMap;
        if (PickerPreAddUtils.isValidDownloadSource(cacheKey)) {
            // Elapsed time since startTime; for example, a start at 1000 and availability at 3500
            // put "2500" in download_time.
            long time = System.currentTimeMillis() - startTime;
            MethodRecorder.i(6505);
            String downloadSource = PickerPreAddUtils.downloadSource;
            MethodRecorder.o(6505);

            String time2 = String.valueOf(time);
            int trackMode = TrackReporter.launchCount;
            Bundle bundle = RecorderUtils.newRecordedBundle(13996);
            bundle.putString("widget_id", String.valueOf(itemInfo.getWidgetId()));

            String finalFrom = TrackReporter.getFromNameByAddWay(itemInfo);

            bundle.putString("widget_name", itemInfo.implUniqueCode);
            bundle.putInt("add_active", TrackReporter.isPickerFromSource(finalFrom) ? 1 : 0);
            bundle.putString("add_source", downloadSource);
            bundle.putString("download_time", time2);
            AnalyticsTracker.getInstance().logEvent(bundle, "widget_download_success");
            MethodRecorder.o(13996);
        }
        // The update is queued even when the source check fails, so every available download is
        // handed to TaskExecutor for preparation.
        TaskExecutor.execute(new MamlUpdateRunnable(type, position, itemInfo, productId, source, cacheKey));
        MethodRecorder.o(6570);
    }

    @Override
    public void onFail(String productId, int errorCode, String errorMsg) {
        Strings.checkParams(productId, 6571, "productId", errorMsg, "errorMsg");
        ConcurrentHashMap preAddData = PickerPreAddUtils.preAddDataMap;
        // Fail events pass the same source check as the other events and add the trimmed
        // fail_reason.
        if (PickerPreAddUtils.isValidDownloadSource(cacheKey)) {
            int maxlen = 50;
            // Messages longer than 50 characters are cut to that limit (StringsKt.take). Null, empty or
            // shorter messages are sent unchanged.
            String failReason = !TextUtils.isEmpty(errorMsg) && errorMsg.length() > maxlen ? StringsKt.take(errorMsg, maxlen) : errorMsg;
            MethodRecorder.i(6505);
            String downloadSource = PickerPreAddUtils.downloadSource;
            MethodRecorder.o(6505);
            int trackMode = TrackReporter.launchCount;
            Bundle bundle = RecorderUtils.newRecordedBundle(13997);
            bundle.putString("widget_id", String.valueOf(itemInfo.getWidgetId()));
            String finalFrom = TrackReporter.getFromNameByAddWay(itemInfo);
            bundle.putString("widget_name", itemInfo.implUniqueCode);
            bundle.putInt("add_active", TrackReporter.isPickerFromSource(finalFrom) ? 1 : 0);
            bundle.putString("add_source", downloadSource);
            bundle.putString("fail_reason", failReason);
            AnalyticsTracker.getInstance().logEvent(bundle, "widget_download_fail");
            MethodRecorder.o(13997);
        }
        // In debug mode the full errorMsg is traced together with a new Throwable, so the call
        // stack is printed. The error line below is always written, debug or not, and carries no
        // message.
        if (Logger2.isDebugEnabled()) {
            Logger2.trace("PickerPreAddUtils", Strings.concat("productId ", productId, " download fail. errorMsg = ", errorMsg),
                    new Throwable("Print call stack"));
        }
        Logger2.error("PickerPreAddUtils", "productId " + productId + " download fail.");
        MethodRecorder.o(6571);
    }
}
