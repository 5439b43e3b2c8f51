/*
 * Calls the function value in slot 1 on each element of the collection in slot 0 and concatenates
 * the lists it returns into one flat list, in source order. Both slots are type-checked before any
 * call.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

suspend fun flatMapWithFunc(list: List<Any?>): List<Any?> {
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
    // Each call gets the element wrapped in a one-item argument list; if element x yields [a, b],
    // then a and b are appended in that order.
    return boundCollection.flatMap { item ->
        boundFuncMapper.func(listOf(item))!! as List<*>
    }
}
