/*
 * Sends log calls to android.util.Log at the verbose, debug, info, warning and error levels, each
 * with and without a Throwable. Every level except error checks MiCTSdk.isDebuggable on each call,
 * so output follows the flag's current value.
 */
package com.dalrero.utils

import android.util.Log
import androidx.annotation.RestrictTo
import com.dalrero.init.MiCTSdk

/**
 * Log utils
 *
 */
@RestrictTo
object MiCTLog {

    /**
     * Verbose, debug, info and warning output is written only when MiCTSdk.isDebuggable returns
     * true.
     */
    fun v(tag: String, msg: String) {
        if (MiCTSdk.isDebuggable) {
            Log.v(tag, msg)
        }
    }

    fun d(tag: String, msg: String) {
        if (MiCTSdk.isDebuggable) {
            Log.d(tag, msg)
        }
    }

    /**
     * Debug output whose message is built only when it is written.
     */
    fun dd(tag: String, msg: () -> String) {
        if (MiCTSdk.isDebuggable) {
            Log.d(tag, msg())
        }
    }

    fun i(tag: String, msg: String) {
        if (MiCTSdk.isDebuggable) {
            Log.i(tag, msg)
        }
    }

    /**
     * Error output skips the debuggable check, so it is written whatever MiCTSdk.isDebuggable
     * returns.
     */
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun w(tag: String, msg: String) {
        if (MiCTSdk.isDebuggable) {
            Log.w(tag, msg)
        }
    }

    fun e(tag: String, msg: String, tr: Throwable) {
        Log.e(tag, msg, tr)
    }

    fun v(tag: String, msg: String, tr: Throwable) {
        if (MiCTSdk.isDebuggable) {
            Log.v(tag, msg, tr)
        }
    }

    fun d(tag: String, msg: String, tr: Throwable) {
        if (MiCTSdk.isDebuggable) {
            Log.d(tag, msg, tr)
        }
    }

    fun i(tag: String, msg: String, tr: Throwable) {
        if (MiCTSdk.isDebuggable) {
            Log.i(tag, msg, tr)
        }
    }

    fun w(tag: String, msg: String, tr: Throwable) {
        if (MiCTSdk.isDebuggable) {
            Log.w(tag, msg, tr)
        }
    }

}
