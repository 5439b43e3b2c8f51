/*
 * Wraps a one-argument Kotlin lambda as a LiveData Observer. Equality and hash code follow the
 * wrapped function, so two adapters built around the same lambda compare equal.
 */
package com.mi.globalminusscreen.picker.business.detail

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class ObserverAdapter(private val function: Function1<*, Unit>) : Observer<Any?>, FunctionAdapter {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        (function as Function1<Any?, Unit>).invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Matches any Observer that is also a FunctionAdapter, comparing the delegates rather than
        // the adapter objects themselves.
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> { return function }
    override fun hashCode(): Int { return getFunctionDelegate().hashCode() }

}
