/*
 * Carries one recommended app's display, store and ad fields; every property has a default, so it
 * can be built with no arguments.
 */
package com.mi.selletec.appstore.online

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class OnlineRecAppInfo(
    var display_name: String = "",
    var display_name_core: String = "",
    var display_name_raw: String = "",
    var span_name: CharSequence? = null,
    var category_name: String = "",
    var package_name: String = "",
    var icon: String = "",
    var rating: String = "",
    val download_count: String = "",
    val app_from:String = "",
    val size: String = "",
    var app_id:String = "",
    var url: String = "",
    var doc_type: Int = -1,
    var adInfo: String = "",
    @Transient
    var adAppInfo:AppAdInfo? = null
)
