/*
 * Removes a MaML widget's stored data once neither the app's database nor the launcher still
 * refers to its product id. Mode 0 only hands a mode 1 copy of itself to TaskExecutor. Any other
 * mode runs the check: it looks the product id up in the database and, if it is absent, scans the
 * launcher's upload infos before deleting.
 */
package com.mi.globalminusscreen.maml;

import android.content.Context;
import android.text.TextUtils;

import com.mi.globalminusscreen.base.report.entity.MamlUploadInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Iterator;
import java.util.List;

import widget.DbRepositoryProvider;

import app.util4.LauncherDbReader;
import app.util4.TaskExecutor;

public final class MaMlDeferredTask implements Runnable {
    public final int mode;
    public final MaMlItemInfo item;
    public final Context context;

    public MaMlDeferredTask(int mode, Context context, MaMlItemInfo item) {
        this.mode = mode;
        this.item = item;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MaMlItemInfo maMlItemInfo = this.item;
                // The mode 1 copy does the database and launcher reads instead of the caller.
                TaskExecutor.execute(new MaMlDeferredTask(1, this.context, maMlItemInfo));
                break;
            default:
                String productId = this.item.productId;
                Context context = this.context;
                DbRepositoryProvider repositoryProvider = DbRepositoryProvider.getInstance(context);
                MethodRecorder.i(17278);
                boolean isMissing = repositoryProvider.getOneByProductId(productId) == null;
                MethodRecorder.o(17278);
                // A row still in the database keeps the data without asking the launcher.
                if (isMissing) {
                    // Keep the data if the launcher still holds a widget with this product id.
                    List uploadInfos = LauncherDbReader.getMamlUploadInfos(context);
                    // A null list means no launcher entry is found, so the data is deleted.
                    if (uploadInfos != null) {
                        Iterator it = uploadInfos.iterator();
                        while (it.hasNext()) {
                            if (TextUtils.equals(productId, ((MamlUploadInfo) it.next()).getProductId())) {
                                return;
                            }
                        }
                    }
                    // Reached only when the product id is in neither source.
                    MamlWidgetCompat.deleteWidgetData(this.item.productId);
                }
                break;
        }
    }
}
