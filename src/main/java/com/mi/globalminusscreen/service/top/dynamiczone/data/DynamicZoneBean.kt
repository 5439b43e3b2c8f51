/*
 * A @Keep data holder for a plan id, a style type and an optional card list.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.data

import androidx.annotation.Keep

@Keep
data class DynamicZoneBean(
    val planId: String,
    val styleType: Int,
    val cards: List<DynamicZoneCardBean>? = null
)
