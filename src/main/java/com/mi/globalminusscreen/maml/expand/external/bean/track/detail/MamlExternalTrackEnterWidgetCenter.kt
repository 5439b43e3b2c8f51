/*
 * Describes a track event as a Serializable bean. Gson maps the from_name and enter_source JSON
 * keys onto the two string fields, and an optional string map holds extras. isValid demands only a
 * non-empty fromName, so enterSource and extras may be empty. equals and hashCode cover all three
 * fields, and each method pairs its MethodRecorder.i call with a MethodRecorder.o call using the
 * same id.
 */
package com.mi.globalminusscreen.maml.expand.external.bean.track.detail

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.mi.globalminusscreen.maml.expand.external.bean.track.base.ExternalTrackBaseBean
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.Serializable
import java.util.HashMap

data class MamlExternalTrackEnterWidgetCenter(
    @SerializedName("from_name")
    val fromName: String,
    @SerializedName("enter_source")
    val enterSource: String,
    val extras: HashMap<String, String>?
) : ExternalTrackBaseBean(), Serializable {
    override fun isValid(): Boolean {
        MethodRecorder.i(6109)
        // TextUtils.isEmpty is true for null or zero length, so "" fails while a single space
        // passes.
        val valid = !TextUtils.isEmpty(fromName)
        MethodRecorder.o(6109)
        return valid
    }

    override fun equals(other: Any?): Boolean {
        MethodRecorder.i(6116)
        if (this === other) {
            MethodRecorder.o(6116)
            return true
        }
        if (other !is MamlExternalTrackEnterWidgetCenter) {
            MethodRecorder.o(6116)
            return false
        }
        if (fromName != other.fromName) {
            MethodRecorder.o(6116)
            return false
        }
        if (enterSource != other.enterSource) {
            MethodRecorder.o(6116)
            return false
        }
        val same = extras == other.extras
        MethodRecorder.o(6116)
        return same
    }

    override fun hashCode(): Int {
        MethodRecorder.i(6115)
        var result = fromName.hashCode()
        result = 31 * result + enterSource.hashCode()
        // A null extras adds 0, the same as an empty HashMap, yet equals still keeps null and
        // empty apart.
        result = 31 * result + (extras?.hashCode() ?: 0)
        MethodRecorder.o(6115)
        return result
    }

    override fun toString(): String {
        MethodRecorder.i(6114)
        val stringBuilder = "MamlExternalTrackEnterWidgetCenter(fromName=$fromName, enterSource=$enterSource, extras=$extras)"
        MethodRecorder.o(6114)
        return stringBuilder
    }
}
