/*
 * Serializable request data for adding or querying an item, with checks a caller can run before
 * acting on it. Each check tests fields through TextUtils.isEmpty, which treats both null and ""
 * as empty. spanX and spanY default to -1, which the add check reads as unset. Each check wraps
 * its result in a MethodRecorder.i/o pair that shares one id.
 */
package com.mi.globalminusscreen.maml.expand.external.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.Serializable

data class MamlExternalBean(val productId: String,
                            val spanX: Int = -1,
                            val spanY: Int = -1,
                            val mamlVersion: Int = 0,
                            val downloadUrl: String,
                            val sessionFrom: String,
                            val addDetail: String,
                            @SerializedName("enter_source") val enterSource: String,
                            val resPath: String,
                            val uri: String,
                            val noWidgetAddToast: Boolean = false,
                            val source: String = "theme",
                            val expId: String = "",
                            val pickerId: String = "") : Serializable {
    /**
     * Needs both productId and downloadUrl. Unlike the add check, a non-empty resPath cannot stand
     * in for downloadUrl here.
     */
    fun isDownloadDataValid(): Boolean {
        MethodRecorder.i(6022)
        val result = !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(downloadUrl)
        MethodRecorder.o(6022)
        return result
    }

    /**
     * True only when uri is non-empty. No other field is consulted.
     */
    fun isExternalAddMaml(): Boolean {
        MethodRecorder.i(6023)
        val result = !TextUtils.isEmpty(uri)
        MethodRecorder.o(6023)
        return result
    }

    /**
     * A non-empty resPath lets the add check accept an empty downloadUrl.
     */
    fun isLocalAddMaml(): Boolean {
        MethodRecorder.i(6024)
        val result = !TextUtils.isEmpty(resPath)
        MethodRecorder.o(6024)
        return result
    }

    /**
     * Needs only productId, so it passes even when spans or sources are missing.
     */
    fun isQueryDataValid(): Boolean {
        MethodRecorder.i(6025)
        val result = !TextUtils.isEmpty(productId)
        MethodRecorder.o(6025)
        return result
    }

    /**
     * Example: productId "p", spanX 2, spanY 2, downloadUrl "", resPath "r" gives true through the
     * local path. With spanX left at -1 it gives false.
     */
    fun isAddDataValid(): Boolean {
        MethodRecorder.i(6026)
        val result = (!TextUtils.isEmpty(productId) && spanX != -1 && spanY != -1
                && (!TextUtils.isEmpty(downloadUrl) || isLocalAddMaml()))
        MethodRecorder.o(6026)
        return result
    }
}
