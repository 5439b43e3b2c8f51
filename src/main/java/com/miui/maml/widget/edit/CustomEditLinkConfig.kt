/*
 * Holds a link and a mutable current value under the fixed name customEditLocalId.
 */
package com.miui.maml.widget.edit

class CustomEditLinkConfig(val link:String, var current: String = "") : BaseConfig("customEditLocalId", null) {
}
