/*
 * Holds a LimitInfo for a request. The private constructor leaves create as the only way to build
 * one, and create always sets info from the given phone model.
 */
package com.mi.globalminusscreen.picker.repository.params

import com.miui.ixnefen.block.core.MethodRecorder

class AddLimitParams private constructor(): BasicParams() {
    var info: LimitInfo? = null
        set(value) {
            MethodRecorder.i(8485)
            field = value
            MethodRecorder.o(8485)
        }
        get() {
            MethodRecorder.i(8484)
            val ret = field
            MethodRecorder.o(8484)
            return ret
        }

    companion object {
        @JvmStatic
        fun create(phoneModel: Int): AddLimitParams {
            MethodRecorder.i(8483)
            // MethodRecorder.o runs before the instance is returned, so it pairs with the i call
            // that uses the same id.
            return AddLimitParams().let {
                it.info = LimitInfo(phoneModel)
                MethodRecorder.o(8483)
                it
            }
        }
    }
}
