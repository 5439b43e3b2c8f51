/*
 * Recreates DateTimePicker saved state. The SavedState constructor reads its own part first, then
 * the time in millis and a lunar flag are read in that order.
 */
package miuix.pickerwidget.widget;

import android.os.Parcel;
import android.os.Parcelable;

public final class DateTimePickerSavedStateCreator implements Parcelable.Creator<DateTimePicker.SavedState> {

    @Override
    public final DateTimePicker.SavedState createFromParcel(Parcel in) {
        DateTimePicker.SavedState result = new DateTimePicker.SavedState(in);
        result.timeInMillis = in.readLong();
        // Lunar mode is stored as an int, and only 1 counts as true.
        result.lunarMode = in.readInt() == 1;
        return result;
    }

    @Override
    public final DateTimePicker.SavedState[] newArray(int size) {
        return new DateTimePicker.SavedState[size];
    }
}
