/*
 * Returns the length of a string, or the size of a collection or map, passed as the first
 * argument.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

internal suspend fun WrapFuncValue1(args: List<Any?>): Long {
    // Every expected argument type must be one the runtime supports
    for (type in arrayOf<KClass<*>>(Any::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    // A missing first argument reads as null, and null or any other type ends in
    // IllegalStateException.
    val arg1 = args.getOrNull(0)

    return when (arg1) {
        is String -> arg1.length.toLong()
        is Collection<*> -> arg1.size.toLong()
        is Map<*, *> -> arg1.size.toLong()
        else -> {
            throw IllegalStateException()
        }
    }
}
