/*
 * Track bean for an add event from a picker. Gson maps the picker_channel and widget_name JSON
 * keys onto two string fields, and an optional extras map sits alongside them; the bean is
 * Serializable through its base type as well. isValid requires both strings to be non-empty, while
 * equals and hashCode walk the fields in declaration order.
 */
package com.mi.globalminusscreen.maml.expand.external.bean.track.detail

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.mi.globalminusscreen.maml.expand.external.bean.track.base.ExternalTrackBaseBean
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.Serializable
import java.util.HashMap

data class MamlExternalTrackPickerDetailAdd(
    @SerializedName("picker_channel")
    val pickerChannel: String,
    @SerializedName("widget_name")
    val widgetName: String,
    val extras: HashMap<String, String>?
) : ExternalTrackBaseBean(), Serializable {
    override fun isValid(): Boolean {
        MethodRecorder.i(6083)
        // Both checks must pass, so pickerChannel "x" with an empty widgetName yields false; &&
        // stops after the first empty field.
        val valid = !TextUtils.isEmpty(pickerChannel) && !TextUtils.isEmpty(widgetName)
        MethodRecorder.o(6083)
        return valid
    }

    override fun equals(other: Any?): Boolean {
        MethodRecorder.i(6090)
        if (this === other) {
            MethodRecorder.o(6090)
            return true
        }
        if (other !is MamlExternalTrackPickerDetailAdd) {
            MethodRecorder.o(6090)
            return false
        }
        if (pickerChannel != other.pickerChannel) {
            MethodRecorder.o(6090)
            return false
        }
        if (widgetName != other.widgetName) {
            MethodRecorder.o(6090)
            return false
        }
        // Kotlin == on the nullable maps is null-safe, so two null extras are equal. Non-null
        // HashMaps compare entry by entry, ignoring insertion order.
        val same = extras == other.extras
        MethodRecorder.o(6090)
        return same
    }

    override fun hashCode(): Int {
        MethodRecorder.i(6089)
        var result = pickerChannel.hashCode()
        result = 31 * result + widgetName.hashCode()
        result = 31 * result + (extras?.hashCode() ?: 0)
        MethodRecorder.o(6089)
        return result
    }

    override fun toString(): String {
        MethodRecorder.i(6088)
        val stringBuilder = "MamlExternalTrackPickerDetailAdd(pickerChannel=$pickerChannel, widgetName=$widgetName, extras=$extras)"
        MethodRecorder.o(6088)
        return stringBuilder
    }
}
