/*
 * Stores a picked alignment value both as an engine number variable and in the view model's
 * alignStyleConfig map under the config name.
 */
package com.mi.globalminusscreen.maml

import com.miui.maml.widget.edit.AlignStyleConfig

class ConfigViewHelperAddAlign1(private val outer: ConfigViewHelper, private val config: AlignStyleConfig) : (Int) -> Unit  {
    override fun invoke(value: Int) {
        outer.engine.putVariableNumber(config.name, value, 1)
        val alignMap = outer.viewModel.configData.alignStyleConfig
        if (alignMap != null) {
            alignMap[config.name] = value
        } else {
            // Created on first use; keeps insertion order.
            val map = linkedMapOf<String?, Int>()
            map[config.name] = value
            outer.viewModel.configData.alignStyleConfig = map
        }
    }

}
