/*
 * Gathers ColorConfig entries under one BaseConfig name, with an integer uiType alongside.
 */
package com.miui.maml.widget.edit

class ColorGroupConfig(n: String, displayTitle: String?, titleMap: MutableMap<String, String>? = null, val uiType: Int,
                       val colors: MutableList<ColorConfig>) : BaseConfig(n, displayTitle, titleMap) {}
