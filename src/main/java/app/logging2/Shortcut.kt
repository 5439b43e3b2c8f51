/*
 * Carries one ranked search result: its identity and type, plain and HTML labels, how it matched
 * the query, search and usage scores, and the ShortcutAction that opens it plus further actions.
 * It has no behavior beyond value-style equals, hashCode and toString, written by hand so the
 * array fields can be handled. The two arrays are compared by reference in equals but hashed by
 * content, so equal objects still get equal hashes.
 */
package app.logging2

class Shortcut
        (
        val id: String,
        
        val groupId: String,
        
        /** from ShortcutTypes */
        val type: String,
        
        val packageName: String,
        
        val primaryLabel_plain: String,
        val primaryLabel_html: String,
        
        /** match score from query */
        val matchScore: Double,
        val matchedIndices: IntArray,
        val isSubstringMatch: Boolean,
        
        val searchTimesScore: Double,
        val usageTimesScore: Double,
        
        val openAction: ShortcutAction,
        val additionalActions: Array<ShortcutAction>,
        ) {
    
    
    // Every field must match. The Double fields use compareTo, so NaN equals NaN and 0.0 differs
    // from -0.0, which agrees with Double.hashCode.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Shortcut) return false
        if (id != other.id) return false
        if (groupId != other.groupId) return false
        if (type != other.type) return false
        if (packageName != other.packageName) return false
        if (primaryLabel_plain != other.primaryLabel_plain) return false
        if (primaryLabel_html != other.primaryLabel_html) return false
        if (matchScore.compareTo(other.matchScore) != 0) return false
        // This is an identity check: two results holding separate arrays with the same indices are
        // unequal. The same applies to additionalActions.
        if (matchedIndices !== other.matchedIndices) return false
        if (isSubstringMatch != other.isSubstringMatch) return false
        if (searchTimesScore.compareTo(other.searchTimesScore) != 0) return false
        if (usageTimesScore.compareTo(other.usageTimesScore) != 0) return false
        if (openAction != other.openAction) return false
        if (additionalActions !== other.additionalActions) return false
        return true
    }
    
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + groupId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + packageName.hashCode()
        result = 31 * result + primaryLabel_plain.hashCode()
        result = 31 * result + primaryLabel_html.hashCode()
        // secondaryLabel_plain and secondaryLabel_html are always null
        result = 31 * result
        result = 31 * result
        result = 31 * result + matchScore.hashCode()
        result = 31 * result + matchedIndices.contentHashCode()
        result = 31 * result + (if (isSubstringMatch) 1 else 0)
        result = 31 * result + searchTimesScore.hashCode()
        result = 31 * result + usageTimesScore.hashCode()
        result = 31 * result + openAction.hashCode()
        result = 31 * result + additionalActions.contentHashCode()
        return result
    }
    
    // secondaryLabel_plain and secondaryLabel_html are printed as the literal null, and the arrays
    // are printed by content.
    override fun toString(): String {
        return "Shortcut(id=$id, groupId=$groupId, type=$type, packageName=$packageName, primaryLabel_plain=$primaryLabel_plain, primaryLabel_html=$primaryLabel_html, secondaryLabel_plain=${null}, secondaryLabel_html=${null}, matchScore=$matchScore, matchedIndices=${matchedIndices.contentToString()}, isSubstringMatch=$isSubstringMatch, searchTimesScore=$searchTimesScore, usageTimesScore=$usageTimesScore, openAction=$openAction, additionalActions=${additionalActions.contentToString()})"
    }
    
}
