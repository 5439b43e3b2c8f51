/*
 * Callback that reportExposedItems invokes once per newly exposed, non-type-1 position.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers

interface `AlteFenReferenceAdapter$OnItemExposureListener` {
    fun onItemExposed()
}
