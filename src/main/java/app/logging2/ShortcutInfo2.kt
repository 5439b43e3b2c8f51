/*
 * Identifies an app shortcut by package, optional activity, shortcut id, user serial and whether
 * it is dynamic. It acts as a SearchMoreHelper whose source is the idHash string. Equality and
 * hashing cover all six fields.
 */
package app.logging2

import android.content.ComponentName

class ShortcutInfo2
        (
        val packageName: String,
        val activity: ComponentName?,
        val shortcutId: String,
        val userSerial: Long,
        val isDynamic: Boolean,
        val idHash: String
) : SearchMoreHelper() {
    
    // Returns idHash, which is the same convention StandardIntent uses. Both of these
    // SearchMoreHelper subclasses therefore answer source with their hash.
    override val source: String
        get() = idHash
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShortcutInfo2) return false
        if (packageName != other.packageName) return false
        if (activity != other.activity) return false
        if (shortcutId != other.shortcutId) return false
        if (userSerial != other.userSerial) return false
        if (isDynamic != other.isDynamic) return false
        if (idHash != other.idHash) return false
        return true
    }
    
    override fun hashCode(): Int {
        var result = packageName.hashCode()
        // A null activity contributes 0.
        result = 31 * result + (activity?.hashCode() ?: 0)
        result = 31 * result + shortcutId.hashCode()
        result = 31 * result + userSerial.hashCode()
        result = 31 * result + (if (isDynamic) 1 else 0)
        result = 31 * result + idHash.hashCode()
        return result
    }
    
    override fun toString(): String {
        return "ShortcutInfo(packageName=$packageName, activity=$activity, shortcutId=$shortcutId, userSerial=$userSerial, " +
                "isDynamic=$isDynamic, idHash=$idHash)"
    }
    
}
