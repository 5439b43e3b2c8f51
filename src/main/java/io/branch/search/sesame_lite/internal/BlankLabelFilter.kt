package io.branch.search.sesame_lite.internal

import app.search11.JoinedContact

/**
 * Matches [JoinedContact] items whose name data is null or empty.
 */
internal object BlankLabelFilter : ((JoinedContact) -> Boolean) {
    override fun invoke(contact: JoinedContact): Boolean {
        // Names made only of whitespace still pass this filter.
        return contact.nameTypeData.isNullOrEmpty()
    }
}
