/*
 * Runs one pass that restores widgets and then rebuilds the widget order by mixing operation
 * widgets with the user's own widgets. Restored items are added to the manager's cell layout
 * holder and reported. Every widget except the user ones is then sorted with
 * OperationSortComparator, and each user widget is put back at its remembered index. The merged
 * list goes to the manager's widget remover, fill widgets are inserted if needed, the relayout
 * preference flags are cleared and the manager's mixing flag is reset to false.
 */
package com.mi.globalminusscreen.service.operation;

import com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable;
import com.mi.globalminusscreen.ad.OperationSortComparator;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import widget.card.WidgetLifecycle;
import util.AppLog;
import common.CollectionHelper;
import app.widget2.SearchConfigManager;
import app.widget.control.CellLayoutHolder;
import app.stat.PickerStatHelper;
import app.widget.fill.OperationFillWidgetHelper;

public final class MixDataRunnable implements Runnable {
    public final OperationManager manager;
    /**
     * ItemInfo entries to add back to the layout; an empty list skips the restore step.
     */
    public final ArrayList restoreList;
    /**
     * User widgets, read as WidgetLifecycle; they are taken out of the full list before sorting
     * and reinserted afterwards.
     */
    public final ArrayList userItems;
    /**
     * Maps each user widget's ItemInfo to its Integer target index in the merged list.
     */
    public final HashMap positionMap;
    /**
     * Wall-clock millis used only to log the cost of the whole pass.
     */
    public final long startTime;
    /**
     * When true, the current config group is copied for reporting at the end.
     */
    public final boolean needReport;

    public MixDataRunnable(OperationManager manager, ArrayList restoreList, ArrayList userItems, HashMap positionMap, long startTime, boolean needReport) {
        this.manager = manager;
        this.restoreList = restoreList;
        this.userItems = userItems;
        this.positionMap = positionMap;
        this.startTime = startTime;
        this.needReport = needReport;
    }

    @Override
    public final void run() {
        OperationManager manager = this.manager;
        ArrayList restoreList = this.restoreList;
        ArrayList userItems = this.userItems;
        HashMap positionMap = this.positionMap;
        long startTime = this.startTime;
        boolean needReport = this.needReport;

        MethodRecorder.i(14292);

        // The condition reduces to restoreList.isEmpty(), so the else branch runs only when there
        // are items to restore.
        if (!(restoreList.isEmpty() ^ true)) {
            AppLog.debug("Operation-Manager2", "restoreWidget: no need add.");
        } else {
            CellLayoutHolder cellLayoutHolder = manager.widgetHelper;
            MethodRecorder.i(12016);
            if (!CollectionHelper.isNullOrEmpty(restoreList)) {
                Iterator it = restoreList.iterator();
                while (it.hasNext()) {
                    ItemInfo itemInfo = (ItemInfo) it.next();
                    cellLayoutHolder.addWidget(itemInfo);
                }
            }
            MethodRecorder.o(12016);

            // Each restored item is reported only after all of them have been added.
            Iterator it = restoreList.iterator();

            while (it.hasNext()) {
                ItemInfo itemInfo = (ItemInfo) it.next();
                TrackReporter.trackIxbeNoItemShow(1,
                        itemInfo, PickerStatHelper.getItemSession(itemInfo));
            }

            AppLog.info("Operation-Manager2", "restoreWidget: " +
                    "add success." + restoreList.size());
        }
        MethodRecorder.o(14292);

        List<WidgetLifecycle> all = manager.widgetHelper.getAllWidgets();
        AppLog.debug("Operation-Manager2", "[AFTER] mixData: all size: " + all.size()
                + ", user size: " + userItems.size());
        manager.logWidgetList("------------before sort-------------");
        // Taking the user widgets out leaves only operation widgets, which alone are sorted; the
        // user widgets keep their own slots.
        all.removeAll(userItems);
        AppLog.debug("Operation-Manager2", "operation size = " + all.size());

        all.sort(new OperationSortComparator(manager, 1));
        AppLog.debug("Operation-Manager2", "sorted operation size = " + all.size());
        // Index of the last user widget placed; it is -1 until one is placed and stays unchanged
        // when an item or its position is missing.
        int position = -1;
        for (int index = 0; index < userItems.size(); ++index) {
            WidgetLifecycle t = (WidgetLifecycle) userItems.get(index);
            ItemInfo item = t.getItemInfo();
            if (item == null) {
                AppLog.error("Operation-Manager2", "sort: item is null");
            } else {
                Integer pos = (Integer) positionMap.get(item);
                if (pos == null) {
                    AppLog.error("Operation-Manager2", "sort: position is null");
                } else {
                    AppLog.debug("Operation-Manager2",
                            "user widget item: " + item.title + ", pos: " + pos + ", tmp final size = " + all.size());
                    // A saved index past the end cannot be used, so the widget goes right after
                    // the previous user widget, or at the front if none was placed in range.
                    // Example: with three sorted operation widgets, user A saved at 1 makes the
                    // size 4 with position 1; user B saved at 9 then lands at index 2.
                    if (pos >= all.size()) {
                        if (position >= 0 && position < all.size()) {
                            all.add(++position, t);

                        } else {
                            all.add(0, t);
                            position = 0;
                        }

                    } else {
                        all.add(pos, t);
                        position = pos;
                    }

                    // remember the largest position taken by a user widget
                    MethodRecorder.i(7798);
                    if (position > OperationFillWidgetHelper.lastUserAddPosition) {
                        OperationFillWidgetHelper.lastUserAddPosition = position;
                    }
                    MethodRecorder.o(7798);
                }
            }
        }

        AppLog.debug("Operation-Manager2", "sorted all size = " + all.size());
        // The order is applied only after every user widget has been reinserted, so the remover
        // sees the final list.
        manager.widgetRemover.updateOrder(all);
        AppLog.debug("Operation-Manager2", " after sort, size = " + all.size());
        manager.logWidgetList("------------after sort-------------");

        MethodRecorder.i(14337);
        SearchConfigManager.executeOnCoreIfMain(new PickerSearchTaskRunnable(3));
        MethodRecorder.o(14337);

        OperationFillWidgetHelper.INSTANCE.insertFillWidgetIfNeed(manager.widgetHelper);

        MethodRecorder.i(14281);
        // Both relayout flags are cleared once the new order and fill widgets are in place.
        com.bumptech.glide.PrefHelpers.putBoolean("operation_need_relayout", false);
        com.bumptech.glide.PrefHelpers.putBoolean("operation_need_relayout_for_version_update", false);
        AppLog.info("Operation-Manager2", "mixDataAndRelayout end. cost = " +
                (System.currentTimeMillis() - startTime));

        // Reset only after the order, fill widgets and flags are done; if anything earlier in
        // run() throws, this line is not reached and the flag keeps its value.
        manager.mixing = false;

        MethodRecorder.o(14281);


        if (needReport) {
            MethodRecorder.i(14280);
            // Falls back to "unknown" when no group was stored; the same value goes to the report
            // preference and to the user_test_type analytics property.
            String configGroup = com.bumptech.glide.PrefHelpers.getString("operation_config_group", "unknown");
            com.bumptech.glide.PrefHelpers.putString("operation_config_group_for_report", configGroup);
            MethodRecorder.i(16594);
            AnalyticsTracker.getInstance().setUserProperty("user_test_type", configGroup);
            MethodRecorder.o(16594);
            MethodRecorder.o(14280);
        }
    }
}
