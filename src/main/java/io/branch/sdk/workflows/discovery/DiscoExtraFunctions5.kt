package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.ArgumentTypeChecker
import io.branch.workfloworchestration.core.ArgumentValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import util.ArgumentLists

class DiscoExtraFunctions5 : suspend (List<Any?>) -> Any? {

    override suspend fun invoke(arguments: List<Any?>): Any {
        if (List::class !in ArgumentTypeChecker.supportedTypes) {
            throw UnsupportedArgumentTypeException(List::class)
        }
        val list = arguments.getOrNull(0)
        if (list !is List<*>) {
            ArgumentTypeChecker.throwInvalidArgumentType(0, list, List::class)
        }

        if (ArgumentValue::class !in ArgumentTypeChecker.supportedTypes) {
            throw UnsupportedArgumentTypeException(ArgumentValue::class)
        }
        // The transform is called once per item, with that item as its single argument.
        val transform = arguments.getOrNull(1)
        if (transform !is ArgumentValue) {
            ArgumentTypeChecker.throwInvalidArgumentType(1, transform, ArgumentValue::class)
        }

        // Null results are left out
        return list.mapNotNull { item ->
            val result = (transform.function as suspend (List<Any?>) -> Any?)(ArgumentLists.of(item))
            // Kept results stay in input order. A transform returning null only for 2 over [1, 2,
            // 3] gives [f(1), f(3)].
            result
        }

    }
}
