/*
 * An ObjectBox entity for one searchable alias. It holds a display string and its normalized match
 * form, tied to an item by idHash and tagged with a numeric source code. It can also carry a
 * display override and a base score, and two getters derive the text to show and the
 * remote-or-overridden flag.
 */
package io.branch.search.sesame_lite.internal

import androidx.annotation.RestrictTo
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Transient
import io.objectbox.annotation.Uid

@Entity
@RestrictTo(RestrictTo.Scope.LIBRARY)
data class SearchAlias(
    @Id var rowId: Long = 0,
    var idHash: String = "",
    var source: Long = -1,
    @Uid var matchDisplay: String = "",
    @Uid var matchNormalized: String = "",
    var displayOverride: String? = null,
    var baseScore: Int? = null
) {

    // Sources ending in 1 are the *_ORIG variants.
    val isRemoteOrOverridden: Boolean
        get() = source % 1000 == 1L || (displayOverride?.length == matchDisplay.length)

    /**
     * Uses displayOverride only when it is non-null and non-empty, and otherwise falls back to
     * matchDisplay.
     */
    val displayText: String
        get() {
            val overrideText = displayOverride
            return if (overrideText.isNullOrEmpty()) matchDisplay else overrideText
        }

    /**
     * The *_ORIG codes are their base code plus one, so source % 1000 == 1 matches them: 1001 %
     * 1000 = 1 and 5001 % 1000 = 1. SRC_REMOTE_OVERRIDE gives 9000 % 1000 = 0, so it does not pass
     * that test.
     */
    companion object {

        @Transient
        val SRC_REMOTE_ALT: Long = 1000

        @Transient
        val SRC_REMOTE_ALT_ORIG: Long = 1001

        @Transient
        @JvmStatic
        val SRC_AUTO_GEN: Long = 5000

        @Transient
        val SRC_AUTO_GEN_ORIG: Long = 5001

        @Transient
        val SRC_REMOTE_OVERRIDE: Long = 9000
    }

    override fun toString(): String {
        return "SearchAlias(rowId=$rowId, idHash=$idHash, source=$source, matchDisplay=$matchDisplay, " +
                "matchNormalized=$matchNormalized, displayOverride=$displayOverride, baseScore=$baseScore)"
    }
}
