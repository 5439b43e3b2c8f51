/*
 * Holds a picker search-show event from JSON keys "picker_channel" and "extras", and accepts it
 * only when the channel is non-empty; extras may be null and are not checked.
 */
package com.mi.globalminusscreen.maml.expand.external.bean.track.detail

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.mi.globalminusscreen.maml.expand.external.bean.track.base.ExternalTrackBaseBean
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.Serializable
import java.util.HashMap

data class MamlExternalTrackPickerSearchShow(
    @SerializedName("picker_channel") val pickerChannel: String,
    val extras: HashMap<String, String>?
): ExternalTrackBaseBean(), Serializable {
    override fun isValid(): Boolean {
        MethodRecorder.i(6156)
        val pickerChannelNullSafety = pickerChannel
        // TextUtils.isEmpty treats null and zero length as empty, so either rejects the event, yet
        // " " is accepted.
        val result = !TextUtils.isEmpty(pickerChannelNullSafety)
        MethodRecorder.o(6156)
        return result
    }
}
