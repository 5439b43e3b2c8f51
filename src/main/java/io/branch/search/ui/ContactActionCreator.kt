package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable
import io.branch.search.internal.ui.Entity2

class ContactActionCreator : Parcelable.Creator<ContactAction> {
    override fun createFromParcel(parcel: Parcel): ContactAction {
        // Read in ContactAction.writeToParcel's order: actions, image, then label.
        val actions = parcel.readParcelable<Entity2>(Entity2::class.java.classLoader)!!
        val image = parcel.readParcelable<Image>(Image::class.java.classLoader)!!
        val label = parcel.readString()!!
        return ContactAction(actions, image, label)
    }

    override fun newArray(size: Int): Array<ContactAction?> = arrayOfNulls(size)
}
