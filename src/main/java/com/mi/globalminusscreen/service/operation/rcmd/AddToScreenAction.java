/*
 * Adapts a picker bounds callback into a call to BaseRequestCallback.e with the stored context and
 * the item wrapped in an IxbeNoItem; the supplied Rect is not read. The mode fixed at construction
 * picks the integer passed: 1 for mode 0, 2 for any other mode.
 */
package com.mi.globalminusscreen.service.operation.rcmd;

import android.content.Context;
import android.graphics.Rect;

import com.mi.globalminusscreen.picker.base.PickerRectCallback;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;

import app.picker4.IxbeNoItem;

public final class AddToScreenAction implements PickerRectCallback {
    @Override
    public void applyBounds(Rect rect) {
        // CountLimitCallback builds mode 0 outside desk mode and mode 1 in desk mode, so the 1 or
        // 2 passed here matches the type it used for BaseRequestCallback.d.
        switch (this.mode) {
            case 0:
                com.bumptech.glide.BaseRequestCallback.e(this.context, 1, new IxbeNoItem(this.itemInfo));
                return;
            default:
                com.bumptech.glide.BaseRequestCallback.e(this.context, 2, new IxbeNoItem(this.itemInfo));
                return;
        }
    }

    public final int mode;
    public final Context context;
    public final MaMlItemInfo itemInfo;

    public AddToScreenAction(int mode, Context context, MaMlItemInfo itemInfo) {
        this.mode = mode;
        this.context = context;
        this.itemInfo = itemInfo;
    }
}
