/*
 * Holds one widget click event from a picker as a Gson-serializable record with snake_case JSON
 * keys and an optional string map of extras, and supplies the isValid check declared by
 * ExternalTrackBaseBean.
 */
package com.mi.globalminusscreen.maml.expand.external.bean.track.detail

import android.text.TextUtils

import com.google.gson.annotations.SerializedName
import com.mi.globalminusscreen.maml.expand.external.bean.track.base.ExternalTrackBaseBean

import java.io.Serializable

/**
 * widget 点击相关统计
 */
data class MamlExternalTrackPickerWidgetClick(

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
     * 点击结果
     */
    @SerializedName("click_result")
    val clickResult: String,

    /**
     * 入口
     */
    @SerializedName("enter_source")
    val enterSource: String,

    val extras: HashMap<String, String>?,
) : ExternalTrackBaseBean(), Serializable {

    /**
     * Valid only when channel, page, widget name and click result are all non-empty; enterSource
     * and extras are never checked.
     */
    override fun isValid(): Boolean {
        // TextUtils.isEmpty is true for both null and "", so either value fails the check.
        return !TextUtils.isEmpty(pickerChannel) &&
                !TextUtils.isEmpty(pickerPage) &&
                !TextUtils.isEmpty(widgetName) &&
                !TextUtils.isEmpty(clickResult)
    }
}
