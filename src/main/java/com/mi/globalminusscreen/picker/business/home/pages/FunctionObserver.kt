/*
 * Wraps a one-argument function as an Observer that forwards each changed value to it. It also
 * exposes that function through FunctionAdapter, so equality and hashing follow the wrapped
 * function rather than the wrapper. Each delegate lookup, comparison and hash is bracketed by
 * MethodRecorder enter and exit calls, with ids chosen by kind.
 */
package com.mi.globalminusscreen.picker.business.home.pages

import androidx.lifecycle.Observer
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    private val jvmFunction: Function1<*, *>,
    private val kind: Int
) : Observer<Any?>, FunctionAdapter {

    /**
     * With no kind given, kind 10 falls to the else branch of recorderId.
     */
    constructor(jvmFunction: Function1<*, *>) : this(jvmFunction, 10)

    // Recorder id of getFunctionDelegate for this kind; equals and hashCode use the two ids after it.
    // Kind 6 is not recorded.
    private val recorderId: Int?
        get() = when (kind) {
            0 -> 8043
            1 -> 6596
            2 -> 3239
            3 -> 4178
            4 -> 5304
            5 -> 7846
            6 -> null
            7 -> 8430
            8 -> 8357
            9 -> 8384
            else -> 2770
        }

    override fun onChanged(value: Any?) {
        (jvmFunction as Function1<Any?, Any?>).invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        val id = recorderId
        id?.let { MethodRecorder.i(it) }
        val result = jvmFunction
        id?.let { MethodRecorder.o(it) }
        return result
    }

    override fun equals(other: Any?): Boolean {
        val id = recorderId?.plus(1)
        id?.let { MethodRecorder.i(it) }
        val result = when {
            // Any other Observer that is also a FunctionAdapter compares equal when both wrap
            // equal functions, so two wrappers of one lambda match.
            other is Observer<*> && other is FunctionAdapter -> {
                (getFunctionDelegate() == other.getFunctionDelegate())
            }
            else -> false
        }
        id?.let { MethodRecorder.o(it) }
        return result
    }

    override fun hashCode(): Int {
        val id = recorderId?.plus(2)
        id?.let { MethodRecorder.i(it) }
        val result = getFunctionDelegate().hashCode()
        id?.let { MethodRecorder.o(it) }
        return result
    }
}
