/*
 * Wraps a suspending function of a positional argument list, callable directly.
 */
package io.branch.workfloworchestration.core

data class FuncValue(val func: suspend (List<Any?>) -> Any?) {
    suspend operator fun invoke(arguments: List<Any?>): Any? = func(arguments)
}
