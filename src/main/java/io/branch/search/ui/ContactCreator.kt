/*
 * Rebuilds a BranchEntity.Contact from a parcel by reading the entity, title and image, then a
 * count and that many ContactAction records.
 */
package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable
import io.branch.search.internal.ui.Entity2
import io.branch.search.ui.BranchEntity.Contact

class ContactCreator : Parcelable.Creator<Contact> {
    override fun createFromParcel(parcel: Parcel): Contact {
        val entity: Entity2 = parcel.readParcelable(Contact::class.java.classLoader)!!
        val title: String = parcel.readString()!!
        val image: Image = parcel.readParcelable(Contact::class.java.classLoader)!!
        val actionsCount: Int = parcel.readInt()
        val actions: ArrayList<ContactAction> = ArrayList()
        // Each action is read through ContactAction.CREATOR with no class-name prefix, so a count
        // of 3 reads three actions and a count of 0 leaves the list empty.
        for (i in 0 until actionsCount) {
            actions.add(ContactAction.CREATOR.createFromParcel(parcel))
        }
        return Contact(
            entity,
            title,
            image,
            actions
        )
    }

    override fun newArray(size: Int): Array<Contact?> = arrayOfNulls(size)
}
