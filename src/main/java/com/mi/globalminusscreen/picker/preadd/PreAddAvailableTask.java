/*
 * Runnable that holds one pre-add request's fields and, when run, passes them to PreAddUtils to
 * check the local maml file and prepare an update. For the "user_add" source it first opens a
 * "maml_update" stage in LaunchMonitor, keyed by product id and position.
 */
package com.mi.globalminusscreen.picker.preadd;

import android.text.TextUtils;

import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import tracker.LaunchMonitor;

/**
 * 检查本地 maml 文件并准备更新的任务
 */
public final class PreAddAvailableTask implements Runnable {
    public final String source;
    public final String productId;
    public final int position;
    public final String title;
    public final int itemType;
    public final MaMlItemInfo itemInfo;

    public PreAddAvailableTask(String source, String productId, int position, String title, int itemType, MaMlItemInfo itemInfo) {
        this.source = source;
        this.productId = productId;
        this.position = position;
        this.title = title;
        this.itemType = itemType;
        this.itemInfo = itemInfo;
    }

    @Override
    public void run() {
        MethodRecorder.i(3583);
        // TextUtils.equals treats two nulls as equal, so a null source never matches "user_add"
        // and no stage is recorded.
        boolean useUpdateMaml = TextUtils.equals("user_add", source);
        if (useUpdateMaml) {
            LaunchMonitor.recordStageStart(productId + "_" + position, "maml_update");
        }
        PreAddUtils.startCheckLocalFileAndPrepareUpdate(productId, title, itemType, source, position, itemInfo);
        MethodRecorder.o(3583);
    }
}
