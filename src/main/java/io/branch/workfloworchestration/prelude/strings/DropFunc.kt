/*
 * Removes leading items from a collection, or leading characters from a string, using either a
 * count or a predicate function given as the second argument. Both arguments are checked against
 * the supported types first. The first argument's type then picks the branch, and the second
 * argument's type picks the rule. Collections yield a list and strings yield a string, which is
 * why the return type is Any.
 */
package io.branch.workfloworchestration.prelude.strings

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

/**
 * A Long count above the size gives an empty result, and a negative count makes drop throw.
 */
suspend fun dropFunc(arguments: List<Any?>): Any {
    if (Any::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
    // A missing or null collection is reported as an unexpected type at index 0, and a missing
    // count is reported the same way at index 1.
    val collectionArgument = arguments.getOrNull(0) ?: TypeUtils.throwUnexpectedType(0, null, Any::class)
    if (Any::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
    val countArgument = arguments.getOrNull(1) ?: TypeUtils.throwUnexpectedType(1, null, Any::class)

    // A Long drops that many items; a FuncValue drops leading items while it returns a truthy value
    return collectionArgument.let { collection ->
        countArgument.let { it ->
            when (collection) {
                is Collection<*> -> when (it) {
                    is Long -> collection.drop(it.toInt())
                    is FuncValue -> {
                        // After the predicate first returns a falsy value, exit stays true and the
                        // remaining items are copied without calling it again. For [1, 2, 3, 1]
                        // and x < 2, 1 is dropped and 2 stops the dropping and is kept, giving [2,
                        // 3, 1].
                        var exit = false
                        buildList {
                            for (value in collection) {
                                when (val useValue = !exit) {
                                    true -> when (val predicate =
                                        TypeUtils.isTruthy(it.func(listOf(value)))) {
                                        false -> {
                                            exit = true
                                            add(value)
                                        }
                                        else -> {}
                                    }
                                    else ->
                                        add(value)
                                }
                            }
                        }
                    }
                    else -> TypeUtils.throwUnexpectedType(1, it, null)
                }
                is String -> when (it) {
                    is Long -> collection.drop(it.toInt())

                    is FuncValue -> {
                        // start walks the string one index at a time, and the first character the
                        // predicate rejects is kept. For "aab" and c == 'a' the result is "b".
                        var exit = false
                        var start = 0
                        // An empty string returns an empty string without calling the predicate.
                        when (collection.length) {
                            0 -> ""
                            else -> buildString {
                                while(start < collection.length) {
                                    when (exit) {
                                        false -> when (val predicate =
                                            TypeUtils.isTruthy(it.func(listOf(collection[start])))) {
                                            false -> {
                                                exit = true
                                                append(collection[start])
                                            }
                                            else -> {}
                                        }
                                        else -> {
                                            append(collection[start])
                                        }
                                    }
                                    // The index advances on every pass, whether the character was
                                    // skipped or appended.
                                    start++
                                }
                            }
                        }

                    }

                    else -> TypeUtils.throwUnexpectedType(1, it, null)

                }
                else -> TypeUtils.throwUnexpectedType(0, collection, null)
            }
        }
    }
}
