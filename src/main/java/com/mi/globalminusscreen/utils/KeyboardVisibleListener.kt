/*
 * Callbacks for the keyboard appearing, with its height, and hiding.
 */
package com.mi.globalminusscreen.utils

interface KeyboardVisibleListener {

    fun onKeyboardVisible(keyboardHeight: Int)

    fun onKeyboardHide()
}
