/*
 * Checks whether a MaMl product needs downloading and starts the download if so. Type 0 only hands
 * a type-1 copy of the task to the pool. Other types look up the product id in the local widget
 * repository and then in the upload info read from the launcher database. They start a download
 * only when neither source has a match.
 */
package com.mi.globalminusscreen.maml;

import android.content.Context;
import android.text.TextUtils;

import com.mi.globalminusscreen.base.report.entity.MamlUploadInfo;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

import com.mi.globalminusscreen.database.repository.WidgetRepository;
import app.util4.LauncherDbReader;
import app.util4.TaskExecutor;

public final class MamlProductCheckTask implements Runnable {
    public final int type;
    public final MaMlItemInfo info;
    public final Context context;

    public MamlProductCheckTask(int type, Context context, MaMlItemInfo info) {
        this.type = type;
        this.info = info;
        this.context = context;
    }

    @Override
    public final void run() {
        // Type 0 reposts the same check as type 1 via TaskExecutor.executeOnPool, and any other type runs
        // the check directly.
        switch (type) {
            default: {
                MaMlItemInfo info = this.info;
                String productId = info.productId;
                Context context = this.context;

                WidgetRepository repository = new WidgetRepository(context);
                MethodRecorder.i(11838);
                WidgetInfoEntity entity = repository.getOneByProductId(productId);
                MethodRecorder.o(11838);
                // 本地不存在
                if (entity == null) {
                    // A null list is treated as empty, so the download still starts.
                    List<MamlUploadInfo> folder = LauncherDbReader.getMamlUploadInfos(context);
                    if (folder != null) {
                        for (MamlUploadInfo uploadInfo : folder) {
                            // TextUtils.equals also counts two null ids as a match.
                            if (TextUtils.equals(productId, uploadInfo.getProductId())) {
                                // A match ends run without starting a download.
                                return;
                            }
                        }
                    }
                    MamlDownloadStarter.startDownload(info.productId);
                }
            }
            break;
            case 0: {
                MaMlItemInfo info = this.info;
                // Type 1 makes the pooled task take the default branch, so it runs the check
                // instead of reposting itself again.
                TaskExecutor.executeOnPool(new MamlProductCheckTask(1, context, info));
            }
            break;
        }
    }
}
