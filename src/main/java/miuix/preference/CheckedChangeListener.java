/*
 * Switches a date picker into or out of lunar mode when a compound button is toggled, and records
 * the new mode on the object that owns the picker. The `kind` value picks which pair of objects
 * `first` and `second` must hold.
 */
package miuix.preference;

import android.content.Context;
import android.widget.CompoundButton;

import miuix.pickerwidget.widget.DateTimePicker;
import miuix.stretchablewidget.StretchableDatePicker;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public CheckedChangeListener(int i, Object first, Object second) {
        this.kind = i;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Kind 0 expects `first` to be a StretchablePickerPreference and `second` a
        // DateTimePicker; any other kind expects a StretchableDatePicker and a Context, and the
        // casts fail otherwise.
        switch (this.kind) {
            case 0:
                DateTimePicker owner = (DateTimePicker)this.second;
                StretchablePickerPreference preference = (StretchablePickerPreference)this.first;
                // The picker changes mode first, so `updateDisplay` receives its current time and
                // the new mode, and the stored flag is set last.
                owner.setLunarMode(isChecked);
                preference.updateDisplay(owner.getTimeInMillis(), isChecked);
                preference.lunarMode = isChecked;
                return;
            default:
                StretchableDatePicker datePicker = (StretchableDatePicker)this.first;
                datePicker.dateTimePicker.setLunarMode(isChecked);
                StretchableDatePicker.updateLunarState(datePicker, isChecked, (Context)this.second);
                datePicker.lunarMode = isChecked;
                return;
        }
    }
}
