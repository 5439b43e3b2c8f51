package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.ArgumentTypeChecker
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import vm.ListFunction

internal class WrapFuncValue5 : ListFunction<Any?> {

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
        for (type in arrayOf(Collection::class)) {
            if (type !in ArgumentTypeChecker.supportedTypes) {
                throw UnsupportedArgumentTypeException(type)
            }
        }
        val elements = args.getOrNull(1)
        // Both arguments are checked before containsAll, so a wrong second argument fails even
        // when the first is empty.
        if (elements !is Collection<*>) {
            ArgumentTypeChecker.throwTypeMismatch(1, elements, Collection::class)
        }
        // An empty elements collection always yields true; duplicates in elements need only one
        // match each.
        return collection.containsAll(elements)
    }

}
