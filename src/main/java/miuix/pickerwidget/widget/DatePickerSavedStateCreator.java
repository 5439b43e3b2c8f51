/*
 * Rebuilds DatePicker saved state from a parcel. All field reading is left to the SavedState
 * parcel constructor, and newArray makes typed arrays.
 */
package miuix.pickerwidget.widget;

import android.os.Parcel;
import android.os.Parcelable;

public final class DatePickerSavedStateCreator implements Parcelable.Creator<DatePicker.SavedState> {
    @Override
    public final DatePicker.SavedState createFromParcel(Parcel in) {
        return new DatePicker.SavedState(in);
    }

    @Override
    public final DatePicker.SavedState[] newArray(int size) {
        return new DatePicker.SavedState[size];
    }
}
