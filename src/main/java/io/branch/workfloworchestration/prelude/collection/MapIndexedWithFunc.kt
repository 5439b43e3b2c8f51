/*
 * Builds a list by calling the function value in slot 1 once per element of the collection in slot
 * 0, passing the element's position with it. Results keep source order and may be null.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

suspend fun mapIndexedWithFunc(list: List<Any?>): List<Any?> {
    // Reject argument types the engine does not support
    for (type in arrayOf<KClass<*>>(Collection::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) throw UnsupportedArgumentTypeException(type)
    }
    val boundCollection = list.getOrNull(0)
    if (boundCollection !is Collection<*>) TypeUtils.throwUnexpectedType(0, boundCollection, Collection::class)
    for (type in arrayOf<KClass<*>>(FuncValue::class)) {
        if (!TypeUtils.supportedTypes.contains(type)) throw UnsupportedArgumentTypeException(type)
    }
    val boundFuncMapper = list.getOrNull(1)
    if (boundFuncMapper !is FuncValue) TypeUtils.throwUnexpectedType(1, boundFuncMapper, FuncValue::class)
    // Each call gets [index, item], with the index widened from Int to Long, so for ["a", "b"] the
    // function sees [0L, "a"] and then [1L, "b"].
    return boundCollection.mapIndexed { index, item ->
        boundFuncMapper.func(listOf(index.toLong(), item))
    }
}
