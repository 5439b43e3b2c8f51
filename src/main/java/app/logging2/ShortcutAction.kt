/*
 * Describes one action a result can run: the target shortcut and group, an optional component, the
 * package and user serial, a type string, label and icon, search and usage timestamp arrays, and a
 * SearchMoreHelper holding the open parameters. Equality compares every field, with the two
 * LongArrays compared by reference. hashCode hashes those arrays by content.
 */
package app.logging2

import android.content.ComponentName
import android.net.Uri

class ShortcutAction
        (
        val shortcutId: String,
        val groupId: String,
        
        val component: ComponentName?,
        val packageName: String,
        val userSerial: Long,
        
        /** from [ShortcutTypes] */
        val type: String,
        
        val label: String,
        val iconUri: Uri?,
        
        val searchTimes: LongArray,
        val usageTimes: LongArray,
        /** open intent */
        val openParams: SearchMoreHelper
) {
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShortcutAction) return false
        if (shortcutId != other.shortcutId) return false
        if (groupId != other.groupId) return false
        if (component != other.component) return false
        if (packageName != other.packageName) return false
        if (userSerial != other.userSerial) return false
        if (type != other.type) return false
        if (label != other.label) return false
        if (iconUri != other.iconUri) return false
        if (searchTimes !== other.searchTimes) return false
        if (usageTimes !== other.usageTimes) return false
        // This delegates to openParams' own equals, which in ShortcutInfo2 and StandardIntent
        // compares their fields. Two actions built from separate but equal helpers therefore still
        // match.
        if (openParams != other.openParams) return false
        return true
    }
    
    override fun hashCode(): Int {
        var result = shortcutId.hashCode()
        result = 31 * result + groupId.hashCode()
        // component and iconUri may be null. Kotlin's hashCode on a nullable receiver gives 0 for
        // null, so no explicit check is needed.
        result = 31 * result + component.hashCode()
        result = 31 * result + packageName.hashCode()
        result = 31 * result + userSerial.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + iconUri.hashCode()
        // badgeIconUri is always null
        result = 31 * result
        result = 31 * result + searchTimes.contentHashCode()
        result = 31 * result + usageTimes.contentHashCode()
        result = 31 * result + openParams.hashCode()
        return result
    }
    
    // badgeIconUri is printed as a fixed null, matching the empty slot in hashCode.
    override fun toString(): String {
        return "ShortcutAction(shortcutId=$shortcutId, groupId=$groupId, component=$component, packageName=$packageName, " +
                "userSerial=$userSerial, type=$type, label=$label, iconUri=$iconUri, badgeIconUri=null, " +
                "searchTimes=${searchTimes.contentToString()}, usageTimes=${usageTimes.contentToString()}, " +
                "openParams=$openParams)"
    }
    
}
