package io.branch.workfloworchestration.core

/**
 * Wraps the list function as a suspend call over one argument list.
 */
class WrapFuncValueLambda1(private val function: suspend (List<*>) -> Any?): suspend (List<Any?>) -> Any? {
    override suspend fun invoke(args: List<Any?>): Any? {
        // Reified template body; only the copies inlined at call sites do the real work.
        throw NullPointerException()
    }
}
