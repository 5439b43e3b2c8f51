/*
 * Rebuilds an Image.GroupIcons from a parcel by reading four images for the top-left, top-right,
 * bottom-left and bottom-right slots.
 */
package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable
import io.branch.search.ui.Image.GroupIcons

class GroupIconsCreator : Parcelable.Creator<GroupIcons> {
    override fun createFromParcel(parcel: Parcel): GroupIcons {
        // GroupIcons.writeToParcel writes all four icons, none of them null, in this order.
        val topLeft = parcel.readParcelable<Image>(Image.AppIcon::class.java.classLoader)!!
        // All four reads use Image.AppIcon's class loader to resolve whichever Image subtype was
        // written, and a null slot throws NullPointerException at the !!.
        val topRight = parcel.readParcelable<Image>(Image.AppIcon::class.java.classLoader)!!
        val bottomLeft = parcel.readParcelable<Image>(Image.AppIcon::class.java.classLoader)!!
        val bottomRight = parcel.readParcelable<Image>(Image.AppIcon::class.java.classLoader)!!
        return GroupIcons(
            topLeft,
            topRight,
            bottomLeft,
            bottomRight,
        )
    }

    override fun newArray(size: Int): Array<GroupIcons?> = arrayOfNulls(size)
}
