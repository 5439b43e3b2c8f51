/*
 * Holds a product id paired with a result string and can be written with Java serialization.
 * Equality, hashing and the text form all use exactly these two fields. Each of the three methods
 * calls MethodRecorder.i on entry and MethodRecorder.o with the same id before every return.
 */
package com.mi.globalminusscreen.maml.expand.external.bean

import com.miui.ixnefen.block.core.MethodRecorder
import java.io.Serializable

data class MamlExternalDownloadAndQueryResult(
    val productId: String, val result: String
) : Serializable {
    override fun equals(other: Any?): Boolean {
        MethodRecorder.i(5991)
        if (this === other) {
            MethodRecorder.o(5991)
            return true
        }
        if (other !is MamlExternalDownloadAndQueryResult) {
            MethodRecorder.o(5991)
            return false
        }
        if (productId != other.productId) {
            MethodRecorder.o(5991)
            return false
        }
        val same = result == other.result
        MethodRecorder.o(5991)
        return same
    }

    override fun hashCode(): Int {
        MethodRecorder.i(5990)
        var result1 = productId.hashCode()
        // Example: productId "a" (hash 97) and result "b" (hash 98) give 31 * 97 + 98 = 3105.
        result1 = 31 * result1 + result.hashCode()
        MethodRecorder.o(5990)
        return result1
    }

    override fun toString(): String {
        MethodRecorder.i(5989)
        val stringBuilder = "MamlExternalDownloadAndQueryResult(productId=$productId, result=$result)"
        MethodRecorder.o(5989)
        return stringBuilder
    }
}
