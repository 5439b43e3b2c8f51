/*
 * Checks the builder, a required Map and two optional Lists. The Map goes into an AdIdCache, that
 * cache and the builder go into a BottomBarLayoutListener, and the listener goes into a
 * SystemUtil, which is enqueued on the builder. The listener's requestId is then passed to
 * RegexDefaults.update and returned.
 */
package io.branch.sdk.workflows.discovery

import discoverable.DiscoverableTreeBuilder
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

private suspend fun discoExtraFunction18(args: List<Any?>): Any? {
    val vr = args.getOrNull(0).let { arg0 ->
        if (arg0 !is DiscoverableTreeBuilder) {
            TypeUtils.throwUnexpectedType(0, arg0, DiscoverableTreeBuilder::class)
            throw NullPointerException()
        } else {
            arg0
        }
    }
    val isLoaded = args.getOrNull(1).let { arg1 ->
        if (Map::class !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(Map::class)
        }
        if (arg1 !is Map<*, *>) {
            TypeUtils.throwUnexpectedType(1, arg1, Map::class)
            throw NullPointerException()
        } else {
            arg1
        }
    }
    if (List::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(List::class)
    }
    val eventSelectionParams = args.getOrNull(2)?.let { arg2 ->
        if (arg2 !is List<*>) {
            TypeUtils.throwUnexpectedType(2, arg2, List::class)
            throw NullPointerException()
        } else {
            arg2
        }
    }
    if (List::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(List::class)
    }
    val coordinates = args.getOrNull(3)?.let { arg3 ->
        if (arg3 !is List<*>) {
            TypeUtils.throwUnexpectedType(3, arg3, List::class)
            throw NullPointerException()
        } else {
            arg3
        }
    }

    val discoveryContext = AdIdCache(isLoaded)
    val discoveryContextBuilder = BottomBarLayoutListener(discoveryContext, vr)
    val result = SystemUtil(discoveryContextBuilder)
    (vr as PowerExpression).enqueue(result)
    // requestId is read after the enqueue and fills the second update slot, where
    // DiscoExtraFunction16 passes its Long. The list from index 3 goes fourth and the list from
    // index 2 goes fifth, the reverse of the order in which they are read.
    val isLoadedResult = discoveryContextBuilder.requestId
    RegexDefaults.update(
        vr,
        isLoadedResult,
        isLoaded,
        coordinates,
        eventSelectionParams
    )
    return isLoadedResult
}
