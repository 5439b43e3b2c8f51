/*
 * Starts a background MAML update for one item, passing the stored version and a source tag chosen
 * by taskType: 0 tags it replace_maml, and any other value tags it user_add.
 */
package com.mi.globalminusscreen.maml;

import com.mi.globalminusscreen.picker.base.PickerActivity;
import com.mi.globalminusscreen.picker.preadd.PickerPreAddUtils;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;

public final class MaMlAddTaskRunnable implements Runnable {
    public final ItemInfo info;
    /**
     * Version passed unchanged to startBackgroundMamlUpdate.
     */
    public final int version;
    public final int taskType;

    public MaMlAddTaskRunnable(ItemInfo info, int version, int taskType) {
        this.taskType = taskType;
        this.info = info;
        this.version = version;
    }

    @Override
    public void run() {
        int version = this.version;
        ItemInfo itemInfo = this.info;
        switch (this.taskType) {
            case 0:
                // The item must be a MaMlItemInfo; otherwise the cast throws.
                PickerPreAddUtils.startBackgroundMamlUpdate(version, (MaMlItemInfo) itemInfo, "replace_maml");
                break;
            default:
                String themeAppPackage = PickerActivity.THEME_APP_PACKAGE;
                PickerPreAddUtils.startBackgroundMamlUpdate(version, (MaMlItemInfo) itemInfo, "user_add");
                break;
        }
    }
}
