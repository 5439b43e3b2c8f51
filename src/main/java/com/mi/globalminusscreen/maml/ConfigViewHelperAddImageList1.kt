/*
 * Stores a chosen image path as an engine string variable and in the view model's imageConfig map
 * under the config name.
 */
package com.mi.globalminusscreen.maml

import com.miui.maml.widget.edit.ImageSelectConfig

class ConfigViewHelperAddImageList1(private val outer: ConfigViewHelper, private val config: ImageSelectConfig) : (String) -> Unit {
    override fun invoke(path: String) {
        outer.engine.putVariableString(config.name, path, 1)
        val imageMap = outer.viewModel.configData.imageConfig
        if (imageMap != null) {
            imageMap[config.name] = path
        } else {
            // Created on first use; keeps insertion order.
            val map = linkedMapOf<String?, String?>()
            map[config.name] = path
            outer.viewModel.configData.imageConfig = map
        }
    }
}
