/*
 * Outer object of the config tree: Gson maps the mamlConfig JSON key into a nullable MaMlConfig.
 * Equality, hashing and the printed form all pass straight through to that one field.
 */
package com.mi.globalminusscreen.maml.expand.config.bean

import com.google.gson.annotations.SerializedName
import com.miui.ixnefen.block.core.MethodRecorder

data class MaMlConfigResponse
@JvmOverloads constructor(@SerializedName("mamlConfig") val mamlConfig: MaMlConfig? = null) {
    override fun toString(): String {
        MethodRecorder.i(5931)
        val string = "MaMlConfigResponse(mamlConfig=$mamlConfig)"
        MethodRecorder.o(5931)
        return string
    }

    override fun hashCode(): Int {
        MethodRecorder.i(5932)
        val hashCode = mamlConfig.hashCode()
        MethodRecorder.o(5932)
        return hashCode
    }

    override fun equals(other: Any?): Boolean {
        MethodRecorder.i(5933)
        val isEqual = when {
            this === other -> true
            other !is MaMlConfigResponse -> false
            mamlConfig != other.mamlConfig -> false
            else -> true
        }
        MethodRecorder.o(5933)
        return isEqual
    }
}
