/*
 * Rebuilds a BranchEntity.RichContent from a parcel by chaining the creators of its parts: a rule
 * entity, a LargeImage, a string, a SourceData and then an optional ad state.
 */
package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable
import io.branch.search.internal.ui.Entity2
import io.branch.search.ui.BranchEntity.RichContent
import io.branch.search.ui.BranchEntity.SourceData
import io.branch.search.ui.Image.LargeImage
import kotlinx.parcelize.parcelableCreator

/**
 * An internal registry class that helps with serialisation.
 *
 */
public class RichContentCreator : Parcelable.Creator<RichContent> {
    override fun createFromParcel(parcel: Parcel): RichContent {
        // These creators are called directly, so each part is read as raw fields with no class
        // name before it, and parcelableCreator fetches SourceData's CREATOR by its type.
        return RichContent(
            Entity2.RuleEntity.CREATOR.createFromParcel(parcel),
            LargeImage.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcelableCreator<SourceData>().createFromParcel(parcel),
            if (parcel.readInt() == 0) null else EntityAdState.valueOf(parcel.readString()!!)
        )
    }

    override fun newArray(size: Int): Array<RichContent?> = arrayOfNulls(size)
}
