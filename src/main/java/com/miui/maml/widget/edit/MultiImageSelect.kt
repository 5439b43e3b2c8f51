/*
 * Image-selection configuration item extending BaseConfig with mode, values, subtitles, size and
 * type codes.
 */
package com.miui.maml.widget.edit

/**
 * name, desc and map pass straight to BaseConfig.
 */
class MultiImageSelect(
    name: String,
    desc: String?,
    val single: Boolean,
    map: Map<String, String>? = null,
    val values: List<String>,
    val subtitleList: List<ItemConfig>?,
    val width: Int,
    val height: Int,
    val uiType: Int,
    val shapeType: Int
) : BaseConfig(name, desc, map)
