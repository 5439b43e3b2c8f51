/*
 * Wraps the activity's static handleViewState as a Kotlin one-argument function. Each call passes
 * its argument to the activity as a ViewModelState and returns Unit.
 */
package com.mi.globalminusscreen.picker.business.list;

import com.mi.globalminusscreen.base.viewmodel.ViewModelState;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class PickerListStateObserver implements Function1 {
    public final PickerListActivity $activity;

    public PickerListStateObserver(PickerListActivity pickerListActivity) {
        this.$activity = pickerListActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast without a check, so any value that is not a ViewModelState throws
        // ClassCastException.
        PickerListActivity.handleViewState(this.$activity, (ViewModelState) obj);
        return Unit.INSTANCE;
    }
}
