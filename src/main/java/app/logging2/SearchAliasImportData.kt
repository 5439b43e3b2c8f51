/*
 * Immutable record tying a match alias to a package, optional component and priority.
 */
package app.logging2

data class SearchAliasImportData(
    val packageName: String,
    val component: String?,
    val matchAlias: String,
    val displayOverride: String?,
    val sourcePriority: Long
) {
    companion object
}
