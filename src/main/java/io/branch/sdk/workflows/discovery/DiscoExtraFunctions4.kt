package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.ArgumentTypeChecker
import io.branch.workfloworchestration.core.ArgumentValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import util.ArgumentLists

class DiscoExtraFunctions4 : suspend (List<Any?>) -> Any? {

    /**
     * The selector is called once per item, in list order, with that item as its only argument.
     */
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
        val selector = arguments.getOrNull(1)
        if (selector !is ArgumentValue) {
            ArgumentTypeChecker.throwInvalidArgumentType(1, selector, ArgumentValue::class)
        }

        // Keeps only the first item for each key the selector returns
        val set = mutableSetOf<Any?>()
        return list.filter { item ->
            val result = (selector.function as suspend (List<Any?>) -> Any?)(ArgumentLists.of(item))
            // Membership is read before the add, so any later item with a seen key is dropped, and
            // null keys are tracked too. Selector x % 2 over [1, 2, 3, 4] gives [1, 2].
            val isPresent = set.contains(result)
            set.add(result)
            isPresent.not()
        }

    }
}
