/*
 * Restores an Image.AppIcon from a parcel that holds a ComponentName followed by a UserHandle,
 * each resolved with its own class's loader.
 */
package io.branch.search.ui

import android.content.ComponentName
import android.os.Parcel
import android.os.Parcelable
import android.os.UserHandle

/**
 * An internal registry class that helps with serialisation.
 *
 */
public class AppIconCreator : Parcelable.Creator<Image.AppIcon> {
    override fun createFromParcel(parcel: Parcel): Image.AppIcon {
        val componentName = parcel.readParcelable<ComponentName>(
            ComponentName::class.java.classLoader
        )!!
        val userHandle = parcel.readParcelable<UserHandle>(UserHandle::class.java.classLoader)!!
        // Only these two named arguments are passed, so, unlike AppIconFactory, no scope or
        // dispatcher is given, and any other constructor parameters take their defaults.
        return Image.AppIcon(
            componentName = componentName,
            userHandle = userHandle
        )
    }

    override fun newArray(size: Int): Array<Image.AppIcon?> = arrayOfNulls(size)
}
