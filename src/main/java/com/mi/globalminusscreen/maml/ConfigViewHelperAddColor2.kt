/*
 * Applies a picked color: it is written to the engine as a string variable, saved in the view
 * model's colorConfig map, and copied into the saved color group only when that group already
 * holds the same name.
 */
package com.mi.globalminusscreen.maml

import android.util.Pair
import com.miui.maml.widget.edit.ColorConfig

class ConfigViewHelperAddColor2(private val outer: ConfigViewHelper, private val config: ColorConfig) : (Int) -> Unit  {
    override fun invoke(value: Int) {
        // Pads to eight hex digits, so 0xFF00FF00 becomes ff00ff00 and the stored value is
        // #ff00ff00.
        val colorString = String.format("%08x", value)
        outer.engine.putVariableString(config.name, "#$colorString", 1)
        val elements: Pair<String, String> = Pair.create(config.name, "#$colorString")
        val colorMap = outer.viewModel.configData.colorConfig
        if (colorMap != null) {
            colorMap.put(elements.first, elements.second)
        } else {
            val map = linkedMapOf<String?, String>()
            map[elements.first] = elements.second
            outer.viewModel.configData.colorConfig = map
        }
        // 颜色的修改也要放在组合里边
        val colorGroup = outer.viewModel.configData.colorGroupConfig
        colorGroup?.let {
            if (colorGroup.selectColors.containsKey(elements.first)) {
                colorGroup.selectColors[elements.first] = elements.second
            }
        }
    }

}
