/*
 * Wraps the activity as a Kotlin one-argument function. Each invoke casts its argument to
 * ViewModelEvent, which throws ClassCastException for any other type, passes it to handleLoadState
 * and returns Unit.
 */
package com.mi.globalminusscreen.picker.business.list;

import com.mi.globalminusscreen.base.viewmodel.ViewModelEvent;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class PickerListStateConsumer implements Function1 {
    public final PickerListActivity activity;

    public PickerListStateConsumer(PickerListActivity pickerListActivity) {
        this.activity = pickerListActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        this.activity.handleLoadState((ViewModelEvent) obj);
        return Unit.INSTANCE;
    }
}
