/*
 * An exception that carries a message and an integer code; the code stays -1 unless it is passed
 * to the two-argument constructor or set afterwards.
 */
package com.mi.globalminusscreen.picker.feature.limit

import com.miui.ixnefen.block.core.MethodRecorder

class CountLimitException : Exception {
    constructor(errorMsg: String) : super(errorMsg) {}

    var code: Int = -1
        get() {
            MethodRecorder.i(8170)
            val value = field
            MethodRecorder.o(8170)
            return value
        }
        set(value) {
            MethodRecorder.i(8171)
            field = value
            MethodRecorder.o(8171)
        }


    /**
     * Delegates the message first, then sets code through its setter.
     */
    constructor(code: Int, message: String) : this(message) {
        this.code = code
    }
}
