/*
 * On every picker change, stores the new time in the preference's calendar and refreshes its time
 * text using the preference's current lunar flag. It then calls the preference's n method.
 */
package miuix.preference;

import miuix.pickerwidget.widget.DateTimePicker;

public final class StretchablePickerChangeListener implements DateTimePicker.OnDateTimeChangedListener {
    public final StretchablePickerPreference preference;

    public StretchablePickerChangeListener(StretchablePickerPreference stretchablePickerPreference) {
        this.preference = stretchablePickerPreference;
    }

    @Override // miuix.pickerwidget.widget.DateTimePicker.OnDateTimeChangedListener
    public final void onDateTimeChanged(long j) {
        this.preference.calendar.setTimeInMillis(j);
        StretchablePickerPreference stretchablePickerPreference = this.preference;
        // The stored lunarMode is read here, so the text follows whatever LunarModeListener last
        // wrote to it.
        stretchablePickerPreference.updateTimeDisplay(j, stretchablePickerPreference.lunarMode);
        this.preference.n();
    }
}
