/*
 * Track bean for a picker show event with four required strings (channel, page, widget name and
 * group), which Gson maps from snake_case JSON keys, plus optional extras. isValid needs all four
 * to be non-empty. equals compares them in the same order that hashCode folds them, ending with
 * extras. Every exit is preceded by a MethodRecorder.o call matching the method's MethodRecorder.i
 * id.
 */
package com.mi.globalminusscreen.maml.expand.external.bean.track.detail

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.mi.globalminusscreen.maml.expand.external.bean.track.base.ExternalTrackBaseBean
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.Serializable
import java.util.HashMap

data class MamlExternalTrackPickerDetailShow(
    @SerializedName("picker_channel")
    val pickerChannel: String,
    @SerializedName("picker_page")
    val pickerPage: String,
    @SerializedName("widget_name")
    val widgetName: String,
    @SerializedName("picker_group")
    val pickerGroup: String,
    val extras: HashMap<String, String>?
) : ExternalTrackBaseBean(), Serializable {
    override fun isValid(): Boolean {
        MethodRecorder.i(6061)
        // Fails as soon as any one of the four is null or empty; for example, a bean with every
        // field set except an empty pickerGroup is invalid.
        val valid = !TextUtils.isEmpty(pickerChannel)
                && !TextUtils.isEmpty(pickerPage)
                && !TextUtils.isEmpty(widgetName)
                && !TextUtils.isEmpty(pickerGroup)
        MethodRecorder.o(6061)
        return valid
    }

    override fun equals(other: Any?): Boolean {
        MethodRecorder.i(6070)
        if (this === other) {
            MethodRecorder.o(6070)
            return true
        }
        if (other !is MamlExternalTrackPickerDetailShow) {
            MethodRecorder.o(6070)
            return false
        }
        if (pickerChannel != other.pickerChannel) {
            MethodRecorder.o(6070)
            return false
        }
        if (pickerPage != other.pickerPage) {
            MethodRecorder.o(6070)
            return false
        }
        if (widgetName != other.widgetName) {
            MethodRecorder.o(6070)
            return false
        }
        if (pickerGroup != other.pickerGroup) {
            MethodRecorder.o(6070)
            return false
        }
        val same = extras == other.extras
        MethodRecorder.o(6070)
        return same
    }

    override fun hashCode(): Int {
        MethodRecorder.i(6069)
        var result = pickerChannel.hashCode()
        result = 31 * result + pickerPage.hashCode()
        result = 31 * result + widgetName.hashCode()
        result = 31 * result + pickerGroup.hashCode()
        // Each step multiplies by 31 before adding, so field order matters: swapping the
        // pickerPage and widgetName values generally changes the hash. A null extras adds 0.
        result = 31 * result + (extras?.hashCode() ?: 0)
        MethodRecorder.o(6069)
        return result
    }

    override fun toString(): String {
        MethodRecorder.i(6068)
        // The split literal joins into one line listing all five fields, with extras printed by
        // the map's own toString.
        val stringBuilder = "MamlExternalTrackPickerDetailShow(pickerChannel=$pickerChannel, " +
                "pickerPage=$pickerPage, widgetName=$widgetName, pickerGroup=$pickerGroup, extras=$extras)"
        MethodRecorder.o(6068)
        return stringBuilder
    }
}
