/*
 * Runnable that calls one of two static binding methods of PickerGadgetDetailAdapter for one
 * shortcuts holder and gadget item. The constructor used fixes which one runs: the overload taking
 * the adapter first sets type 0 and binds the placeholder preview, and the overload taking the
 * gadget item first sets type 1 and binds the loaded preview.
 */
package com.mi.globalminusscreen.picker.business.detail.adapter;

import com.mi.globalminusscreen.widget.entity.GadgetItem;

public final class GadgetShortcutTask implements Runnable {
    // 0 或 1，由所用的构造方法决定，run() 据此选择绑定方法
    public final int taskType;
    public final PickerGadgetDetailAdapter adapter;
    public final PickerGadgetDetailAdapter.ShortcutsHolder holder;
    public final GadgetItem gadgetItem;

    public GadgetShortcutTask(PickerGadgetDetailAdapter pickerGadgetDetailAdapter, PickerGadgetDetailAdapter.ShortcutsHolder shortcutsHolder, GadgetItem gadgetItem) {
        this.taskType = 0;
        this.adapter = pickerGadgetDetailAdapter;
        this.holder = shortcutsHolder;
        this.gadgetItem = gadgetItem;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Type 0 binds the placeholder preview; the default branch, reached with type 1, binds the
        // loaded preview.
        switch (this.taskType) {
            case 0:
                PickerGadgetDetailAdapter.ShortcutsHolder shortcutsHolder = this.holder;
                PickerGadgetDetailAdapter.bindPlaceholderPreview(this.adapter, shortcutsHolder, this.gadgetItem);
                return;
            default:
                PickerGadgetDetailAdapter.bindLoadedPreview(this.adapter, this.holder, this.gadgetItem);
                return;
        }
    }

    /**
     * Only the argument order tells this constructor from the first one, so passing the adapter
     * first would select the placeholder binding instead.
     */
    public GadgetShortcutTask(GadgetItem gadgetItem, PickerGadgetDetailAdapter pickerGadgetDetailAdapter, PickerGadgetDetailAdapter.ShortcutsHolder shortcutsHolder) {
        this.taskType = 1;
        this.gadgetItem = gadgetItem;
        this.adapter = pickerGadgetDetailAdapter;
        this.holder = shortcutsHolder;
    }
}
