/*
 * Carries a download progress value for one product id and can be written with Java serialization.
 * equals and hashCode both depend on the id and the progress, so two reports for the same product
 * with different progress compare unequal. Each method calls MethodRecorder.i on entry and a
 * matching MethodRecorder.o before every return.
 */
package com.mi.globalminusscreen.maml.expand.external.bean

import com.miui.ixnefen.block.core.MethodRecorder
import java.io.Serializable

data class MamlExternalDownloadProgressResult(
    val productId: String, val downloadProgress: Int
) : Serializable {
    override fun equals(other: Any?): Boolean {
        MethodRecorder.i(6195)
        if (this === other) {
            MethodRecorder.o(6195)
            return true
        }
        if (other !is MamlExternalDownloadProgressResult) {
            MethodRecorder.o(6195)
            return false
        }
        if (productId != other.productId) {
            MethodRecorder.o(6195)
            return false
        }
        val same = downloadProgress == other.downloadProgress
        MethodRecorder.o(6195)
        return same
    }

    override fun hashCode(): Int {
        MethodRecorder.i(6194)
        var result = productId.hashCode()
        // The Int progress is added as is. For example, id "a" (hash 97) at progress 50 gives 31 *
        // 97 + 50 = 3057.
        result = 31 * result + downloadProgress
        MethodRecorder.o(6194)
        return result
    }

    override fun toString(): String {
        MethodRecorder.i(6193)
        val stringBuilder = "MamlExternalDownloadProgressResult(productId=$productId, downloadProgress=$downloadProgress)"
        MethodRecorder.o(6193)
        return stringBuilder
    }
}
