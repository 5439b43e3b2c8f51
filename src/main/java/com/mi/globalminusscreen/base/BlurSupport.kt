package com.mi.globalminusscreen.base

/**
 * An activity that may show a blurred background behind its content.
 */
interface BlurSupport {
    fun isOpenBlur(): Boolean
}
