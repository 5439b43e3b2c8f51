/*
 * Transforms each element of the collection in slot 0 by calling the function value in slot 1. The
 * results form a new list of the same size and order.
 */
package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

suspend fun mapWithFunc(list: List<Any?>): List<Any?> {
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
    // boundFuncMapper is used as a FuncValue after this check, so throwUnexpectedType cannot
    // return normally.
    if (boundFuncMapper !is FuncValue) TypeUtils.throwUnexpectedType(1, boundFuncMapper, FuncValue::class)
    // Each element is passed as a one-item argument list, and null results are kept in the output.
    return boundCollection.map {
        boundFuncMapper.func(listOf(it))
    }
}
