/*
 * Holds a picker search-click event from JSON keys "picker_channel" and "extras", and accepts it
 * only when the channel is non-empty; extras, even null, does not affect validity.
 */
package com.mi.globalminusscreen.maml.expand.external.bean.track.detail

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.mi.globalminusscreen.maml.expand.external.bean.track.base.ExternalTrackBaseBean
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.Serializable
import java.util.HashMap

data class MamlExternalTrackPickerSearchClick(
    @SerializedName("picker_channel") val pickerChannel: String,
    val extras: HashMap<String, String>?
): ExternalTrackBaseBean(), Serializable {
    override fun isValid(): Boolean {
        MethodRecorder.i(6136)
        val pickerChannelNullSafety = pickerChannel
        // Null or "" makes the event invalid, but whitespace such as " " passes because only
        // length is tested.
        val result = !TextUtils.isEmpty(pickerChannelNullSafety)
        MethodRecorder.o(6136)
        return result
    }
}
