/*
 * Applies the color group option at index value: every color in the group is set on the engine,
 * existing colorConfig entries with matching names are overwritten and passed to their live data,
 * and the selection is saved as a new ColorGroupSaveConfig.
 */
package com.mi.globalminusscreen.maml

import com.miui.maml.widget.edit.ColorGroupConfig
import com.miui.maml.widget.edit.ColorGroupSaveConfig

class ConfigViewHelperAddColorGroup1(private val config: ColorGroupConfig, private val outer: ConfigViewHelper) : (Int) -> Unit  {
    override fun invoke(value: Int) {
        for (i in config.colors.indices) {
            // Throws if value is past a color's values or the entry is not a String.
            val color = config.colors[i].values[value] as String
            outer.engine.putVariableString(config.colors[i].name, color, 1)
        }
        val colorMap = outer.viewModel.configData
        val map = linkedMapOf<String, String>()
        val configs = colorMap.colorConfig
        // 首先修改selectColors
        for (i in config.colors.indices) {
            val color = config.colors[i].values[value] as String
            map[config.colors[i].name] = color
            configs?.let {
                for (s: String? in configs.keys) {
                    if (s == config.colors[i].name) {
                        // Only keys already present are updated; no new colorConfig entries are
                        // added.
                        configs[s] = color
                        val data = outer.viewModel.liveDataMap[s]
                        data?.l(color)
                    }
                }
            }
        }
        // Replaces any earlier group selection.
        outer.viewModel.configData.colorGroupConfig = ColorGroupSaveConfig(config.name, map, value)
    }

}
