/*
 * A data class pairing a name with a selectColors map and an index; @Keep stops shrinkers from
 * removing or renaming it.
 */
package com.miui.maml.widget.edit

import androidx.annotation.Keep

@Keep
data class ColorGroupSaveConfig(val name:String,val selectColors : MutableMap<String,String>,val index:Int) {
}
