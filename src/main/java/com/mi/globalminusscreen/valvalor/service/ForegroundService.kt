/*
 * Service base with a volatile running flag exposed to Java as a static field.
 */
package com.mi.globalminusscreen.valvalor.service

import android.app.Service

abstract class ForegroundService : Service() {

    companion object {
        @Volatile
        @JvmField
        var running: Boolean = false

    }
}
