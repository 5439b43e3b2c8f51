/*
 * A data class with a name, a mutable date, an optional repeatName and a mutable repeatValue;
 * @Keep protects it from shrinking.
 */
package com.miui.maml.widget.edit

import androidx.annotation.Keep

@Keep
data class DateSetSaveConfig(
    val name: String,
    var date: Long,
    val repeatName : String?,
    var repeatValue: Int=0
) {
}
