/*
 * Holds a reporting URL and its nullable parameter payload for tracking.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class TrackInfo(
    val url: String?, // 上报地址
    val data: String? // 装着参数
)
