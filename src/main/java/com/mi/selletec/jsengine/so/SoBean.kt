/*
 * Holds a type string alongside separate v7a and v8a strings.
 */
package com.mi.selletec.jsengine.so

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class SoBean(
    val type: String,
    val v7a: String,
    val v8a: String,
)
