/*
 * Holds one imported entry: entity id, package, label, optional description, a score, an icon URI
 * string and a linking JSON string. It has value-style equality over all seven fields. Every field
 * is a String or Double, so unlike the sibling classes there are no arrays and no identity
 * comparisons.
 */
package app.logging2

class ShortcutImportData
        (
        val entityId: String,
        val packageName: String,
        val displayLabel: String,
        val description: String?,
        val score: Double,
        val iconUri: String,
        val linkingJson: String
) {
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShortcutImportData) return false
        if (entityId != other.entityId) return false
        if (packageName != other.packageName) return false
        if (displayLabel != other.displayLabel) return false
        if (description != other.description) return false
        // compareTo treats two NaN scores as equal, which is consistent with Double.hashCode.
        if (score.compareTo(other.score) != 0) return false
        if (iconUri != other.iconUri) return false
        if (linkingJson != other.linkingJson) return false
        return true
    }
    
    override fun hashCode(): Int {
        var result = entityId.hashCode()
        result = 31 * result + packageName.hashCode()
        result = 31 * result + displayLabel.hashCode()
        // A null description hashes as 0.
        result = 31 * result + description.hashCode()
        result = 31 * result + score.hashCode()
        result = 31 * result + iconUri.hashCode()
        result = 31 * result + linkingJson.hashCode()
        return result
    }
    
    override fun toString(): String {
        return "ShortcutImportData(entityId=$entityId, packageName=$packageName, displayLabel=$displayLabel, description=$description, score=$score, iconUri=$iconUri, linkingJson=$linkingJson)"
    }
    
}
