/*
 * Holds a picker item-click event read from JSON keys "picker_channel" and "extras", and accepts
 * it only when the channel is non-empty, whatever extras holds, including null.
 */
package com.mi.globalminusscreen.maml.expand.external.bean.track.detail

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.mi.globalminusscreen.maml.expand.external.bean.track.base.ExternalTrackBaseBean
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.Serializable
import java.util.HashMap

data class MamlExternalTrackPickerItemClick(
    @SerializedName("picker_channel") val pickerChannel: String,
    val extras: HashMap<String, String>?
): ExternalTrackBaseBean(), Serializable {
    override fun isValid(): Boolean {
        MethodRecorder.i(6073)
        val pickerChannelNullSafety = pickerChannel
        // TextUtils.isEmpty is true for null and zero length, so both fail, while a blank " "
        // still counts as valid.
        val result = !TextUtils.isEmpty(pickerChannelNullSafety)
        MethodRecorder.o(6073)
        return result
    }
}
