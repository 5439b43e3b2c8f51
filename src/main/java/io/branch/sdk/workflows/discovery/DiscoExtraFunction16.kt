/*
 * Checks a five-entry positional argument list and passes every value unchanged to
 * RegexDefaults.update, then returns null whatever update does. Indices 0 to 2 are required.
 * Indices 3 and 4 may be missing or null.
 */
package io.branch.sdk.workflows.discovery

import discoverable.DiscoverableTreeBuilder
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

private suspend fun discoExtraFunction16(args: List<Any?>): Any? {
    // Index 0 gets no supportedTypes check. A missing or wrong-typed value goes to
    // throwUnexpectedType. The explicit throw after that call ends the branch whatever the call
    // does, so vr is typed non-null.
    val vr = args.getOrNull(0).let { arg0 ->
        if (arg0 !is DiscoverableTreeBuilder) {
            TypeUtils.throwUnexpectedType(0, arg0, DiscoverableTreeBuilder::class)
            throw NullPointerException()
        } else {
            arg0
        }
    }
    val isLoaded = args.getOrNull(1).let { arg1 ->
        if (Long::class !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(Long::class)
        }
        if (arg1 !is Long) {
            TypeUtils.throwUnexpectedType(1, arg1, Long::class)
            throw NullPointerException()
        } else { 
            arg1
        }
    }
    val eventSelectionParams = args.getOrNull(2).let { arg2 ->
        if (Map::class !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(Map::class)
        }
        if (arg2 !is Map<*, *>) {
            TypeUtils.throwUnexpectedType(2, arg2, Map::class)
            throw NullPointerException()
        } else {
            arg2
        }
    }
    if (List::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(List::class)
    }
    // The supportedTypes check above runs before the null test, so it can throw even when index 3
    // is absent. A missing or null entry leaves coordinates null, and index 4 follows the same
    // pattern.
    val coordinates = args.getOrNull(3)?.let { arg3 ->
        if (arg3 !is List<*>) {
            TypeUtils.throwUnexpectedType(3, arg3, List::class)
            throw NullPointerException()
        } else {
            arg3
        }
    }
    if (List::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(List::class)
    }
    val exclude = args.getOrNull(4)?.let { arg4 ->
        if (arg4 !is List<*>) {
            TypeUtils.throwUnexpectedType(4, arg4, List::class)
            throw NullPointerException()
        } else {
            arg4
        }
    }

    RegexDefaults.update(
        vr,
        isLoaded,
        eventSelectionParams,
        coordinates,
        exclude
    )

    return null
}
