package io.branch.workfloworchestration.core

/**
 * Presents a two-argument function as a suspend call taking one argument list.
 */
class ToFuncValueLambda2(private val function: suspend (Any?, Any?) -> Any?): suspend (List<Any?>) -> Any? {
    override suspend fun invoke(args: List<Any?>): Any? {
        // Reified template body; only the copies inlined at call sites do the real work.
        throw NullPointerException()
    }
}
