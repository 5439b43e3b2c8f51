/*
 * Callback interface with one method, onInit, which takes no arguments.
 */
package com.mi.globalminusscreen.ad

interface OnInitListener {
    fun onInit()
}
