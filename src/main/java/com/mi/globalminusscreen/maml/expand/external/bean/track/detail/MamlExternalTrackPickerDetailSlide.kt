/*
 * Holds a picker detail-slide event read from JSON keys "picker_channel", "picker_page" and
 * "extras", and accepts it only when channel and page are both non-empty; extras may be null and
 * are never checked.
 */
package com.mi.globalminusscreen.maml.expand.external.bean.track.detail

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.mi.globalminusscreen.maml.expand.external.bean.track.base.ExternalTrackBaseBean
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.Serializable
import java.util.HashMap

data class MamlExternalTrackPickerDetailSlide(
    @SerializedName("picker_channel") val pickerChannel: String,
    @SerializedName("picker_page") val pickerPage: String,
    val extras: HashMap<String, String>?
): ExternalTrackBaseBean(), Serializable {
    override fun isValid(): Boolean {
        MethodRecorder.i(6048)
        val pickerChannelNullSafety = pickerChannel
        val pickerPageNullSafety = pickerPage
        // Null or "" fails here, but a blank such as " " passes, since only length is tested.
        val result = !TextUtils.isEmpty(pickerChannelNullSafety) && !TextUtils.isEmpty(
            pickerPageNullSafety
        )
        // The result is kept in a local so the closing recorder call runs before the return.
        MethodRecorder.o(6048)
        return result
    }
}
