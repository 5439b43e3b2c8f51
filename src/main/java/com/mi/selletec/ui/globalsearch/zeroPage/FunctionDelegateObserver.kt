/*
 * Adapts a callback that takes an Int into a LiveData Observer. Equality and hash come from the
 * callback, so two wrappers of the same callback count as one observer.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionDelegateObserver(private val callback: PermissionTipCallback) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(t: Any?) {
        // A null or non-Int value makes this cast throw.
        callback(t as Int)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }
        return callback == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return callback.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return callback
    }
}
