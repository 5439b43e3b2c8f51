/*
 * A SearchResultEntity that Android can recreate from a Parcel through CREATOR. Its constructor
 * passes the parcel and BranchLinkResult.CREATOR to the parent constructor.
 */
package io.branch.search.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableResult extends SearchResultEntity {
    /**
     * The Parcelable factory; newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<ParcelableResult> CREATOR = new Parcelable.Creator<ParcelableResult>() {
        @Override
        public ParcelableResult createFromParcel(Parcel in) {
            return new ParcelableResult(in);
        }

        @Override
        public ParcelableResult[] newArray(int size) {
            return new ParcelableResult[size];
        }
    };

    public ParcelableResult(Parcel in) {
        super(in, BranchLinkResult.CREATOR);
    }
}
