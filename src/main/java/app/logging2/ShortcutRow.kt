/*
 * Mutable record with one field per stored property of a shortcut: ids, group and type, user
 * serial, package and component, label, icon and intent URIs, deactivation time, timestamp arrays,
 * aliases and four free type-data slots. Fields are assigned one by one after construction. The
 * non-null Strings and arrays are lateinit, so every one must be set before equals, hashCode or
 * toString runs, or that call throws UninitializedPropertyAccessException.
 */
package app.logging2

class ShortcutRow {
    
    lateinit var id: String
    lateinit var idHash: String
    
    lateinit var groupId: String
    lateinit var type: String
    
    /**
     * Defaults to 0 until assigned, as does deactivatedOn, since primitive properties cannot be
     * lateinit.
     */
    var userSerial: Long = 0
    
    lateinit var packageName: String
    var component: String? = null
    var isDefault: Boolean = false
    
    lateinit var displayLabel: String
    var iconUri: String? = null
    lateinit var intentUri: String
    
    var deactivatedOn: Long = 0
    
    lateinit var searchTimes: LongArray
    lateinit var usageTimes: LongArray
    
    lateinit var aliases: Array<String>
    
    /**
     * The four typeData slots are plain nullable strings that this class gives no fixed meaning.
     * They may stay null.
     */
    var typeData1: String? = null
    var typeData2: String? = null
    var typeData3: String? = null
    var typeData4: String? = null
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShortcutRow) return false
        if (id != other.id) return false
        if (idHash != other.idHash) return false
        if (groupId != other.groupId) return false
        if (type != other.type) return false
        if (userSerial != other.userSerial) return false
        if (packageName != other.packageName) return false
        if (component != other.component) return false
        if (isDefault != other.isDefault) return false
        if (displayLabel != other.displayLabel) return false
        if (iconUri != other.iconUri) return false
        if (intentUri != other.intentUri) return false
        if (deactivatedOn != other.deactivatedOn) return false
        // The three arrays are compared by reference, so rows read separately with identical
        // timestamps or aliases are unequal.
        if (searchTimes !== other.searchTimes) return false
        if (usageTimes !== other.usageTimes) return false
        if (aliases !== other.aliases) return false
        if (typeData1 != other.typeData1) return false
        if (typeData2 != other.typeData2) return false
        if (typeData3 != other.typeData3) return false
        if (typeData4 != other.typeData4) return false
        return true
    }
    
    /**
     * The hash depends on mutable fields. Changing any of them while the row sits in a HashSet or
     * serves as a HashMap key leaves it stored under a stale hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + idHash.hashCode()
        result = 31 * result + groupId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + userSerial.hashCode()
        result = 31 * result + packageName.hashCode()
        // Nullable fields hash as 0 when null, through Kotlin's nullable hashCode.
        result = 31 * result + component.hashCode()
        result = 31 * result + (if (isDefault) 1 else 0)
        result = 31 * result + displayLabel.hashCode()
        result = 31 * result + iconUri.hashCode()
        result = 31 * result + intentUri.hashCode()
        result = 31 * result + deactivatedOn.hashCode()
        result = 31 * result + searchTimes.contentHashCode()
        result = 31 * result + usageTimes.contentHashCode()
        result = 31 * result + aliases.contentHashCode()
        result = 31 * result + typeData1.hashCode()
        result = 31 * result + typeData2.hashCode()
        result = 31 * result + typeData3.hashCode()
        result = 31 * result + typeData4.hashCode()
        return result
    }
    
    override fun toString(): String {
        return "ShortcutRow(id=$id, idHash=$idHash, groupId=$groupId, type=$type, userSerial=$userSerial, packageName=$packageName, component=$component, isDefault=$isDefault, displayLabel=$displayLabel, iconUri=$iconUri, intentUri=$intentUri, deactivatedOn=$deactivatedOn, searchTimes=${searchTimes.contentToString()}, usageTimes=${usageTimes.contentToString()}, aliases=${aliases.contentToString()}, typeData1=$typeData1, typeData2=$typeData2, typeData3=$typeData3, typeData4=$typeData4)"
    }
    
}
