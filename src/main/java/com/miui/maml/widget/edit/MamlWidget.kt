/*
 * Data class pairing a MamlResource with a coordinate pair, paths and edit options.
 */
package com.miui.maml.widget.edit

import android.util.Pair

import androidx.annotation.Keep

/**
 * android.util.Pair compares first and second by value, so xy counts toward equality.
 */
@Keep
data class MamlWidget(
    val info: MamlResource,
    val xy: Pair<Int, Int>,
    val resPath: String,
    val previewPath: String,
    val darkPreviewPath: String?,
    val editable: Boolean = true,
    val customEditLink: String? = null,
)
