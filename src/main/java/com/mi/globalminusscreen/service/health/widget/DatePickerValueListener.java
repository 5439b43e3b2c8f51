/*
 * Turns a move on one of the delegate's three wheels into a whole-date update. The other two
 * fields come from the delegate's selected calendar. setDate then clamps, updateSpinners refreshes
 * the wheel ranges and notifyDateChanged reports the result, in that order.
 */
package com.mi.globalminusscreen.service.health.widget;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class DatePickerValueListener implements NumberPickerView.OnValueChangeListener {
    public final SpinnerDatePickerDelegate delegate;

    public DatePickerValueListener(SpinnerDatePickerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onValueChange(NumberPickerView picker, int newVal) {
        MethodRecorder.i(11914);
        int year = this.delegate.calendar.get(1);
        int month = this.delegate.calendar.get(2);
        int day = this.delegate.calendar.get(5);
        if (picker == this.delegate.dayPicker) {
            day = newVal;
        } else if (picker == this.delegate.monthPicker) {
            month = newVal;
        } else if (picker == this.delegate.yearPicker) {
            year = newVal;
        } else {
            // A picker other than the three wheels throws IllegalArgumentException and leaves the
            // date unchanged.
            IllegalArgumentException e = new IllegalArgumentException();
            MethodRecorder.o(11914);
            throw e;
        }
        this.delegate.setDate(year, month, day);
        this.delegate.updateSpinners();
        this.delegate.notifyDateChanged();
        MethodRecorder.o(11914);
    }
}
