/*
 * Turns MaML item records into MaMlHostView instances and hands them to another WidgetContainer
 * held in the delegate field. Adding and replacing both go through createHostView, which settles
 * the gadget id, the local id and the edit link on the item. Removing an active item starts file
 * cleanup at once and schedules a second task two seconds later. restoreWidgets and loadWidgets do
 * nothing here.
 */
package com.mi.globalminusscreen.maml;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mi.globalminusscreen.core.view.MaMlHostView;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.entity.WidgetMovement;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.ReplaceWidgetItemInfo;
import com.miui.maml.widget.edit.MamlutilKt;
import com.miui.maml.widget.edit.WidgetEditSave;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.picker4.WidgetUtils;
import app.util6.FloatingWindowUtils;
import logging.Logger;
import app.util4.TaskExecutor;
import widget.WidgetContainer;

/**
 * Maml widget 数据处理代理类
 */
public final class MamlWidgetDelegate implements WidgetContainer {

    /**
     * Neither field is set or null-checked in this class, so both must be assigned before any add,
     * replace or remove.
     */
    public WidgetContainer delegate;
    public Context context;

    @Override
    public void addWidget(View widgetView, ItemInfo itemInfo) {
        MethodRecorder.i(16135);
        // The cast has no type check, so a non-MaML ItemInfo throws ClassCastException.
        addMaMlWidget((MaMlItemInfo) itemInfo);
        MethodRecorder.o(16135);
    }

    @Override
    public void replaceWidget(View widgetView, ItemInfo fakeItemInfo, ItemInfo itemInfo) {
        MethodRecorder.i(16140);
        // Unlike addMaMlWidget, this path does not check isWidgetFeatureEnabled, and only the fake
        // item's resPath is validated.
        MaMlItemInfo mamlItemInfo = (MaMlItemInfo) fakeItemInfo;
        if (TextUtils.isEmpty(mamlItemInfo.resPath)) {
            Logger.warn("MaMlWidgetDelegate", "Try to create MaMl widget with empty resource: resPath == null");
            MethodRecorder.o(16140);
            return;
        }

        // 创建新的widgetView
        MaMlHostView maMlHostView = createHostView(mamlItemInfo);
        // 替换widget
        delegate.replaceWidget(maMlHostView, fakeItemInfo, itemInfo);
        MethodRecorder.o(16140);
    }

    @Override
    public void restoreWidgets(ArrayList itemInfos) {
        MethodRecorder.i(16139);
        MethodRecorder.o(16139);
    }

    public void addMaMlWidget(MaMlItemInfo itemInfo) {
        MethodRecorder.i(16132);
        // Returns quietly when the widget feature is off or the item has no resource path.
        if (!WidgetUtils.isWidgetFeatureEnabled()) {
            MethodRecorder.o(16132);
            return;
        }
        Logger.info("MaMlWidgetDelegate", "addMaMlWidget : " + itemInfo.toString());
        if (TextUtils.isEmpty(itemInfo.resPath)) {
            Logger.warn("MaMlWidgetDelegate", "Try to create MaMl widget with empty resource: resPath == null");
            MethodRecorder.o(16132);
            return;
        }

        // 创建host view
        MaMlHostView maMlHostView = createHostView(itemInfo);
        // A replace-type item takes the place of its mSourceItemInfo instead of being added, and
        // shows no toast.
        if (itemInfo instanceof ReplaceWidgetItemInfo.ReplaceMaMlWidgetItemInfo) {
            ReplaceWidgetItemInfo.ReplaceMaMlWidgetItemInfo replaceMaMlWidgetItemInfo = (ReplaceWidgetItemInfo.ReplaceMaMlWidgetItemInfo) itemInfo;
            delegate.replaceWidget(maMlHostView, itemInfo, replaceMaMlWidgetItemInfo.mSourceItemInfo);
        } else {
            delegate.addWidget(maMlHostView, itemInfo);
            FloatingWindowUtils.showItemToast(context, itemInfo);
        }
        Logger.debug("MaMlWidgetDelegate", "addMaMlWidget complete : " + itemInfo.toString());

        MethodRecorder.o(16132);
    }

    public MaMlHostView createHostView(MaMlItemInfo mamlItemInfo) {
        MethodRecorder.i(16133);
        MaMlHostView hostView = new MaMlHostView(context, mamlItemInfo.resPath);
        // A positive gadgetId is reused; zero or negative draws a new one. The id is written back
        // to the item so later calls keep it.
        int id = mamlItemInfo.gadgetId > 0 ? mamlItemInfo.gadgetId : MamlWidgetCompat.nextGadgetId();
        mamlItemInfo.gadgetId = id;
        hostView.setWidgetId(id);

        // 记录原始id
        WidgetMovement widgetMovement = mamlItemInfo.movement;
        if (widgetMovement != null) {
            // With a movement record the local id is "{homeWidgetId},{widgetId}", for example
            // "5,7"; MamlWidgetCompat.getGadgetId takes the last comma-separated part back out.
            WidgetEditSave.setLocalId(hostView, String.format(Locale.getDefault(), "%d,%d", widgetMovement.homeWidgetId, mamlItemInfo.getWidgetId()));
        } else {
            WidgetEditSave.setLocalId(hostView, String.valueOf(mamlItemInfo.getWidgetId()));
        }

        // 编辑数据源
        if (mamlItemInfo.isEditable) {
            // A custom edit uri builds the link at once with the host's local id. Otherwise a
            // missing configPath gets the default config_{id} path.
            if (!TextUtils.isEmpty(mamlItemInfo.customEditUri)) {
                mamlItemInfo.editUri = MamlutilKt.createLink(mamlItemInfo.productId, mamlItemInfo.type, mamlItemInfo.resPath, mamlItemInfo.configPath, true,
                        "pa", mamlItemInfo.customEditUri, WidgetEditSave.getLocalId(hostView));
            } else {
                // 没有配置文件路径时使用默认路径
                if (TextUtils.isEmpty(mamlItemInfo.configPath)) {
                    mamlItemInfo.configPath = MamlWidgetCompat.getConfigPath(id, context);
                }
            }
            // The standard link is built only when no link exists yet and a config path is known,
            // so a custom link is never replaced.
            if (!TextUtils.isEmpty(mamlItemInfo.configPath) && TextUtils.isEmpty(mamlItemInfo.editUri)) {
                mamlItemInfo.editUri = MamlutilKt.createLink(mamlItemInfo.productId, mamlItemInfo.type, mamlItemInfo.resPath, mamlItemInfo.configPath, true);
            }
        }

        MethodRecorder.o(16133);
        return hostView;
    }

    public void removeWidget(ItemInfo itemInfo) {
        MethodRecorder.i(16137);
        if (!WidgetUtils.isWidgetFeatureEnabled()) {
            MethodRecorder.o(16137);
            return;
        }
        Logger.debug("MaMlWidgetDelegate", "removeWidget : " + itemInfo.toString());
        // Only items with status 1 that are MaML items get cleanup; other removals only log.
        if (itemInfo.status == 1 && itemInfo instanceof MaMlItemInfo) {
            MaMlItemInfo widgetInfo = (MaMlItemInfo) itemInfo;

            // 即时任务
            MethodRecorder.i(16029);
            // A file task with mode 0 runs through TaskExecutor now, and a deferred task with mode
            // 0 follows 2000 ms later; both get the same item.
            TaskExecutor.execute(new MaMlFileTask(widgetInfo, 0));
            MethodRecorder.o(16029);

            // 两秒后执行
            MethodRecorder.i(16043);
            TaskExecutor.executeDelayed(new MaMlDeferredTask(0, context, widgetInfo), 2000L);
            MethodRecorder.o(16043);

        }
        MethodRecorder.o(16137);
    }

    @Override
    public void loadWidgets(List widgets) {
        MethodRecorder.i(16138);
        MethodRecorder.o(16138);
    }


}
