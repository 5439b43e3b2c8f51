/*
 * Adds an integer def and a from-to range to BaseConfig, defaulting to 0, 0 and 5.
 */
package com.miui.maml.widget.edit

class AlignStyleConfig(n:String,
        displayTitle: String?,
        titleMap: MutableMap<String,String>?=null,
                       val def:Int = 0, val from:Int = 0, val to: Int = 5) : BaseConfig(n,displayTitle,titleMap) {}
