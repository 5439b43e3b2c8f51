/*
 * Finds the first position of a value in a string or collection, or -1 when there is none. A
 * FuncValue second argument acts as a predicate, and the first element or character it accepts
 * wins. Any other value makes a string be searched for a substring and a collection for an equal
 * element. The optional third argument, a Long start index, is validated before any searching.
 */
package io.branch.workfloworchestration.prelude.strings

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

suspend fun indexOfFunc(arguments: List<Any?>): Long {
    if (Any::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
    val collectionArgument = arguments.getOrNull(0)
    if (Any::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
    val valueArgument = arguments.getOrNull(1)
    if (Long::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(Long::class)
    val startArgument = arguments.getOrNull(2)
    // A null or missing start is allowed and becomes index 0, but any other non-Long value is
    // rejected.
    if (startArgument != null && startArgument !is Long) TypeUtils.throwUnexpectedType(2, startArgument, Long::class)

    return collectionArgument.let { collection ->
        valueArgument.let { it ->
            val start = (startArgument as Long?)?.toInt() ?: 0

            // Searching "hello" for "l" gives 2, and with start 3 gives 3; only the substring
            // search reads the start.
            when (collection) {
                is String -> when (it) {
                    is FuncValue -> {
                        var exit = false
                        // The predicate scan keeps its own index counted from 0, so for "ab3" and
                        // a digit test it returns 2.
                        var start = 0
                        while(start < collection.length) {
                            when (exit) {
                                false -> when (val predicate =
                                    TypeUtils.isTruthy(it.func(listOf(collection[start])))) {
                                    true -> {
                                        exit = true

                                        return@let start.toLong()
                                    }
                                    false -> {}
                                }
                                true -> {}
                            }
                            start++
                        }
                        -1L

                    }

                    is String -> collection.indexOf(string = it, startIndex = start).toLong()


                    else -> TypeUtils.throwUnexpectedType(1, it, null)
                }
                is Collection<*> -> when (it) {
                    is FuncValue -> {
                        var exit = false
                        var start = 0

                        for(value in collection) {
                            // The index is an Int, and once it wraps past Int.MAX_VALUE it turns
                            // negative, so the scan stops with an ArithmeticException.
                            if (start < 0) throw ArithmeticException("Index overflow has happened.")

                            if(!exit && TypeUtils.isTruthy(it.func(listOf(value)))) {
                                exit = true
                                return@let start.toLong()
                            }

                            start += 1
                        }
                        -1L
                    }

                    else -> collection.indexOf(it).toLong()

                }
                else -> TypeUtils.throwUnexpectedType(0, collection, null)
            }
        }
    }
}
