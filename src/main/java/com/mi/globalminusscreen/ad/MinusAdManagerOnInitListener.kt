/*
 * Callback interface whose single onInit method takes no arguments.
 */
package com.mi.globalminusscreen.ad

interface MinusAdManagerOnInitListener {
    fun onInit()
}
