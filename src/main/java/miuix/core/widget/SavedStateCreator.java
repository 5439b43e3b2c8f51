/*
 * Rebuilds NestedScrollView.SavedState from a parcel, reading the scroll position only after the
 * state's constructor has read its part.
 */
package miuix.core.widget;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.Creator {

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        NestedScrollView.SavedState savedState = new NestedScrollView.SavedState(parcel);
        savedState.scrollPosition = parcel.readInt();
        return savedState;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Array of i slots, all null.
        return new NestedScrollView.SavedState[i];
    }
}
