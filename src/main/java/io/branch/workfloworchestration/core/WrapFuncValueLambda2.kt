package io.branch.workfloworchestration.core

/**
 * Wraps a two-argument function as a suspend call over one argument list.
 */
class WrapFuncValueLambda2(private val function: suspend (Any?, Any?) -> Any?): suspend (List<Any?>) -> Any? {
    override suspend fun invoke(args: List<Any?>): Any? {
        // Reified template body; only the copies inlined at call sites do the real work.
        throw NullPointerException()
    }
}
