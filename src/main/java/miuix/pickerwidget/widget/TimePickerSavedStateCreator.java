/*
 * Rebuilds TimePicker saved state from a parcel. All field reading is left to the SavedState
 * parcel constructor, and newArray makes typed arrays.
 */
package miuix.pickerwidget.widget;

import android.os.Parcel;
import android.os.Parcelable;

public final class TimePickerSavedStateCreator implements Parcelable.Creator<TimePicker.SavedState> {

    @Override
    public final TimePicker.SavedState createFromParcel(Parcel in) {
        return new TimePicker.SavedState(in);
    }

    @Override
    public final TimePicker.SavedState[] newArray(int size) {
        return new TimePicker.SavedState[size];
    }
}
