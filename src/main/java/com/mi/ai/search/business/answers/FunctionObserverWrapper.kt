/*
 * Adapts a Kotlin function into a LiveData Observer whose identity is the wrapped function.
 * onChanged forwards each value to delegate, and equals and hashCode both defer to the delegate,
 * so two wrappers around the same function compare equal. Implementing FunctionAdapter exposes the
 * delegate, which lets equals compare against any other observer that also implements it.
 */
package com.mi.ai.search.business.answers

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * type selects a branch in every method: 0, 1 and 2 are handled alike, and any other value treats
 * delegate as AnswerUiCallback.
 */
class FunctionObserverWrapper(val delegate: Function1<Any?, *>, val type:Int) :
    Observer<Any?>, FunctionAdapter {


    override fun onChanged(value: Any?) {
        when (type) {
            0 -> delegate.invoke(value)
            1 -> delegate.invoke(value)
            2 -> delegate.invoke(value)
            else -> (delegate as AnswerUiCallback).invoke(value)
        }
    }

    override fun getFunctionDelegate(): Function<*> {
            return when (type) {
                0 -> delegate as Function<*>
                1 -> delegate as Function<*>
                2 -> delegate as Function<*>
                else -> delegate as AnswerUiCallback
            }
        }


    override fun equals(other: Any?): Boolean {
        when (type) {
            0 -> {
                // Only an Observer that also implements FunctionAdapter can match; anything else,
                // including null, is unequal.
                return if (other is Observer<*> && other is FunctionAdapter) {
                    (delegate as Function<*>) == other.functionDelegate
                } else false
            }

            1 -> {
                return if (other is Observer<*> && other is FunctionAdapter) {
                    (delegate as Function<*>) == other.functionDelegate
                } else false
            }

            2->{
                return if (other is Observer<*> && other is FunctionAdapter) {
                    (delegate as Function<*>) == other.functionDelegate
                } else false
            }

            else -> {
                return if (other is Observer<*> && other is FunctionAdapter) {
                    (delegate as AnswerUiCallback) == other.functionDelegate
                } else false
            }
        }

    }

    /**
     * Kept consistent with equals, since both use the delegate, so equal wrappers hash the same.
     */
    override fun hashCode(): Int {
        return when (type) {
            0 -> (delegate as Function<*>).hashCode()
            1 -> (delegate as Function<*>).hashCode()
            2-> (delegate as Function<*>).hashCode()
            else -> (delegate as AnswerUiCallback).hashCode()
        }
    }
}
