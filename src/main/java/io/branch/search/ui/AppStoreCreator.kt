/*
 * Rebuilds a BranchEntity.AppStore from a parcel by reading its eleven fields in order and passing
 * them to the constructor in that same order. The screenshot count must be read before the loop,
 * and the loop must end before the rating is read.
 */
package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable
import io.branch.search.internal.ui.Entity2
import io.branch.search.ui.BranchEntity.AppStore

class AppStoreCreator : Parcelable.Creator<AppStore> {
    override fun createFromParcel(parcel: Parcel): AppStore {
        val entity: Entity2 = parcel.readParcelable(AppStore::class.java.classLoader)!!
        val title: String = parcel.readString()!!
        val subtitle: String? = parcel.readString()
        val image: Image  = parcel.readParcelable(AppStore::class.java.classLoader)!!
        val screenshotCount: Int = parcel.readInt()
        val screenshots: MutableList<Image> = mutableListOf()
        // For example, a count of 2 reads two images, while 0 or a negative count reads none and
        // leaves the list empty.
        for (i in 0 until screenshotCount) {
            screenshots.add(parcel.readParcelable(AppStore::class.java.classLoader)!!)
        }
        var rating: Float = parcel.readFloat()
        val ratingCount: Long = parcel.readLong()
        val downloadsCount: String = parcel.readString()!!
        val appSizeMB: String = parcel.readString()!!
        val lazySubtitle: String? = parcel.readString()
        // A 0 flag means there is no ad state and no name follows; any other value is followed by
        // an enum name, and valueOf throws on an unknown name.
        val adState: EntityAdState? =
            if (parcel.readInt() == 0) null else EntityAdState.valueOf(parcel.readString()!!)
        return AppStore(
            entity,
            title,
            subtitle,
            image,
            screenshots,
            rating,
            ratingCount,
            downloadsCount,
            appSizeMB,
            lazySubtitle,
            adState,
        )
    }

    override fun newArray(size: Int): Array<AppStore?> = arrayOfNulls(size)
}
