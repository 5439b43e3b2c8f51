/*
 * Adds a Long defaultValue, an optional repeatName and a mutable Int repeat that defaults to 0 to
 * BaseConfig.
 */
package com.miui.maml.widget.edit

class DateSetConfig(name: String,
                    displayTitle: String?,
                    titleMap: MutableMap<String,String>?=null,
                    val defaultValue: Long,
                    val repeatName:String?=null,
                    var repeat:Int = 0) : BaseConfig(name,displayTitle,titleMap) {}
