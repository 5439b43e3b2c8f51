/*
 * Holds one widget card's metadata as an immutable data class; every field has a default, so any
 * subset can be supplied.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.data

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class, and because every parameter has
 * a default, Kotlin also generates a no-argument constructor.
 */
@Keep
data class WidgetCardInfo(
    val appPkgName: String = "",
    val wdId: String = "",
    val verCode: Long = 0,
    val providerName: String = "",
    val appVerCode: Long? = null,
    val appVerName: String = "",
    val downloadUrl: String? = null,

    val name: String = "",
    val lightModelUrl: String = "",
    val darkModelUrl: String = "",
    val mlId: String = "",
    val mlVersion: Long = 0,
    val title: String = "",

    val productId: String = "",
    val downUrl: String = "",

    val lightPreviewUrl: String = "",
    val darkPreviewUrl: String = "",
    val imageUrl: String = "",
    val deepLink: String = "",
    val style: Int = 2,

    val description: String = ""
)
