/*
 * Adapts five PickerDetailActivity handlers to a single Kotlin one-argument function type, picking
 * the handler by the action code fixed at construction. The argument is cast to the type that
 * handler expects, and the handler's result is returned unchanged.
 */
package com.mi.globalminusscreen.picker.business.detail;

import com.mi.globalminusscreen.base.viewmodel.ViewModelEvent;
import com.mi.globalminusscreen.picker.business.detail.widget.PickerItemContainer;

public final class PickerDetailCallback implements kotlin.jvm.functions.Function1 {
    public final PickerDetailActivity activity;

    /**
     * Codes 0 to 3 each select one handler; any other value, not just 4, falls through to
     * onFlagChanged.
     */
    public final int action;

    public PickerDetailCallback(PickerDetailActivity pickerDetailActivity, int action) {
        this.action = action;
        this.activity = pickerDetailActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.action) {
            case 0:
                // The argument is unboxed here, so a null Integer throws NullPointerException,
                // while action 1 passes the Integer on as is.
                return PickerDetailActivity.onIndexChanged(this.activity, ((Integer) obj).intValue());
            case 1:
                return PickerDetailActivity.onValueChanged(this.activity, (Integer) obj);
            case 2:
                return PickerDetailActivity.onViewModelEvent(this.activity, (ViewModelEvent) obj);
            case 3:
                return PickerDetailActivity.onItemContainer(this.activity, (PickerItemContainer) obj);
            default:
                return PickerDetailActivity.onFlagChanged(this.activity, (Boolean) obj);
        }
    }
}
