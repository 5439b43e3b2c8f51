/*
 * Restores an Image.Shortcut from a parcel that holds a package name, a user handle and a shortcut
 * id, in that order.
 */
package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable
import android.os.UserHandle

class ShortcutImageCreator : Parcelable.Creator<Image.Shortcut> {
    override fun createFromParcel(parcel: Parcel): Image.Shortcut {
        val packageName = parcel.readString()!!
        val handle = parcel.readParcelable<UserHandle>(UserHandle::class.java.classLoader)!!
        val shortcutId = parcel.readString()!!
        // Building through the factory gives the image the shared app scope and IO dispatcher,
        // since the parcel holds neither.
        return ShortcutImageFactory.createShortcutImage(packageName, handle, shortcutId)
    }

    override fun newArray(size: Int): Array<Image.Shortcut?> = arrayOfNulls(size)
}
