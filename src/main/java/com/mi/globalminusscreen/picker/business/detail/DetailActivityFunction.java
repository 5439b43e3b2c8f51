/*
 * Adapts a Kotlin Function1 to one of five static PickerDetailActivity handlers, chosen by type,
 * and returns whatever that handler returns. The argument is cast according to type: an Integer
 * view id, an Integer position, a ViewModelEvent, a PickerItemContainer, or a Boolean. A
 * mismatched argument throws ClassCastException.
 */
package com.mi.globalminusscreen.picker.business.detail;

import com.mi.globalminusscreen.base.viewmodel.ViewModelEvent;
import com.mi.globalminusscreen.picker.business.detail.widget.PickerItemContainer;

import kotlin.jvm.functions.Function1;

    public final class DetailActivityFunction implements Function1 {
        // selects which activity handler receives the value
        public final int type;
        /**
         * Passed as the first argument to every handler.
         */
        public final PickerDetailActivity activity;

        public DetailActivityFunction(final PickerDetailActivity activity, final int type) {
            this.type = type;
            this.activity = activity;
        }

        @Override
        public final Object invoke(final Object o) {
            switch (type) {
                case 0: {
                    // Unboxing here throws NullPointerException if the argument is null.
                    final int viewId = (Integer) o;
                    return PickerDetailActivity.onViewClick(activity, viewId);
                }
                case 1:
                    return PickerDetailActivity.onPositionChanged(activity, (Integer) o);
                case 2:
                    return PickerDetailActivity.handleViewModelEvent(activity, (ViewModelEvent) o);
                case 3:
                    return PickerDetailActivity.onItemContainerReady(activity, (PickerItemContainer) o);
                // Reached for every type other than 0–3, including negative values.
                default:
                    return PickerDetailActivity.onVisibilityChanged(activity, (Boolean) o);
            }
        }
    }
