/*
 * Pairs an image URL with a landing URL; both are nullable and optional.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class BannerData(
    val imgUrl: String? = "",
    val landingUrl: String? = ""
)
