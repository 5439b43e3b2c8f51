/*
 * Routes one callback value to one of five static handlers on PickerDetailActivity, picked by the
 * id fixed at construction. Each instance is a single Function1 for the activity, and invoke casts
 * its argument to the type the chosen handler takes and returns that handler's result.
 */
package com.mi.globalminusscreen.picker.business.detail;

import com.mi.globalminusscreen.picker.business.detail.widget.PickerItemContainer;

import kotlin.jvm.functions.Function1;

/** Forwards a callback value to the activity handler chosen by id. */
public final class PickerDetailDispatcher implements Function1 {
    public final PickerDetailActivity callback;
    public final int id;

    public PickerDetailDispatcher(PickerDetailActivity pickerDetailActivity, int id) {
        this.id = id;
        this.callback = pickerDetailActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // Ids 0 to 3 each select one handler. Any other id, negative ones included, reaches
        // onLoadingChanged, so its argument must be a Boolean or the cast throws
        // ClassCastException.
        switch (this.id) {
            case 0:
                // This is the only case that unboxes the argument, so a null here throws
                // NullPointerException. The other cases pass the boxed value on.
                return PickerDetailActivity.onPageSelected(this.callback, ((Integer) obj).intValue());
            case 1:
                return PickerDetailActivity.onCountChanged(this.callback, (Integer) obj);
            case 2:
                return PickerDetailActivity.onViewModelEvent(this.callback, (com.mi.globalminusscreen.base.viewmodel.ViewModelEvent) obj);
            case 3:
                return PickerDetailActivity.onItemContainerClick(this.callback, (PickerItemContainer) obj);
            default:
                return PickerDetailActivity.onLoadingChanged(this.callback, (Boolean) obj);
        }
    }
}
