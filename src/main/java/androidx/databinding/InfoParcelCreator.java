package androidx.databinding;

import android.os.Parcel;
import android.os.Parcelable;

import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.disaster.DisasterInfo;

/**
 * The Parcelable creators of ItemInfo (kind 21) and DisasterInfo (kind 26) in one class; the kind
 * picks which record is read.
 */
public final class InfoParcelCreator implements Parcelable.Creator {
    public final int kind;

    public InfoParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind == 21) {
            return new ItemInfo(parcel);
        }
        return new DisasterInfo(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        if (kind == 21) {
            return new ItemInfo[size];
        }
        return new DisasterInfo[size];
    }
}
