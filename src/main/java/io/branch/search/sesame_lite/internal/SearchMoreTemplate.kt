/*
 * An ObjectBox entity describing a "search more" target: its package, optional component, label,
 * icon URI, intent URI template, and whether the target is an app intent. A rowId of 0 marks an
 * object that has not been stored yet.
 */
package io.branch.search.sesame_lite.internal

import androidx.annotation.RestrictTo
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
@RestrictTo(RestrictTo.Scope.LIBRARY)
data class SearchMoreTemplate(
    @Id var rowId: Long = 0,
    var type: String = "",
    var packageName: String = "",
    var component: String? = null,
    var label: String = "",
    var iconUri: String = "",
    var intentUriTemplate: String = "",
    var isAppIntent: Boolean = false
) {
    /**
     * Prints every property in declaration order; a null component appears as the text null.
     */
    override fun toString(): String {
        return buildString {
            append("SearchMoreTemplate(")
            append("rowId=").append(rowId)
            append(", type=").append(type)
            append(", packageName=").append(packageName)
            append(", component=").append(component)
            append(", label=").append(label)
            append(", iconUri=").append(iconUri)
            append(", intentUriTemplate=").append(intentUriTemplate)
            append(", isAppIntent=").append(isAppIntent)
            append(")")
        }
    }
}
