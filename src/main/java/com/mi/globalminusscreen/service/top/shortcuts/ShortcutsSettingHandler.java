/*
 * Applies results delivered as messages to ShortCutsSettingActivity's views. what 2 carries the
 * ShortcutGroup list for the setting list, what 3 carries the selected functions for the top grid,
 * and other codes are ignored. Both paths write into the activity's fields and cross-link the two
 * adapters, so whichever message arrives second sets settingAdapter.selectedAdapter. The what 3
 * path also starts a WeakTargetWorker through TaskExecutor after attaching the grid adapter.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.picker.base.WeakTargetWorker;
import com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutGroup;
import com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutsSettingItem;
import com.mi.globalminusscreen.ui.adapter.LaunchGridAdapter;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import app.util4.TaskExecutor;

public final class ShortcutsSettingHandler extends Handler {
    public final ShortCutsSettingActivity activity;

    public ShortcutsSettingHandler(ShortCutsSettingActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        MethodRecorder.i(14374);
        int what = message.what;
        ShortCutsSettingActivity activity = this.activity;
        if (what != 2) {
            if (what == 3) {
                // Stored before the view check, so a later what 2 message can use it when
                // converting groups even if the views are not ready yet.
                activity.selectedFunctions = (ArrayList) message.obj;
                // If either view is missing, nothing past storing the list runs, including the
                // worker start.
                if (activity.gridView == null || activity.settingList == null) {
                    MethodRecorder.o(14374);
                    return;
                }
                LaunchGridAdapter selectedAdapter = activity.selectedAdapter = new LaunchGridAdapter(
                        PAApplication.getInstance(), activity.selectedFunctions, app.kotlin.reflect.MergedUtils.isDarkMode(activity));
                MethodRecorder.i(11036);
                selectedAdapter.clickListener = activity;
                MethodRecorder.o(11036);
                activity.gridView.setAdapter(activity.selectedAdapter);
                // Each what 3 message builds a fresh LaunchGridAdapter, so the activity's
                // isEditable must be copied into it again.
                activity.selectedAdapter.setEditing(activity.isEditable);
                if (activity.settingAdapter != null) {
                    MethodRecorder.i(14705);
                    activity.settingAdapter.selectedAdapter = activity.selectedAdapter;
                    MethodRecorder.o(14705);
                }
                MethodRecorder.i(14726);
                activity.secondaryPicker = new WeakTargetWorker(activity, 1);
                TaskExecutor.execute(activity.secondaryPicker);
                MethodRecorder.o(14726);
            }
        } else {
            // Stored before the null check, so the data is kept even when the list view is not
            // available.
            activity.shortcutGroups = (ArrayList<ShortcutGroup>) message.obj;
            if (activity.settingList == null) {
                MethodRecorder.o(14374);
                return;
            }
            LinkedList linkedList = new LinkedList();
            Iterator<ShortcutGroup> it = activity.shortcutGroups.iterator();
            while (it.hasNext()) {
                // Flattens every group into one list, marking items against selectedFunctions as
                // it is at this moment; if what 3 has not arrived yet, that is whatever the field
                // held before.
                linkedList.addAll(ShortcutsSettingItem.convertToItemList(it.next(), activity.selectedFunctions));
            }
            // The first delivery creates and attaches the adapter; later ones replace its data in
            // place.
            if (activity.settingAdapter == null) {
                activity.settingAdapter = new ShortcutsSettingItemAdapter(activity, linkedList, activity);
                activity.settingList.setAdapter(activity.settingAdapter);
            } else {
                activity.settingAdapter.setNewInstance(linkedList);
            }
            MethodRecorder.i(14704);
            // isEditing is also read by ShortcutsAccessibilityDelegate when node info is built, so
            // it is set before the full refresh.
            activity.settingAdapter.isEditing = activity.isEditable;
            activity.settingAdapter.notifyDataSetChanged();
            MethodRecorder.o(14704);
            if (activity.selectedAdapter != null) {
                MethodRecorder.i(14705);
                activity.settingAdapter.selectedAdapter = activity.selectedAdapter;
                MethodRecorder.o(14705);
            }
        }
        MethodRecorder.o(14374);
    }
}
