/*
 * Adds a required mutable list of string values to BaseConfig's name, title and titleMap.
 */
package com.miui.maml.widget.edit

class ColorConfig (n: String,
                   displayTitle: String?,
                   titleMap: MutableMap<String, String>? = null,
                   val values: MutableList<String>,
)
    : BaseConfig (n, displayTitle, titleMap)
