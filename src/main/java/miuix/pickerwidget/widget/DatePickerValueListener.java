/*
 * Handles a value change on a DatePicker's day, month or year wheel. It copies the committed date
 * into tempDate, shifts or sets the field that wheel owns, then writes the result back with
 * setDate. After that it refreshes the wheels and sends an accessibility event, and it may notify
 * the dialog of the new date.
 */
package miuix.pickerwidget.widget;

import android.view.accessibility.AccessibilityEvent;

import miuix.appcompat.app.GteExpression;
import logging.WidgetLog;

public final class DatePickerValueListener implements NumberPicker.OnValueChangeListener {
    public final DatePicker datePicker;
    public DatePickerValueListener(DatePicker datePicker) {
        this.datePicker = datePicker;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        DatePicker d = datePicker;
        // Starts from currentDate, so each change builds on the committed date rather than on
        // whatever tempDate held before.
        d.tempDate.setSafeTimeInMillis(d.currentDate.getTimeInMillis(), d.lunarMode);
        NumberPicker yearPicker = d.yearPicker;
        if (picker == d.dayPicker) {
            // The wheel delta newVal - oldVal is added, e.g. 10 to 12 adds 2 days. Lunar mode adds
            // to a different field id.
            d.tempDate.add(d.lunarMode ? 10 : 9, newVal - oldVal);
        } else if (picker == d.monthPicker) {
            d.tempDate.add(d.lunarMode ? 6 : 5,
                    newVal - oldVal);
        } else if (picker == yearPicker) {
            // The year is set outright rather than added, because the year wheel's value is the
            // year itself.
            d.tempDate.set(d.lunarMode ? 2 : 1, newVal);
        } else {
            // Only this picker's three wheels are expected here; any other source is rejected.
            throw new IllegalArgumentException();
        }
        // take care of wrapping of days and months to update greater fields
        d.setDate(
                d.tempDate.get(1),
                d.tempDate.get(5),
                d.tempDate.get(9));
        // The year-specific update runs after setDate, so it works on the already updated date.
        if (picker == yearPicker) {
            d.onYearChanged();
        }
        d.updateSpinners();
        d.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        GteExpression l = d.onDateChangedListener;
        // Without a listener there is no callback. Otherwise the dialog is told only when its
        // updateOnChange flag is set.
        if (l != null) {
            final int y = d.getYear();
            final int m = d.getMonth();
            final int v = d.getDayOfMonth();
            WidgetLog appCompatDialogWrapper = l.dialog;
            if (appCompatDialogWrapper.updateOnChange) {
                appCompatDialogWrapper.onDateChanged(y, m, v);
            }
        }
    }
}
