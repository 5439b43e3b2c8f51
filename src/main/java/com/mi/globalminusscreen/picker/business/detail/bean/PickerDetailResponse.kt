/*
 * Carries the detail data for one picker item: identifiers, tags, app package, version and
 * download info, install tip text, and optional super-app, widget and MAML implementation blocks.
 */
package com.mi.globalminusscreen.picker.business.detail.bean

import com.mi.globalminusscreen.picker.repository.response.Tags

data class PickerDetailResponse @JvmOverloads constructor(
    val implUniqueCode: String,//能力标识
    val id:String?,
    val alias:String?,
    val tags: List<Tags>?,
    val recallInfo:String?,
    val expId:String?,
    val abilityCode:String,
    val abilityVersion:Long=1L,
    val implType:Int,
    val style:Int,//细节样式类型
    val sort:Int,
    val appPackage:String,
    val appIcon:String?,
    val appName:String?,
    var appVersionName:String?,
    val appVersionCode:Int,
    val appDownloadUrl :String,
    val installInfo: PickerDetailTipStr,
    val supperAppInfo: PickerDetailSupperAppInfo?,
    val widgetImplInfo:PickerDetailResponseWidget?,
    val mamlImplInfo: PickerDetailResponseMaml?
)
