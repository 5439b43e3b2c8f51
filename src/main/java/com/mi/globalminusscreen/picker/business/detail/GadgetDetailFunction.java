/*
 * Adapts a Kotlin Function1 to a PickerGadgetDetailActivity handler: type 0 treats the argument as
 * an Integer view id, and every other type treats it as a ViewModelEvent.
 */
package com.mi.globalminusscreen.picker.business.detail;

import com.mi.globalminusscreen.base.viewmodel.ViewModelEvent;

import kotlin.jvm.functions.Function1;

    public final class GadgetDetailFunction implements Function1 {
        // selects which activity handler receives the value
        public final int type;
        public final PickerGadgetDetailActivity activity;

        public GadgetDetailFunction(final PickerGadgetDetailActivity activity, final int type) {
            this.type = type;
            this.activity = activity;
        }

        @Override
        public final Object invoke(final Object o) {
            switch (type) {
                case 0: {
                    // A null argument fails here with NullPointerException when the Integer is
                    // unboxed.
                    final int viewId = (Integer) o;
                    return PickerGadgetDetailActivity.handleViewClick(activity, viewId);
                }
                default:
                    return PickerGadgetDetailActivity.handleViewModelEvent(activity, (ViewModelEvent) o);
            }
        }
    }
