/*
 * Unparcels BadgeView.SavedState: the SavedState constructor reads from the parcel first, then
 * three ints follow in a fixed order (visible, dot mode, badge number), and the writing side must
 * use the same order.
 */
package miuix.appcompat.widget;

import android.os.Parcel;
import android.os.Parcelable;

public final class BadgeSavedStateCreator implements Parcelable.ClassLoaderCreator {
    @Override
    public BadgeView.SavedState createFromParcel(Parcel parcel) {
        BadgeView.SavedState state = new BadgeView.SavedState(parcel);
        // Any nonzero int reads as true.
        state.visible = parcel.readInt() != 0;
        state.dotMode = parcel.readInt() != 0;
        state.number = parcel.readInt();
        return state;
    }

    @Override
    public BadgeView.SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
        BadgeView.SavedState state = new BadgeView.SavedState(parcel, classLoader);
        state.visible = parcel.readInt() != 0;
        state.dotMode = parcel.readInt() != 0;
        state.number = parcel.readInt();
        return state;
    }

    @Override
    public BadgeView.SavedState[] newArray(int i) {
        // Only allocates the array; every slot starts null.
        return new BadgeView.SavedState[i];
    }
}
