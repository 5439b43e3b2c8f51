/*
 * Adds a list of string values, an editable flag, and minLength and maxLength, which both default
 * to 0.
 */
package com.miui.maml.widget.edit

class EditTextConfig(n: String,
                     displayTitle: String?,
                     titleMap: MutableMap<String, String>? = null,
                     val valueList: MutableList<String>, val editable: Boolean,val minLength: Int = 0, val maxLength: Int = 0) :
        BaseConfig(n, displayTitle, titleMap) {

}
