/*
 * Declares a listener for keyboard shown, with its height, and hidden events.
 */
package com.mi.globalminusscreen.utils

public class KeyboardVisibleHelper {
    interface KeyboardVisibleListener {
        fun onKeyboardVisible(keyboardHeight: Int)
        fun onKeyboardHide()
    }
}
