/*
 * Parcelable creator that rebuilds BottomSheetBehavior.SavedState from a parcel, passing the given
 * class loader or null, and allocates typed arrays of it.
 */
package miuix.bottomsheet;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return new BottomSheetBehavior.SavedState(parcel, classLoader);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new BottomSheetBehavior.SavedState(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new BottomSheetBehavior.SavedState[i];
    }
}
