/*
 * Parcelable creator that rebuilds DropDownPreference.SavedState from a parcel and allocates
 * arrays of that exact type.
 */
package miuix.preference;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.Creator {

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new DropDownPreference.SavedState(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new DropDownPreference.SavedState[i];
    }
}
