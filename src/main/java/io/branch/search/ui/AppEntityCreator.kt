/*
 * Restores a BranchEntity.App from a parcel, and each read goes straight into the constructor, so
 * argument order is also read order.
 */
package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable
import io.branch.search.ui.BranchEntity.App

/**
 * An internal registry class that helps with serialisation.
 *
 */
public class AppEntityCreator : Parcelable.Creator<App> {
    override fun createFromParcel(parcel: Parcel): App {
        // Arguments follow App's order: entity actions, title, primary image and package name (all
        // required), then an optional component name and user handle, then the ad state as a 0
        // flag for null or an enum name.
        return App(
            parcel.readParcelable(App::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readParcelable(App::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readParcelable(App::class.java.classLoader),
            parcel.readParcelable(App::class.java.classLoader),
            if (parcel.readInt() == 0) null else EntityAdState.valueOf(parcel.readString()!!)
        )
    }

    override fun newArray(size: Int): Array<App?> = arrayOfNulls(size)
}
