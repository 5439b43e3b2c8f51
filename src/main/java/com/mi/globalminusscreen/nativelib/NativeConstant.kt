/*
 * Loads the native library on first access and exposes two external string getters.
 */
package com.mi.globalminusscreen.nativelib

object NativeConstant {
    init {
        System.loadLibrary("nativekey-lib")
    }

    external fun getNfKs(): String

    external fun getBrsKs(): String
}
