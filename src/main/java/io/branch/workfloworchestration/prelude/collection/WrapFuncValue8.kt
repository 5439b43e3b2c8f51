package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.ArgumentTypeChecker
import io.branch.workfloworchestration.core.ArgumentValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import vm.ListFunction

internal class WrapFuncValue8 : ListFunction<Any?> {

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

        val closureFunc = inner.function as ListFunction<Any?>
        // Each closure result must be a non-null List: null throws NullPointerException, and
        // anything else throws ClassCastException. For [1,2] with a closure returning [x,x], the
        // result is [1,1,2,2].
        return collection.flatMap { ele ->
            closureFunc(listOf(ele))!! as List<Any?>
        }
    }
}
