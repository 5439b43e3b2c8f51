// Stand-in for the maker's MAML widget-edit text size option: a size range from..to with a default, edited by a seek bar.
package com.miui.maml.widget.edit

class TextSizeConfig(
    n: String,
    displayTitle: String?,
    titleMap: Map<String, String?>? = null,
    val def: Int,
    val from: Int,
    val to: Int
) : BaseConfig(n, displayTitle, titleMap)
