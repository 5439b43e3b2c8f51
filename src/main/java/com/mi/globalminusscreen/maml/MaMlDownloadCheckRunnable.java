/*
 * Deletes a MAML widget's stored data when its product ID appears neither in the widget repository
 * nor in the launcher's list of upload infos. A runnable created with type 0 does not check
 * anything itself; it hands the database work to the pool.
 */
package com.mi.globalminusscreen.maml;

import android.content.Context;
import android.text.TextUtils;

import com.mi.globalminusscreen.base.report.entity.MamlUploadInfo;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Iterator;
import java.util.List;

import app.util4.TaskExecutor;
import app.util4.LauncherDbReader;

import com.mi.globalminusscreen.database.repository.WidgetRepository;

/**
 * Type 0 only re-submits a type-1 copy through TaskExecutor.executeOnPool; every other type
 * runs the check inline.
 */
public final class MaMlDownloadCheckRunnable implements Runnable {
    public final MaMlItemInfo info;
    public final Context context;
    public final int taskType;

    public MaMlDownloadCheckRunnable(int taskType, Context context, MaMlItemInfo info) {
        this.taskType = taskType;
        this.info = info;
        this.context = context;
    }

    @Override
    public void run() {
        final MaMlItemInfo info = this.info;
        switch (this.taskType) {
            case 0:
                TaskExecutor.executeOnPool(new MaMlDownloadCheckRunnable(1, context, info));
                break;
            default:
                String productId = info.productId;
                // A new repository is built on each run from the stored context.
                WidgetRepository instance = new WidgetRepository(context);
                MethodRecorder.i(9933);
                WidgetInfoEntity oneByProductId = instance.getOneByProductId(productId);
                MethodRecorder.o(9933);
                // A repository hit ends the check and keeps the data; only a miss goes on to the
                // launcher list.
                if (oneByProductId == null) {
                    List<MamlUploadInfo> mamlUploadInfoList = LauncherDbReader.getMamlUploadInfos(context);
                    boolean isMatch = false;
                    // A null list is treated like an empty one: isMatch stays false, so the data
                    // is deleted.
                    if (mamlUploadInfoList != null) {
                        Iterator<MamlUploadInfo> it = mamlUploadInfoList.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            MamlUploadInfo mamlUploadInfo = it.next();
                            // TextUtils.equals treats two null IDs as equal, so a null productId
                            // matches an entry whose ID is null.
                            if (TextUtils.equals(productId, mamlUploadInfo.getProductId())) {
                                isMatch = true;
                                break;
                            }
                        }
                    }

                    // Example: product A is missing from the repository but listed in the upload
                    // infos, so it is kept; if it is missing from both, its data is deleted.
                    if (!isMatch) {
                        MamlWidgetCompat.deleteWidgetData(info.productId);
                    }
                }
                break;
        }
    }
}
