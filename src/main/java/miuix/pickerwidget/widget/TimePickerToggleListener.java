/*
 * AM/PM wheel listener. On any value change it moves focus to that wheel and flips isAm whatever
 * the new value is. It then refreshes the AM/PM wheel and reports the time change.
 */
package miuix.pickerwidget.widget;

public final class TimePickerToggleListener implements NumberPicker.OnValueChangeListener {
    public final TimePicker timePicker;

    public TimePickerToggleListener(TimePicker timePicker) {
        this.timePicker = timePicker;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        picker.requestFocus();
        timePicker.isAm = !timePicker.isAm;
        timePicker.updateAmPmPicker();
        timePicker.onTimeChanged();
    }
}
