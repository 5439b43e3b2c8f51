package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.ArgumentTypeChecker
import io.branch.workfloworchestration.core.ArgumentValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import vm.ListFunction

internal class WrapFuncValue7 : ListFunction<Any?> {

    override suspend fun invoke(args: List<Any?>): Any? {
        for (type in arrayOf(Collection::class)) {
            if (type !in ArgumentTypeChecker.supportedTypes) {
                throw UnsupportedArgumentTypeException(type)
            }
        }
        val collection = args.getOrNull(0)
        if (collection !is Collection<*>) {
            ArgumentTypeChecker.throwTypeMismatch(0, collection, Collection::class)
        }
        for (type in arrayOf(ArgumentValue::class)) {
            if (type !in ArgumentTypeChecker.supportedTypes) {
                throw UnsupportedArgumentTypeException(type)
            }
        }
        val inner = args.getOrNull(1)
        if (inner !is ArgumentValue) {
            ArgumentTypeChecker.throwTypeMismatch(1, inner, ArgumentValue::class)
        }

        // The cast happens before mapping, so a bad function fails even for an empty collection.
        val closureFunc = inner.function as ListFunction<Any?>
        // The index is passed first as a Long, then the element: for ["a","b"] the closure gets
        // [0L,"a"] then [1L,"b"].
        return collection.mapIndexed { index, element ->
            closureFunc(listOf(index.toLong(), element))
        }
    }
}
