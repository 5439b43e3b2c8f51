/*
 * Adds to the base config a list of string pairs that is assigned once, in the constructor.
 */
package com.miui.maml.widget.edit

import android.util.Pair

class TextFontConfig : BaseConfig {
    val fonts: List<Pair<String, String>>

    /**
     * The fonts list is stored as given, without being copied.
     */
    constructor(name: String, value: String?, attributes: Map<String, String?>?, fonts: List<Pair<String, String>>) : super(name, value, attributes) {
        this.fonts = fonts
    }
}
