/*
 * Runs a deferred pre-add of a MAML widget item. The constructor captures the item, its position
 * and a kind code. When executed, run hands the item and position to
 * PreAddUtils.preAddInBackground on whatever thread runs the task.
 */
package com.mi.globalminusscreen.maml;

import com.mi.globalminusscreen.picker.base.PickerActivity;
import com.mi.globalminusscreen.picker.preadd.PreAddUtils;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;

import java.util.concurrent.ConcurrentHashMap;

public final class MamlAddTask implements Runnable {
    public final int kind;
    public final ItemInfo itemInfo;
    public final int position;

    /**
     * itemInfo must be a MaMlItemInfo when run executes, or the cast there throws
     * ClassCastException.
     */
    public MamlAddTask(ItemInfo itemInfo, int position, int kind) {
        this.kind = kind;
        this.itemInfo = itemInfo;
        this.position = position;
    }

    @Override
    public final void run() {
        int position = this.position;
        ItemInfo itemInfo = this.itemInfo;
        // Every kind value, including any other than 0 and 1, ends in the same preAddInBackground
        // call with the same two arguments.
        switch (this.kind) {
            case 0: {
                MaMlItemInfo maMlItemInfo = (MaMlItemInfo) itemInfo;
                ConcurrentHashMap concurrentHashMap = PreAddUtils.preAddDataMap;
                PreAddUtils.preAddInBackground(maMlItemInfo, position);
                return;
            }
            case 1: {
                String themePackage = PickerActivity.THEME_APP_PACKAGE;
                MaMlItemInfo maMlItemInfo = (MaMlItemInfo) itemInfo;
                ConcurrentHashMap concurrentHashMap = PreAddUtils.preAddDataMap;
                PreAddUtils.preAddInBackground(maMlItemInfo, position);
                return;
            }
            default: {
                String themePackage = PickerActivity.THEME_APP_PACKAGE;
                MaMlItemInfo maMlItemInfo = (MaMlItemInfo) itemInfo;
                ConcurrentHashMap concurrentHashMap = PreAddUtils.preAddDataMap;
                PreAddUtils.preAddInBackground(maMlItemInfo, position);
                return;
            }
        }
    }
}
