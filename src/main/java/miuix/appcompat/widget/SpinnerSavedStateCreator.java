/*
 * Recreates Spinner saved state from a parcel: the base constructor reads its part first, then one
 * more byte gives the focus flag, nonzero meaning focused.
 */
package miuix.appcompat.widget;

import android.os.Parcel;
import android.os.Parcelable;

public final class SpinnerSavedStateCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      Spinner.SavedState state = new Spinner.SavedState(parcel);
      state.hasFocus = parcel.readByte() != 0;
      return state;
   }

   @Override
   public final Object[] newArray(int size) {
      return new Spinner.SavedState[size];
   }
}
