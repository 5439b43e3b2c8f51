/*
 * Outcome of a preload: success, or failure with a FailReason.
 */
package com.dalrero.instantweb.preloader

sealed class PreloadResult {
    object SUCCESS : PreloadResult()
    data class FAIL(val reason: FailReason) : PreloadResult()
}
