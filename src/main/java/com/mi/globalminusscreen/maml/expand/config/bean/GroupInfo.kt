/*
 * Holds a group's id and title, which Gson fills from the group_id and title JSON keys; instances
 * sit inside GroupItem. The overridden equals, hashCode and toString all use both fields, so two
 * instances with the same id and title count as equal.
 */
package com.mi.globalminusscreen.maml.expand.config.bean

import com.google.gson.annotations.SerializedName
import com.miui.ixnefen.block.core.MethodRecorder

data class GroupInfo(
    @SerializedName("group_id") var id: String? = null,
    @SerializedName("title") var title: String? = null
) {
    override fun toString(): String {
        MethodRecorder.i(5904)
        val string = "GroupInfo(id=$id, title=$title)"
        MethodRecorder.o(5904)
        return string
    }

    override fun hashCode(): Int {
        MethodRecorder.i(5905)
        // A null id hashes as 0 through Kotlin's nullable hashCode extension, so GroupInfo(null,
        // null) hashes to 0 * 31 + 0 = 0.
        val result = id.hashCode()
        val hashCode = result * 31 + title.hashCode()
        MethodRecorder.o(5905)
        return hashCode
    }

    override fun equals(other: Any?): Boolean {
        MethodRecorder.i(5906)
        val isEqual = when {
            this === other -> true
            other !is GroupInfo -> false
            id != other.id -> false
            title != other.title -> false
            else -> true
        }
        MethodRecorder.o(5906)
        return isEqual
    }
}
