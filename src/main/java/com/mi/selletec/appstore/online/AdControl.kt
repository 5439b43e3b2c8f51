/*
 * Holds an ad's callee, click-tracking address and jump settings; every field has a default, so an
 * instance can be built with no arguments.
 */
package com.mi.selletec.appstore.online

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class AdControl(
    var callee: String = "",
    var clickTrackUrl: String = "",
    var targetType: Int = -1,
    var sendLog: Int = -1,
    var mode: Int = -1,                     //跳转模式
    var jumpMode: Int = -1                  //跳转方式
)
