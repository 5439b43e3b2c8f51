/*
 * Ad result that adds no fields of its own. Both constructors defer to the parent, and the
 * Parcelable creator rebuilds it from a parcel.
 */
package io.branch.search.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.UserHandle;

import org.json.JSONObject;

public class BranchAdResult extends SearchEntity {

    public BranchAdResult(JSONObject jsonObject,
                   String packageName,
                   String adState,
                   Integer score,
                   String description,
                   String imageUrl,
                   UserHandle userHandle,
                   SearchResultKind resultKind,
                   String requestId) {
        // The parent takes the result kind before the user handle, which is the reverse of this
        // constructor's parameter order.
        super(
            jsonObject, packageName, adState, score, description, imageUrl,
            resultKind, userHandle, requestId);
    }

    public BranchAdResult(Parcel in) {
        super(in);
    }

    /**
     * BranchLocalAppResult passes this creator to its parent when it is read back from a parcel.
     */
    public static final Parcelable.Creator<BranchAdResult> CREATOR =
        new Parcelable.Creator<BranchAdResult>() {
            public BranchAdResult createFromParcel(Parcel in) {
                return new BranchAdResult(in);
            }

            public BranchAdResult[] newArray(int size) {
                return new BranchAdResult[size];
            }
        };
}
