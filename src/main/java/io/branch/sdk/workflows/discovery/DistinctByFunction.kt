/*
 * Removes duplicates from a list, judging two items as duplicates when the callback gives them
 * equal keys. The first item seen for each key is kept, and the list's order is preserved.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

internal class DistinctByFunction : suspend (List<Any?>) -> Any? {

    override suspend fun invoke(argValues: List<Any?>): Any? {
        if (!TypeUtils.supportedTypes.contains(List::class)) {
            throw UnsupportedArgumentTypeException(List::class)
        }
        val inputArr = argValues.getOrNull(0)
        if (inputArr !is List<*>) TypeUtils.throwUnexpectedType(0, inputArr, List::class)

        if (!TypeUtils.supportedTypes.contains(FuncValue::class)) {
            throw UnsupportedArgumentTypeException(FuncValue::class)
        }
        val predicate = argValues.getOrNull(1)
        if (predicate !is FuncValue) TypeUtils.throwUnexpectedType(1, predicate, FuncValue::class)

        // Keys are compared with equals/hashCode, so a null key counts as one key like any other.
        val keySet = LinkedHashSet<Any?>()
        val outList = mutableListOf<Any?>()
        // The callback runs once per item, in list order. For example, [1, 2, 3, 4] with the key x
        // % 2 gives [1, 2], because 3 and 4 repeat keys 1 and 0.
        inputArr.forEach { item ->
            val key = predicate.func(listOf(item))
            if (!keySet.contains(key)) outList.add(item) // don't add if already found a similar element
            keySet.add(key)
        }

        return outList
    }
}
