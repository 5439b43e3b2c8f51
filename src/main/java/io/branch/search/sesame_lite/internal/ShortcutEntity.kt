/*
 * An ObjectBox entity for one shortcut. It holds a unique string id, group and type tags, the
 * owning user serial, package and component, a default flag, label, icon and intent URIs, a
 * deactivation value and four type-specific data slots. copyFrom overwrites the content of an
 * existing object in place, while copyOf builds a full duplicate. The two differ in whether rowId
 * and deactivatedOn travel with the data.
 */
package io.branch.search.sesame_lite.internal

import androidx.annotation.RestrictTo
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Uid
import io.objectbox.annotation.Unique

@Entity
@RestrictTo(RestrictTo.Scope.LIBRARY)
data class ShortcutEntity(
    @Id var rowId: Long = 0,
    @Unique var id: String = "",
    var idHash: String = "",
    var groupId: String = "",
    var type: String = "",
    var userSerial: Long = -1,
    var packageName: String = "",
    var component: String? = "",
    var isDefault: Boolean = false,
    @Uid var displayLabel: String = "",
    @Uid var iconUri: String? = null,
    @Uid var intentUri: String = "",
    var deactivatedOn: Long = -1,
    var typeData1: String? = null,
    var typeData2: String? = null,
    var typeData3: String? = null,
    var typeData4: String? = null
) {

    /**
     * Copies every field except rowId and deactivatedOn. The receiving object keeps its own row
     * identity and deactivation value while taking over the other's content.
     */
    fun copyFrom(other: ShortcutEntity) {
        id = other.id
        idHash = other.idHash
        groupId = other.groupId
        type = other.type
        userSerial = other.userSerial
        packageName = other.packageName
        component = other.component
        isDefault = other.isDefault
        displayLabel = other.displayLabel
        iconUri = other.iconUri
        intentUri = other.intentUri
        typeData1 = other.typeData1
        typeData2 = other.typeData2
        typeData3 = other.typeData3
        typeData4 = other.typeData4
    }

    fun clearDefault() {
        isDefault = false
    }

    companion object {
        /**
         * Unlike copyFrom, this also carries rowId and deactivatedOn. Putting the copy into the
         * box therefore writes to the same row when rowId is non-zero.
         */
        fun copyOf(other: ShortcutEntity): ShortcutEntity {
            return ShortcutEntity(
                rowId = other.rowId,
                id = other.id,
                idHash = other.idHash,
                groupId = other.groupId,
                type = other.type,
                userSerial = other.userSerial,
                packageName = other.packageName,
                component = other.component,
                isDefault = other.isDefault,
                displayLabel = other.displayLabel,
                iconUri = other.iconUri,
                intentUri = other.intentUri,
                deactivatedOn = other.deactivatedOn,
                typeData1 = other.typeData1,
                typeData2 = other.typeData2,
                typeData3 = other.typeData3,
                typeData4 = other.typeData4
            )
        }
    }

    /**
     * Includes rowId and deactivatedOn; nullable fields print as the text null.
     */
    override fun toString(): String {
        return buildString {
            append("ShortcutEntity(")
            append("rowId=").append(rowId)
            append(", id=").append(id)
            append(", idHash=").append(idHash)
            append(", groupId=").append(groupId)
            append(", type=").append(type)
            append(", userSerial=").append(userSerial)
            append(", packageName=").append(packageName)
            append(", component=").append(component)
            append(", isDefault=").append(isDefault)
            append(", displayLabel=").append(displayLabel)
            append(", iconUri=").append(iconUri)
            append(", intentUri=").append(intentUri)
            append(", deactivatedOn=").append(deactivatedOn)
            append(", typeData1=").append(typeData1)
            append(", typeData2=").append(typeData2)
            append(", typeData3=").append(typeData3)
            append(", typeData4=").append(typeData4)
            append(")")
        }
    }
}
