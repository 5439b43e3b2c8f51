/*
 * Adapts a single-argument Kotlin callback to one of five static handlers on PickerDetailActivity,
 * chosen by the taskId fixed at construction. It casts the argument to the type that handler takes
 * and returns the handler's result.
 */
package com.mi.globalminusscreen.picker.business.detail;

import com.mi.globalminusscreen.base.viewmodel.ViewModelEvent;
import com.mi.globalminusscreen.picker.business.detail.widget.PickerItemContainer;

import kotlin.jvm.functions.Function1;

/**
 * PickerDetailActivity参数触发的Function
 */
public final class DetailFunction implements Function1 {
    public final int taskId;
    public final PickerDetailActivity activity;

    public DetailFunction(PickerDetailActivity activity, int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        // A value of 0 to 3 picks a specific handler, and any other value goes to onFlagChanged.
        // An argument of the wrong type throws ClassCastException.
        switch (taskId) {
            case 0:
                // Unboxing to int throws NullPointerException on null, while case 1 keeps the
                // Integer boxed.
                int intValue = (Integer) obj;
                return PickerDetailActivity.onPositionChanged(activity, intValue);
            case 1:
                Integer num = (Integer) obj;
                return PickerDetailActivity.onStateChanged(activity, num);
            case 2:
                return PickerDetailActivity.onViewModelEvent(activity, (ViewModelEvent) obj);
            case 3:
                return PickerDetailActivity.onItemContainerChanged(activity, (PickerItemContainer) obj);
            default:
                return PickerDetailActivity.onFlagChanged(activity, (Boolean) obj);
        }
    }
}
