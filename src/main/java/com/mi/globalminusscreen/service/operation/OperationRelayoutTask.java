/*
 * Completes a mix-and-relayout pass for an OperationManager as a Runnable. The constructor only
 * stores its arguments; run restores pending items and tracks them, sorts the operation widgets,
 * and puts the user's widgets back at their recorded indices. It then applies the layout, starts a
 * search task and the fill-widget insertion, and only after that clears the relayout flags and the
 * manager's isMixingData. run changes the list returned by the manager's controller and the static
 * lastUserAddPosition.
 */
package com.mi.globalminusscreen.service.operation;

import addanim.AddAnimationHost;

import app.widget.card.WidgetCard;
import app.widget.fill.OperationFillWidgetHelper;
import app.stat.PickerStatHelper;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import widget.WidgetController;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.ad.SwitchComparator;
import com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class OperationRelayoutTask implements Runnable {
    private static final String TAG = "Operation-Manager2";

    public final OperationManager manager;
    public final ArrayList restoreItems;
    public final ArrayList userWidgets;
    /**
     * positions maps each user widget's ItemInfo to the Integer index it held. A user widget
     * missing from this map is logged and is not put back into the list.
     */
    public final HashMap positions;
    public final long startTime;
    public final boolean reportUserTest;

    public OperationRelayoutTask(OperationManager operationManager, ArrayList restoreItems, ArrayList userWidgets, HashMap positions, long startTime, boolean reportUserTest) {
        this.manager = operationManager;
        this.restoreItems = restoreItems;
        this.userWidgets = userWidgets;
        this.positions = positions;
        this.startTime = startTime;
        this.reportUserTest = reportUserTest;
    }

    @Override
    public final void run() {
        MethodRecorder.i(13230);
        // Each restored item gets its own show event, sent after all items are restored.
        if (!restoreItems.isEmpty()) {
            WidgetController controller = manager.widgetRepository;
            MethodRecorder.i(17209);
            if (!PrefHelpers.isNullOrEmpty(restoreItems)) {
                for (ItemInfo info : (ArrayList<ItemInfo>) restoreItems) {
                    controller.restoreWidget(info);
                }
            }
            MethodRecorder.o(17209);
            for (ItemInfo info : (ArrayList<ItemInfo>) restoreItems) {
                TrackReporter.trackIxbeNoItemShow(1, info, PickerStatHelper.getItemSession(info));
            }
            Logger2.info(TAG, "restoreWidget: add success." + restoreItems.size());
        } else {
            Logger2.debug(TAG, "restoreWidget: no need add.");
        }
        MethodRecorder.o(13230);

        List allWidgets = manager.widgetController.getAllWidgets();
        Logger2.debug(TAG, "[AFTER] mixData: all size: " + allWidgets.size() + ", user size: " + userWidgets.size());
        manager.logWidgetList("------------before sort-------------");
        // User widgets are taken out so that only operation widgets are sorted. The loop below
        // then inserts the user widgets again.
        allWidgets.removeAll(userWidgets);
        Logger2.debug(TAG, "operation size = " + allWidgets.size());
        allWidgets.sort(new SwitchComparator(manager, 1));
        Logger2.debug(TAG, "sorted operation size = " + allWidgets.size());

        // 将用户卡片插回原来的位置
        int lastPosition = -1;
        for (int index = 0; index < userWidgets.size(); index++) {
            WidgetCard widgetCard = (WidgetCard) userWidgets.get(index);
            ItemInfo itemInfo = widgetCard.getItemInfo();
            if (itemInfo == null) {
                Logger2.error(TAG, "sort: item is null");
            } else {
                Integer position = (Integer) positions.get(itemInfo);
                if (position == null) {
                    Logger2.error(TAG, "sort: position is null");
                } else {
                    Logger2.debug(TAG, "user widget item: " + itemInfo.title + ", pos: " + position + ", tmp final size = "
                        + allWidgets.size());
                    if (position.intValue() >= allWidgets.size()) {
                        if (lastPosition >= 0 && lastPosition < allWidgets.size()) {
                            lastPosition++;
                            allWidgets.add(lastPosition, widgetCard);
                        } else {
                            allWidgets.add(0, widgetCard);
                            lastPosition = 0;
                        }
                    } else {
                        allWidgets.add(position.intValue(), widgetCard);
                        lastPosition = position;
                    }
                    MethodRecorder.i(3949);
                    // lastUserAddPosition is only ever raised, so it keeps the highest index used
                    // by any user widget.
                    if (lastPosition > OperationFillWidgetHelper.lastUserAddPosition) {
                        OperationFillWidgetHelper.lastUserAddPosition = lastPosition;
                    }
                    MethodRecorder.o(3949);
                }
            }
        }
        Logger2.debug(TAG, "sorted all size = " + allWidgets.size());
        ((AddAnimationHost) manager.widgetController).relayoutWidgets(allWidgets);
        Logger2.debug(TAG, " after sort, size = " + allWidgets.size());
        manager.logWidgetList("------------after sort-------------");

        MethodRecorder.i(13279);
        TaskExecutor.execute(new PickerSearchTaskRunnable(3));
        MethodRecorder.o(13279);
        OperationFillWidgetHelper.INSTANCE.insertFillWidgetIfNeed(manager.widgetController);

        MethodRecorder.i(13219);
        // Flags are cleared and isMixingData is dropped only after the layout is applied and
        // the fill has run.
        PrefHelpers.putBoolean("operation_need_relayout", false);
        PrefHelpers.putBoolean("operation_need_relayout_for_version_update", false);
        Logger2.info(TAG, "mixDataAndRelayout end. cost = " + (System.currentTimeMillis() - startTime));
        manager.isMixingData = false;
        MethodRecorder.o(13219);

        // Copies the stored config group, "unknown" if none, into a report key and sets it as the
        // "user_test_type" user property.
        if (reportUserTest) {
            MethodRecorder.i(13218);
            String group = PrefHelpers.getString("operation_config_group", "unknown");
            PrefHelpers.putString("operation_config_group_for_report", group);
            MethodRecorder.i(14278);
            AnalyticsTracker.getInstance().setUserProperty("user_test_type", group);
            MethodRecorder.o(14278);
            MethodRecorder.o(13218);
        }
    }
}
