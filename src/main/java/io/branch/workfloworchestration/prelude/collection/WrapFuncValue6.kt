package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.ArgumentTypeChecker
import io.branch.workfloworchestration.core.ArgumentValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import vm.ListFunction

internal class WrapFuncValue6 : ListFunction<Any?> {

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

        // Unchecked cast; a function that is not a ListFunction fails here with ClassCastException
        // before any element is processed.
        val closureFunc = inner.function as ListFunction<Any?>
        // The closure is called once per element, in order, each time with a one-element argument
        // list; an empty collection yields an empty list.
        return collection.map { ele ->
            closureFunc(listOf(ele))
        }
    }
}
