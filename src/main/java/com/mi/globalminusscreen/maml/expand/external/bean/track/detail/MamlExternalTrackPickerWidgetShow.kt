/*
 * Holds one widget exposure event from a picker, shaped like the click record but without a click
 * result, with snake_case JSON keys and optional extras.
 */
package com.mi.globalminusscreen.maml.expand.external.bean.track.detail

import android.text.TextUtils

import com.google.gson.annotations.SerializedName
import com.mi.globalminusscreen.maml.expand.external.bean.track.base.ExternalTrackBaseBean

import java.io.Serializable

/**
 * widget 曝光相关统计
 */
data class MamlExternalTrackPickerWidgetShow(

    @SerializedName("picker_channel")
    val pickerChannel: String,

    @SerializedName("picker_page")
    val pickerPage: String,

    /**
     * widget name
     */
    @SerializedName("widget_name")
    val widgetName: String,

    /**
     * 入口
     */
    @SerializedName("enter_source")
    val enterSource: String,

    val extras: HashMap<String, String>?,
) : ExternalTrackBaseBean(), Serializable {

    /**
     * Valid only when channel, page and widget name are non-empty; an empty enterSource or null
     * extras still passes.
     */
    override fun isValid(): Boolean {
        return !TextUtils.isEmpty(pickerChannel) &&
                !TextUtils.isEmpty(pickerPage) &&
                !TextUtils.isEmpty(widgetName)
    }
}
