/*
 * Performs one file task for a MAML item, chosen by taskType. Type 0 marks the item's config file
 * and its default resource zip for deletion when the VM exits. Any other value starts a background
 * update tagged as a preloaded placeholder download.
 */
package com.mi.globalminusscreen.maml;

import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.maml.expand.preadd.MaMlPreAddUpdateProvider;
import com.mi.globalminusscreen.picker.preadd.PickerPreAddUtils;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.File;

import util.AppLog;

public final class MaMlFileTaskRunnable implements Runnable {
    public final MaMlItemInfo info;
    public final int taskType;

    public MaMlFileTaskRunnable(MaMlItemInfo info, int taskType) {
        this.taskType = taskType;
        this.info = info;
    }

    @Override
    public void run() {
        MaMlItemInfo info = this.info;
        switch (this.taskType) {
            case 0:
                try {
                    // An empty or null configPath skips only the config file; the zip is still
                    // handled.
                    if (!TextUtils.isEmpty(info.configPath)) {
                        new File(info.configPath).deleteOnExit();
                    }

                    // The zip path is derived from the application instance and the product ID,
                    // not from any path stored on the item.
                    File targetFile = new File(MamlWidgetCompat.getDefaultResZipPath(PAApplication.getInstance2(), info.productId));
                    AppLog.info("MaMlWidgetCompat", "deleteFiles : " + info.toString());
                    AppLog.info("MaMlWidgetCompat", "deleteFiles : " + targetFile.getAbsolutePath());
                    targetFile.deleteOnExit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                int code = MaMlPreAddUpdateProvider.DEFAULT_INDEX;
                MethodRecorder.i(7530);
                // Uses the item's own versionCode as the update version.
                PickerPreAddUtils.startBackgroundMamlUpdate(info.versionCode, info, "preload_maml_placeholder_download");
                MethodRecorder.o(7530);
                break;
        }
    }
}
