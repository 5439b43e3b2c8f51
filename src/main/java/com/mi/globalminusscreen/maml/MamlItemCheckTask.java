/*
 * Checks whether a MAML widget's productId is still in use and removes its data if it is not. Mode
 * 0 only submits a mode-1 copy to the TaskExecutor pool. Any other mode runs the check on the
 * current thread: first the WidgetRepository lookup by productId, then the launcher's MAML upload
 * list. MamlWidgetCompat.deleteWidgetData runs only when both lookups miss.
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

import com.mi.globalminusscreen.database.repository.WidgetRepository;
import app.util4.TaskExecutor;
import app.util4.LauncherDbReader;

public final class MamlItemCheckTask implements Runnable {
    /**
     * A mode of 0 means reschedule; any other value runs the check directly.
     */
    public final int mode;
    public final MaMlItemInfo itemInfo;
    public final Context context;

    public MamlItemCheckTask(int mode, Context context, MaMlItemInfo itemInfo) {
        this.mode = mode;
        this.itemInfo = itemInfo;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // 重新提交一次 mode 1 的检测
                MaMlItemInfo itemInfo = this.itemInfo;
                // Hands the mode 1 check to TaskExecutor.executeOnPool; mode 0 does no lookup itself.
                TaskExecutor.executeOnPool(
                        new MamlItemCheckTask(1, this.context, itemInfo));
                break;
            default:
                // 数据库与本地资源中都没有该 productId 时删除其数据
                MaMlItemInfo itemInfo2 = this.itemInfo;
                String productId = itemInfo2.productId;
                Context context = this.context;
                // A new repository is built from the context on every run.
                WidgetRepository repository = new WidgetRepository(context);
                MethodRecorder.i(10412);
                WidgetInfoEntity widgetInfo = repository.getOneByProductId(productId);
                MethodRecorder.o(10412);
                // A repository row for the id ends the run, and nothing is deleted.
                if (widgetInfo == null) {
                    List<MamlUploadInfo> mamlList = LauncherDbReader.getMamlUploadInfos(context);
                    boolean isMamlProductIdExist = false;
                    // A null list counts as empty, so isMamlProductIdExist stays false and
                    // deletion follows.
                    if (mamlList != null) {
                        Iterator<MamlUploadInfo> it = mamlList.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                // TextUtils.equals treats two nulls as equal, so a null productId
                                // matches an entry whose id is null.
                                if (TextUtils.equals(productId, it.next().getProductId())) {
                                    isMamlProductIdExist = true;
                                    // The loop stops at the first match, so duplicate entries do
                                    // not change the outcome.
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    // For example, if "p1" is missing from the repository and the list holds only
                    // "p2" and "p3", its data is deleted; if the list holds "p1", the data is
                    // kept.
                    if (!isMamlProductIdExist) {
                        MamlWidgetCompat.deleteWidgetData(itemInfo2.productId);
                    }
                }
                break;
        }
    }
}
