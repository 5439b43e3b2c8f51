/*
 * Value listener that ignores which wheel moved and its values, and simply tells the TimePicker
 * its time changed.
 */
package miuix.pickerwidget.widget;

public final class TimePickerRefreshListener implements NumberPicker.OnValueChangeListener {
    public final TimePicker timePicker;

    public TimePickerRefreshListener(TimePicker timePicker) {
        this.timePicker = timePicker;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        timePicker.onTimeChanged();
    }
}
