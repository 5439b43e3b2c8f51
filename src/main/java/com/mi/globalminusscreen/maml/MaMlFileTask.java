/*
 * Runs one of two jobs for a MaML item, picked by mode. Mode 0 schedules the item's config file
 * and its versioned resource zip for deletion when the JVM exits. It logs the item and the path
 * and swallows any exception. Any other mode records a widget re-download event with the item's
 * widget id, unique code, the download source and whether the item was added from the picker. It
 * then starts a background MaML update for the item's version.
 */
package com.mi.globalminusscreen.maml;

import android.os.Bundle;
import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.maml.expand.preadd.MaMlPreAddUpdateProvider;
import com.mi.globalminusscreen.picker.preadd.PickerPreAddUtils;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import app.widget.RecorderUtils;

import app.util4.Logger2;

public final class MaMlFileTask implements Runnable {
    public final int mode;
    public final MaMlItemInfo item;

    public MaMlFileTask(MaMlItemInfo item, int mode) {
        this.mode = mode;
        this.item = item;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MaMlItemInfo maMlItemInfo = this.item;
        switch (this.mode) {
            case 0:
                try {
                    // An empty or null config path skips only the config file; the zip is still
                    // handled.
                    if (!TextUtils.isEmpty(maMlItemInfo.configPath)) {
                        new File(maMlItemInfo.configPath).deleteOnExit();
                    }
                    File file = new File(MamlWidgetCompat.getVersionResZipPath(maMlItemInfo.versionCode, PAApplication.getInstance(), maMlItemInfo.productId));
                    Logger2.info("MaMlWidgetCompat", "deleteFiles : " + maMlItemInfo.toString());
                    Logger2.info("MaMlWidgetCompat", "deleteFiles : " + file.getAbsolutePath());
                    // deleteOnExit removes nothing now; the file is deleted only when the JVM ends
                    // normally.
                    file.deleteOnExit();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            default:
                int defaultIndex = MaMlPreAddUpdateProvider.DEFAULT_INDEX;
                MethodRecorder.i(5887);
                ConcurrentHashMap preAddDataMap = PickerPreAddUtils.preAddDataMap;
                MethodRecorder.i(6505);
                String str = PickerPreAddUtils.downloadSource;
                MethodRecorder.o(6505);
                int launchCount = TrackReporter.launchCount;
                Bundle bundle = RecorderUtils.newRecordedBundle(13998);
                bundle.putString("widget_id", String.valueOf(maMlItemInfo.getWidgetId()));
                String fromNameByAddWay = TrackReporter.getFromNameByAddWay(maMlItemInfo);
                bundle.putString("widget_name", maMlItemInfo.implUniqueCode);
                // add_active is 1 when the add-way name maps to a picker source, otherwise 0.
                bundle.putInt("add_active", TrackReporter.isPickerFromSource(fromNameByAddWay) ? 1 : 0);
                // The helper puts the download source under add_source and logs the bundle as
                // widget_redownload_click.
                com.fasterxml.jackson.databind.LogAndPrefShortcuts.putStringAndLogEvent(bundle, "add_source", str, "widget_redownload_click", bundle);
                MethodRecorder.o(13998);
                // The update is requested for the item's current versionCode and tagged with the
                // placeholder download reason.
                PickerPreAddUtils.startBackgroundMamlUpdate(maMlItemInfo.versionCode, maMlItemInfo, "preload_maml_placeholder_download");
                MethodRecorder.o(5887);
                break;
        }
    }
}
