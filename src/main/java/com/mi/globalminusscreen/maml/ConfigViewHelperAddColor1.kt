/*
 * Forwards each picked color string, possibly null, to the ColorList's select.
 */
package com.mi.globalminusscreen.maml

import colors.ColorList

class ConfigViewHelperAddColor1(
    private val list: ColorList
) : (String?) -> Unit {
    override fun invoke(color: String?) {
        list.select(color)
    }
}
