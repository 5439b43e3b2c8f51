package io.branch.search.ui

import android.os.Parcelable

/**
 * Represents a [BranchEntity] that can contain a collection of content.
 * This is particularly useful when multiple results are grouped under an it.
 */
public interface BranchContainer<T : BranchEntity> : Parcelable {
    /** Header for the card. */
    public val header: CharSequence?

    /** A string representing the type of container. */
    public val containerType: String

    /** Represents a tile in the grid result card. */
    @Suppress("UndocumentedPublicProperty")
    public val content: List<T?>
}
