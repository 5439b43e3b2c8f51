/*
 * Rebuilds MultiChoicePreferenceCategory.SavedState from a Parcel and allocates typed arrays of
 * it, as Android requires when unparcelling saved state.
 */
package miuix.preference;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new MultiChoicePreferenceCategory.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array has the requested length with every element null, ready for the framework to
        // fill.
        return new MultiChoicePreferenceCategory.SavedState[size];
    }
}
