/*
 * Holds a name with its selected image values.
 */
package com.miui.maml.widget.edit

import androidx.annotation.Keep

/**
 * Data class equality compares selectImages by array reference, not contents.
 */
@Keep
data class MultiImageConfig(
    val name: String,
    val selectImages: DoubleArray
)
