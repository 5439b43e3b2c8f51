/*
 * Rebuilds an Image.Shortcut from a Parcel by reading the package name, user handle and shortcut
 * id in order, then calling createShortcut.
 */
package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable
import android.os.UserHandle

internal class ImageShortcutCreator : Parcelable.Creator<Image.Shortcut> {
    /**
     * Read from parcel.
     */
    override fun createFromParcel(parcel: Parcel): Image.Shortcut = Image.Shortcut.PARCELER.run {
        // Each read is asserted non-null, so a missing value throws NullPointerException.
        val packageName = parcel.readString()!!
        val userHandle = parcel.readParcelable<UserHandle>(UserHandle::class.java.classLoader)!!
        val shortcutId = parcel.readString()!!
        createShortcut(packageName, userHandle, shortcutId)
    }

    /**
     * Return an array.
     */
    override fun newArray(size: Int): Array<Image.Shortcut?> {
        return arrayOfNulls(size)
    }
}
