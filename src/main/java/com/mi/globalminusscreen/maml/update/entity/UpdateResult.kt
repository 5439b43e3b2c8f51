/*
 * Bundles a product id, a version number and a nullable list of MamlWidget entries.
 */
package com.mi.globalminusscreen.maml.update.entity

import com.miui.maml.widget.edit.MamlWidget

data class UpdateResult (
     var productId: String? = null,
     var version: Int = 0,
     var newWidgetList: List<MamlWidget>? = null
)
