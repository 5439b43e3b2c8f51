/*
 * Lets an int-keyed SparseArray of Parcelable values be written to and rebuilt from a Parcel.
 * writeToParcel flattens the entries into a count, a key array and a value array. The constructor
 * reads those three items back in the same order and re-inserts each pair. Both sides must keep
 * that order, or keys and values end up misaligned.
 */
package miuix.internal.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.customview.view.a_2;

public class ParcelableSparseArray extends SparseArray<Parcelable> implements Parcelable {
    /**
     * Creator required by the Parcelable contract, so the type can be read back from a Parcel.
     */
    public static final Parcelable.Creator<ParcelableSparseArray> CREATOR = new a_2(1);

    /**
     * Rebuilds the array from a parcel produced by writeToParcel. The class loader is handed to
     * readParcelableArray so the stored value classes can be resolved.
     */
    public ParcelableSparseArray(Parcel parcel, ClassLoader classLoader) {
        int size = parcel.readInt();
        int[] keys = new int[size];
        parcel.readIntArray(keys);
        Parcelable[] values = parcel.readParcelableArray(classLoader);
        // Pairs keys and values by position. For example, keys {3, 7} and values {a, b} give
        // put(3, a) and put(7, b).
        for (int i = 0; i < size; i++) {
            put(keys[i], values[i]);
        }
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // Snapshots the entries by index, which in a SparseArray runs in ascending key order, so
        // keys[i] and values[i] always belong to the same entry.
        int size = size();
        int[] keys = new int[size];
        Parcelable[] values = new Parcelable[size];
        for (int i = 0; i < size; i++) {
            keys[i] = keyAt(i);
            values[i] = valueAt(i);
        }
        // The count goes first so the reading constructor can size its key array before calling
        // readIntArray.
        parcel.writeInt(size);
        parcel.writeIntArray(keys);
        parcel.writeParcelableArray(values, flags);
    }
}
