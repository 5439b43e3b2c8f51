package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.ArgumentTypeChecker
import io.branch.workfloworchestration.core.ArgumentValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

internal suspend fun WrapFuncValue12(args: List<Any?>): List<Any?> {
    for (type in arrayOf<KClass<*>>(Collection::class)) {
        if (!ArgumentTypeChecker.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val arg1 = args.getOrNull(0)
    if (arg1 !is Collection<*>) {
        ArgumentTypeChecker.throwTypeMismatch(0, arg1, Collection::class)
    }

    for (type in arrayOf<KClass<*>>(ArgumentValue::class)) {
        if (!ArgumentTypeChecker.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val arg2 = args.getOrNull(1)
    if (arg2 !is ArgumentValue) {
        ArgumentTypeChecker.throwTypeMismatch(1, arg2, ArgumentValue::class)
    }

    // The predicate receives (index as Long, element), with indexes starting at 0. For example,
    // [a, b, c] with "index > 0" gives [b, c].
    return arg1
        .mapIndexed { index, value -> index to value }
        .filter { (index, value) -> ArgumentTypeChecker.isTruthy(arg2.function(listOf(index.toLong(), value))) }
        .map { (_, value) -> value }
}
