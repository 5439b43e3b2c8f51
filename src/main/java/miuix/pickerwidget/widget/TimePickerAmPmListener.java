/*
 * Hour wheel listener for TimePicker. In 12-hour view, stepping between 11 and 12 in either
 * direction flips AM/PM and refreshes that wheel. Every change, flip or not, is reported through
 * onTimeChanged.
 */
package miuix.pickerwidget.widget;

public final class TimePickerAmPmListener implements NumberPicker.OnValueChangeListener {
    public final TimePicker timePicker;

    public TimePickerAmPmListener(TimePicker timePicker) {
        this.timePicker = timePicker;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        TimePicker tp = timePicker;
        if (!tp.is24HourView) {
            if((oldVal == 11 && newVal == 12) || (oldVal == 12 && newVal == 11)) {
                tp.isAm = !tp.isAm;
                tp.updateAmPmPicker();
            }
        }
        tp.onTimeChanged();
    }
}
