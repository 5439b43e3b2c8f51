package io.branch.workfloworchestration.core

/**
 * Presents a three-argument function as a suspend call taking one argument list.
 */
class ToFuncValueLambda3(private val function: suspend (Any?, Any?, Any?) -> Any?): suspend (List<Any?>) -> Any? {
    override suspend fun invoke(args: List<Any?>): Any? {
        // Reified template body; only the copies inlined at call sites do the real work.
        throw NullPointerException()
    }
}
