/*
 * Holds one result container (raw header string, optional image, a list of entities that may
 * contain nulls, and a type string) and carries it across a Parcel. writeToParcel and CREATOR must
 * use the same field order.
 */
package io.branch.search.internal.ui

import android.os.Parcel
import android.os.Parcelable
import io.branch.search.ui.BranchContainer
import io.branch.search.ui.BranchEntity
import io.branch.search.ui.Image

internal data class ContainerImpl(
    private val _header: String?,
    val image: Image?,
    override val content: List<BranchEntity?>,
    override val containerType: String
) : BranchContainer<BranchEntity>, Parcelable {
    /**
     * The header is built once, on first read, from the raw string, which is kept so it can be
     * parceled; it stays null when _header is null.
     */
    override val header: CharSequence? by lazy { _header?.toSpanned() }


    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(_header)
        out.writeParcelable(image, flags)
        // The count goes before the entries so that createFromParcel knows how many to read back,
        // e.g. 3 and then three parcelables. Null entries come back as null.
        out.writeInt(content.size)
        content.forEach { out.writeParcelable(it, flags) }
        out.writeString(containerType)
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<ContainerImpl> = object : Parcelable.Creator<ContainerImpl> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): ContainerImpl {
                return ContainerImpl(
                    _header = parcel.readString(),
                    image = parcel.readParcelable(ContainerImpl::class.java.classLoader),
                    content = List(parcel.readInt()) {
                        // Entries are read back as plain Parcelable. Because of type erasure, the
                        // cast to List<BranchEntity?> does not check each element.
                        parcel.readParcelable<Parcelable>(ContainerImpl::class.java.classLoader)
                    } as List<BranchEntity?>,
                    containerType = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ContainerImpl?> = arrayOfNulls(size)
        }
    }
}
