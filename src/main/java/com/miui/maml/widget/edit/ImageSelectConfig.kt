/*
 * Adds string values, an optional subtitleList, integer width and height, and a uiType to
 * BaseConfig.
 */
package com.miui.maml.widget.edit

class ImageSelectConfig(name: String, displayTitle: String?, titleMap: MutableMap<String, String>? = null,
                        val values :MutableList<String>, val subtitleList: MutableList<String>?, val width: Int,val height:Int,val uiType: Int
) : BaseConfig(name, displayTitle, titleMap) {

}
