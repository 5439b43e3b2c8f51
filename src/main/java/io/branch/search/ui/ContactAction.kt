package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable
import io.branch.search.internal.ui.Entity2

/**
 * Represents an action available for the given contact.
 *
 * @property [actions] an instance of an [Entity2] that can be used to interact with the action.
 * @property [image] an image to represent the action.
 * @property [label] the title of the action, that has been localized.
 */
public class ContactAction internal constructor(
    private val actions: Entity2,
    public val image: Image,
    public val label: String
) : Parcelable {

    /**
     * Writes actions, image, then label; ContactActionCreator must read them in this same order,
     * because a parcel carries no field names.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeParcelable(actions, flags)
            writeParcelable(image, flags)
            writeString(label)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<ContactAction> = ContactActionCreator()
    }
}
