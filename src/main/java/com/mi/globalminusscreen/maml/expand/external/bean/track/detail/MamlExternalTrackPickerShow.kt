/*
 * Holds a picker show event from JSON keys "picker_channel", "picker_user_test_type" and "extras",
 * and accepts it only when channel and test type are both non-empty; extras are ignored by the
 * check and may be null.
 */
package com.mi.globalminusscreen.maml.expand.external.bean.track.detail

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.mi.globalminusscreen.maml.expand.external.bean.track.base.ExternalTrackBaseBean
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.Serializable
import java.util.HashMap

data class MamlExternalTrackPickerShow(
    @SerializedName("picker_channel") val pickerChannel: String,
    @SerializedName("picker_user_test_type") val pickerUserTestType: String,
    val extras: HashMap<String, String>?
): ExternalTrackBaseBean(), Serializable {
    override fun isValid(): Boolean {
        MethodRecorder.i(6146)
        val pickerChannelNullSafety = pickerChannel
        val pickerUserTestTypeNullSafety = pickerUserTestType
        // Both checks must pass: channel "a" with test type "" is rejected, while "a" and " " is
        // accepted, since only null or zero length fails.
        val result = !TextUtils.isEmpty(pickerChannelNullSafety) && !TextUtils.isEmpty(
            pickerUserTestTypeNullSafety
        )
        MethodRecorder.o(6146)
        return result
    }
}
