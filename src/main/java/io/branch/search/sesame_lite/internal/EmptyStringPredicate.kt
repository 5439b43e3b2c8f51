/*
 * Stateless predicate that is true when a JoinedContact's nameTypeData is null or empty.
 */
package io.branch.search.sesame_lite.internal

import app.search11.JoinedContact

internal object EmptyStringPredicate : (JoinedContact) -> Boolean {

    override fun invoke(joinedContact: JoinedContact): Boolean {
        return joinedContact.nameTypeData.isNullOrEmpty()
    }
}
