/*
 * Predicate that is true for joined contacts whose name-type data is null or empty.
 */
package io.branch.search.sesame_lite.internal

private object EmptyLabelFilter : (DataImporters.JoinedContact) -> Boolean {
    override fun invoke(contact: DataImporters.JoinedContact): Boolean = contact.nameTypeData.isNullOrEmpty()
}
