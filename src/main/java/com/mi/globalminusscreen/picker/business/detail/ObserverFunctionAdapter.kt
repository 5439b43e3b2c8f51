package com.mi.globalminusscreen.picker.business.detail

import androidx.lifecycle.Observer
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a function as an Observer. Equality and hash follow the wrapped function, so two
 * adapters around the same function compare equal.
 */
private class ObserverFunctionAdapter(private val function: Function1<Any?, *>): Observer<Any?>,
    FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        MethodRecorder.i(2804)
        val b = function
        MethodRecorder.o(2804)
        return b
    }

    override fun equals(other: Any?): Boolean {
        MethodRecorder.i(2805)
        // Any other Observer that is also a FunctionAdapter is compared by its functionDelegate.
        val isEquals =  (other is Observer<*> && other is FunctionAdapter &&
                getFunctionDelegate() == other.functionDelegate)
        MethodRecorder.o(2805)
        return isEquals
    }

    override fun hashCode(): Int {
        MethodRecorder.i(2806)
        val hashCode =  getFunctionDelegate().hashCode()
        MethodRecorder.o(2806)
        return hashCode
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
