// Stand-in for the maker's miuix saved click-view state (q_2 as its callers name it): the clicked view's blend
// layers (a), copied through a Parcel; ListenerAdapter's OS3 open animation hands them to j_2.m on the scroll view.
package miuix.core.util;

import android.os.Parcel;
import android.os.Parcelable;

public class q_2 implements Parcelable {
    public final BlendColors a;

    public q_2(Parcel in) {
        int[] colors = in.createIntArray();
        int[] modes = in.createIntArray();
        a = colors == null ? null : new BlendColors(colors, modes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeIntArray(a == null ? null : a.a);
        out.writeIntArray(a == null ? null : a.b);
    }
}
