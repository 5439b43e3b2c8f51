/*
 * Runnable that pre-adds a MAML item at a picker position in the background. Mode 0, mode 1 and
 * any other value all end in the same PreAddUtils.preAddInBackground call with the same item and
 * position. The mode only selects which branch reaches that call.
 */
package com.mi.globalminusscreen.maml;

import com.mi.globalminusscreen.picker.base.PickerActivity;
import com.mi.globalminusscreen.picker.preadd.PreAddUtils;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;

import java.util.concurrent.ConcurrentHashMap;

public final class PickerPreAddTask implements Runnable {
    public final int mode;
    public final ItemInfo itemInfo;
    public final int position;

    /**
     * The constructor takes (itemInfo, position, mode), which differs from the order in which the
     * fields are assigned.
     */
    public PickerPreAddTask(ItemInfo itemInfo, int position, int mode) {
        this.mode = mode;
        this.itemInfo = itemInfo;
        this.position = position;
    }

    @Override
    public final void run() {
        // Position is read once into a final local that every branch shares.
        final int position = this.position;
        switch (this.mode) {
            case 0: {
                ConcurrentHashMap preAddCache = PreAddUtils.cache;
                // itemInfo must really be a MaMlItemInfo; otherwise this cast throws
                // ClassCastException.
                PreAddUtils.preAddInBackground((MaMlItemInfo) itemInfo, position);
                break;
            }
            case 1: {
                String themePackage = PickerActivity.THEME_APP_PACKAGE;
                ConcurrentHashMap preAddCache = PreAddUtils.cache;
                PreAddUtils.preAddInBackground((MaMlItemInfo) itemInfo, position);
                break;
            }
            default: {
                String themePackage = PickerActivity.THEME_APP_PACKAGE;
                ConcurrentHashMap preAddCache = PreAddUtils.cache;
                PreAddUtils.preAddInBackground((MaMlItemInfo) itemInfo, position);
            }
        }
    }
}
