/*
 * Single-method callback with no arguments or result; as a fun interface it can be given as a
 * lambda.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers

fun interface AlteFenReferenceAdapterOnItemExposureListener {
    fun onItemExposed()
}
