/*
 * Deletes a MaMl product's stored widget data once nothing refers to it any longer. Kind 0 only
 * re-submits the same item as kind 1 to TaskExecutor's pool, so the lookups run on a pool thread.
 * The other kind deletes the data only when both of two checks fail to find the product id: the
 * widget repository, then the launcher's MaMl upload list.
 */
package com.mi.globalminusscreen.maml;

import android.content.Context;
import android.text.TextUtils;

import com.mi.globalminusscreen.base.report.entity.MamlUploadInfo;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.TaskExecutor;
import app.util4.LauncherDbReader;

import com.mi.globalminusscreen.database.repository.WidgetRepository;

import java.util.List;

public final class MaMlTaskRunnable
        implements Runnable
{
    public final int kind;
    public final MaMlItemInfo itemInfo;
    public final Context context;

    public MaMlTaskRunnable(int kind, Context context, MaMlItemInfo itemInfo)
    {
        this.kind = kind;
        this.itemInfo = itemInfo;
        this.context = context;
    }

    @Override
    public void run()
    {
        switch (kind)
        {
            case 0:
            {
                TaskExecutor.executeOnPool(new MaMlTaskRunnable(1, context, itemInfo));
                break;
            }
            default:
            {
                MaMlItemInfo itemInfo = this.itemInfo;
                String productId = itemInfo.productId;
                Context context = this.context;
                WidgetRepository db = new WidgetRepository(context);
                MethodRecorder.i(17175);
                WidgetInfoEntity entity = db.getOneByProductId(productId);
                MethodRecorder.o(17175);
                if (entity == null)
                {
                    // A null launcher list is treated as having no references, so the deletion
                    // still goes ahead.
                    List<MamlUploadInfo> localItemList = LauncherDbReader.getMamlUploadInfos(context);
                    if (localItemList != null)
                    {
                        for (MamlUploadInfo uploadInfo : localItemList)
                        {
                            // TextUtils.equals counts two nulls as equal, so a null productId
                            // matches a launcher entry with a null id.
                            if (TextUtils.equals(productId, uploadInfo.getProductId()))
                            {
                                // A launcher entry with this product id means the widget is still
                                // in use, so the deletion is skipped.
                                return;
                            }
                        }
                    }
                    MamlWidgetCompat.deleteWidgetData(itemInfo.productId);
                }
            }
        }
    }
}
