/*
 * Keeps a StretchablePickerPreference in step with its DateTimePicker. Each time change is written
 * to the preference's calendar, shown again using the preference's stored lunar mode, and then
 * reported through `notifyChanged`.
 */
package miuix.preference;

import miuix.pickerwidget.widget.DateTimePicker;

public final class StretchablePickerDateTimeListener implements DateTimePicker.OnDateTimeChangedListener {
    public StretchablePickerDateTimeListener(StretchablePickerPreference preference) {
        this.owner = preference;
    }

    public final StretchablePickerPreference owner;

    @Override
    public final void onDateTimeChanged(long timeInMillis) {
        StretchablePickerPreference preference = owner;
        preference.calendar.setTimeInMillis(timeInMillis);
        preference.updateDisplay(timeInMillis, preference.lunarMode);
        preference.notifyChanged();
    }
}
