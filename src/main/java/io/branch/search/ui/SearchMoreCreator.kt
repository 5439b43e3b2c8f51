package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable
import io.branch.search.internal.ui.Entity2
import io.branch.search.ui.BranchEntity.SearchMore

/**
 * An internal registry class that helps with serialisation.
 *
 */
public class SearchMoreCreator : Parcelable.Creator<SearchMore> {
    override fun createFromParcel(parcel: Parcel): SearchMore {
        val entity: Entity2 = parcel.readParcelable(SearchMore::class.java.classLoader)!!
        val url: String = parcel.readString()!!
        val image: Image = parcel.readParcelable(SearchMore::class.java.classLoader)!!
        // The parcel holds url (the title) before image, the constructor's order; keep the reads
        // in parcel order.
        return SearchMore(
            entity,
            url,
            image
		)
    }

    override fun newArray(size: Int): Array<SearchMore?> = arrayOfNulls(size)
}
