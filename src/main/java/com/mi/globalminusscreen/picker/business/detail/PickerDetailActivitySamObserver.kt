/*
 * Adapts a Kotlin function into a LiveData Observer that forwards each value to that function;
 * equality and hash code follow the wrapped function, so two adapters around the same function
 * compare equal.
 */
package com.mi.globalminusscreen.picker.business.detail

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class PickerDetailActivitySamObserver : Observer<Any?>, FunctionAdapter {
    private val function: Function1<Any?, *>

    constructor(function: Function1<Any?, *>) {
        this.function = function
    }

    override fun onChanged(p0: Any?) {
        function.invoke(p0)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.functionDelegate
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
