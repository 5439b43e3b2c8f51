/*
 * Restores a BranchEntity.Group from a parcel by reading the group entity, url, title, the
 * four-icon GroupIcons and an optional ad state, in that order.
 */
package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable
import io.branch.search.internal.ui.Entity2
import io.branch.search.ui.BranchEntity.Group
import io.branch.search.ui.Image.GroupIcons

/**
 * An internal registry class that helps with serialisation.
 *
 */
public class GroupCreator : Parcelable.Creator<Group> {
    override fun createFromParcel(parcel: Parcel): Group {
        // The entity and the icons are both read through their CREATOR directly, so the parcel
        // must hold their raw fields with no class name before them.
        val entity: Entity2.GroupEntity = Entity2.GroupEntity.CREATOR.createFromParcel(parcel)
        val url: String = parcel.readString()!!
        val title: String = parcel.readString()!!
        val icons: GroupIcons = Image.GroupIcons.CREATOR.createFromParcel(parcel)
        return Group(
            entity,
            url,
            title,
            icons,
            if (parcel.readInt() == 0) null else EntityAdState.valueOf(parcel.readString()!!)
        )
    }

    override fun newArray(size: Int): Array<Group?> = arrayOfNulls(size)
}
