package io.branch.workfloworchestration.core

/**
 * Presents the wrapped function as a suspend call taking one argument list.
 */
class ToFuncValueLambda1(private val function: suspend (List<*>) -> Any?): suspend (List<Any?>) -> Any? {
    override suspend fun invoke(args: List<Any?>): Any? {
        // Reified template body; only the copies inlined at call sites do the real work.
        throw NullPointerException()
    }
}
