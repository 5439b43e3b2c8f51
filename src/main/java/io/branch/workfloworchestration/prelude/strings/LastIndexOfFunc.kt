/*
 * Finds the last position of a value in a string or list by scanning from the end, or -1 when
 * there is none. A FuncValue second argument acts as a predicate. Any other value makes a string
 * be searched for a substring and a list for an equal element. The branches yield an Int, which
 * the trailing toLong turns into the Long result.
 */
package io.branch.workfloworchestration.prelude.strings

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

suspend fun lastIndexOfFunc(arguments: List<Any?>): Long {
    if (Any::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
    val collectionArgument = arguments.getOrNull(0)
    if (Any::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
    val valueArgument = arguments.getOrNull(1)
    if (Long::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(Long::class)
    val startArgument = arguments.getOrNull(2)
    // A null or missing start means the whole string is searched, and only the substring search
    // uses it.
    if (startArgument != null && startArgument !is Long) TypeUtils.throwUnexpectedType(2, startArgument, Long::class)

    return collectionArgument.let { collection ->
        valueArgument.let { it ->
            val start = (startArgument as Long?)?.toInt()

            // For "abcab" and "ab" the substring search gives 3, or 0 with start 2, since it only
            // accepts matches that begin at or before start.
            when (collection) {
                is String -> when (it) {
                    is FuncValue -> {
                        var exit = false
                        // The predicate scan begins at the last character, so for "a1b2" and a
                        // digit test it returns 3.
                        var start = collection.length - 1

                        while(start >= 0) {
                            when (exit) {
                                false -> when (val predicate =
                                    TypeUtils.isTruthy(it.func(listOf(collection[start])))) {
                                    true -> {
                                        exit = true

                                        return@let start
                                    }
                                    false -> {}
                                }
                                true -> {}
                            }
                            start -= 1
                        }
                        -1

                    }

                    is String -> collection.lastIndexOf(string = it, startIndex = start ?: collection.length)


                    else -> TypeUtils.throwUnexpectedType(1, it, null)
                }
                is List<*> -> when (it) {
                    is FuncValue -> {
                        var exit = false

                        // The iterator starts past the last element. After previous(), nextIndex()
                        // is the index of the item just returned, so for [a, b, a] and a test for
                        // a the result is 2.
                        val iterator = collection.listIterator(collection.size)
                        var item:Any?
                        while (iterator.hasPrevious() && !exit) {
                            item = iterator.previous()
                            if (TypeUtils.isTruthy(it.func(listOf(item)))) {
                                exit = true
                                return@let iterator.nextIndex()
                            }
                        }

                        -1
                    }

                    else -> collection.lastIndexOf(it)

                }
                else -> TypeUtils.throwUnexpectedType(0, collection, null)
            }
        }
    }.toLong()
}
