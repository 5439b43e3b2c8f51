/*
 * Adapts static callbacks on PickerDetailActivity to a single Kotlin Function1 type: invoke casts
 * its argument to the type the chosen callback expects and returns that callback's result, with
 * the stored activity passed first.
 */
package com.mi.globalminusscreen.picker.business.detail;

import com.mi.globalminusscreen.base.viewmodel.ViewModelState;
import com.mi.globalminusscreen.picker.business.detail.widget.PickerItemContainer;

import kotlin.jvm.functions.Function1;

public final class PickerDetailFunction implements Function1 {
    public final PickerDetailActivity activity;
    /**
     * Selects the callback: 0 through 3 map to distinct callbacks, and any other value falls to
     * the Boolean one.
     */
    public final int mode;
    public PickerDetailFunction(PickerDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity=activity;
    }
    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                // Unboxing here means a null argument throws NullPointerException, whereas mode 1
                // hands the boxed Integer, possibly null, through unchanged.
                int intValue = ((Integer) obj).intValue();
                return PickerDetailActivity.onIntValue(activity, intValue);
            case 1:
                return PickerDetailActivity.onIntegerValue(activity, (Integer) obj);
            case 2:
                return PickerDetailActivity.onViewModelState(activity, (ViewModelState) obj);
            case 3:
                return PickerDetailActivity.onItemContainer(activity, (PickerItemContainer) obj);
            // Reached for every mode outside 0 to 3, e.g. 4 or -1.
            default:
                return PickerDetailActivity.onBooleanValue(activity, (Boolean) obj);
        }
    }
}
