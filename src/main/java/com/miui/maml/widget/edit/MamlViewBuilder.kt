/*
 * Holds settings for a MamlView and builds one on demand, so set the mutable properties before
 * calling create.
 */
package com.miui.maml.widget.edit

import android.content.Context

import com.miui.maml.component.MamlView

class MamlViewBuilder(
    val context: Context,
    val path: String,
    val type: String? = null,
) {
    var mode: Int = 1
    var innerPath: String? = null
    var resetVar = false
    var autoRemoveCache = false

    /**
     * Each call builds a new MamlView from the current values, so later changes affect only later
     * calls.
     */
    fun create() = MamlView(context, path, innerPath, mode, autoRemoveCache, type)
}
