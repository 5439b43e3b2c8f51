/*
 * Wraps the groups list that Gson reads from the groups JSON key, and sits between
 * MaMlConfigResponse and GroupItem. Its equality and hash depend only on that list, compared in
 * order through every GroupItem.
 */
package com.mi.globalminusscreen.maml.expand.config.bean

import com.google.gson.annotations.SerializedName
import com.miui.ixnefen.block.core.MethodRecorder

data class MaMlConfig(@SerializedName("groups") val groups: List<GroupItem>?) {
    override fun toString(): String {
        MethodRecorder.i(5894)
        val string = "MaMlConfig(groups=$groups)"
        MethodRecorder.o(5894)
        return string
    }

    override fun hashCode(): Int {
        MethodRecorder.i(5895)
        // A null groups list hashes to 0, so every instance without groups gets the same hash.
        val hashCode = groups.hashCode()
        MethodRecorder.o(5895)
        return hashCode
    }

    override fun equals(other: Any?): Boolean {
        MethodRecorder.i(5896)
        val isEqual = when {
            this === other -> true
            other !is MaMlConfig -> false
            groups != other.groups -> false
            else -> true
        }
        MethodRecorder.o(5896)
        return isEqual
    }
}
