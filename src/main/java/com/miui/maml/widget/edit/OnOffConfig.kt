/*
 * Toggle configuration item built on BaseConfig; it starts on unless defaultOn is false.
 */
package com.miui.maml.widget.edit

class OnOffConfig(
    name: String,
    desc: String?,
    map: Map<String, String>? = null,
    val defaultOn: Boolean = true
) : BaseConfig(name, desc, map)
