/*
 * Reacts to a lunar-calendar switch by putting a date picker into or out of lunar mode and storing
 * the new flag on its owner. The two fields hold different classes for each type, and they are
 * cast at every change.
 */
package miuix.preference;

import android.content.Context;
import android.widget.CompoundButton;

import miuix.pickerwidget.widget.DateTimePicker;
import miuix.stretchablewidget.StretchableDatePicker;

// type 0 serves a StretchablePickerPreference, any other a StretchableDatePicker.
public final class LunarModeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Type 0: argument is a StretchablePickerPreference and target a DateTimePicker; otherwise
     * argument is a StretchableDatePicker and target a Context.
     */
    public final Object argument;
    public final Object target;
    public final int type;

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.type) {
            case 0:
                DateTimePicker dateTimePicker = (DateTimePicker) this.target;
                StretchablePickerPreference stretchablePickerPreference = (StretchablePickerPreference) this.argument;
                dateTimePicker.setLunarMode(z);
                // The new flag is passed to updateTimeDisplay directly, so the refresh does not
                // rely on the lunarMode field, which is written only afterward.
                stretchablePickerPreference.updateTimeDisplay(dateTimePicker.getTimeInMillis(), z);
                stretchablePickerPreference.lunarMode = z;
                return;
            default:
                StretchableDatePicker stretchableDatePicker = (StretchableDatePicker) this.argument;
                stretchableDatePicker.dateTimePicker.setLunarMode(z);
                // The Context comes from target, which for this type must be a Context.
                StretchableDatePicker.applyLunarMode(stretchableDatePicker, z, (Context) this.target);
                stretchableDatePicker.lunarMode = z;
                return;
        }
    }

    /**
     * Arguments are type, then argument, then target; a mismatch with the type fails with
     * ClassCastException at the first check change.
     */
    public LunarModeListener(int i, Object argument, Object target) {
        this.type = i;
        this.argument = argument;
        this.target = target;
    }
}
