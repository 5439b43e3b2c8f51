/*
 * Restores a BranchEntity.AutoSuggestion from a parcel by reading a suggestion entity, a string
 * and then a parcelable.
 */
package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable
import io.branch.search.internal.ui.Entity2
import io.branch.search.ui.BranchEntity.AutoSuggestion

class AutoSuggestionCreator : Parcelable.Creator<AutoSuggestion>  {
    override fun createFromParcel(parcel: Parcel): AutoSuggestion {
        // The entity is read through its CREATOR directly, so the parcel holds no class name
        // before it, unlike the final readParcelable.
        return AutoSuggestion(
            Entity2.SuggestionEntity.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readParcelable(AutoSuggestion::class.java.classLoader)!!
        )
    }

    override fun newArray(size: Int): Array<AutoSuggestion?> = arrayOfNulls(size)
}
