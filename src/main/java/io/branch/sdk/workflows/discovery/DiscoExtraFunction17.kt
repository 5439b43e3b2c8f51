/*
 * Checks the builder, a required String id and an optional Map. It passes the builder to
 * DiscoveryContextBuilder, hands that result with the id to a new TouchHandler, enqueues the
 * handler on the builder and returns the handler's requestId().
 */
package io.branch.sdk.workflows.discovery

import discoverable.DiscoverableTreeBuilder
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

private suspend fun discoExtraFunction17(args: List<Any?>): Any? {
    val vr = args.getOrNull(0).let { arg0 ->
        if (arg0 !is DiscoverableTreeBuilder) {
            TypeUtils.throwUnexpectedType(0, arg0, DiscoverableTreeBuilder::class)
            throw NullPointerException()
        } else {
            arg0
        }
    }
    val id = args.getOrNull(1).let { arg1 ->
        if (String::class !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(String::class)
        }
        if (arg1 !is String) {
            TypeUtils.throwUnexpectedType(1, arg1, String::class)
            throw NullPointerException()
        } else {
            arg1
        }
    }
    if (Map::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(Map::class)
    }
    val position = args.getOrNull(2)?.let { arg2 ->
        if (arg2 !is Map<*, *>) {
            TypeUtils.throwUnexpectedType(2, arg2, Map::class)
            throw NullPointerException()
        } else {
            arg2
        }
    }

    val discoveryContext = DiscoveryContextBuilder(vr)
    // The cast on the next line throws ClassCastException when vr is not also a PowerExpression.
    // This happens after the handler is built but before anything is enqueued.
    val touchHandlerBuilder = TouchHandler(id, discoveryContext)

    (vr as PowerExpression).enqueue(touchHandlerBuilder)

    // Extras are stored under the request id only when a position map was passed, and only after
    // the enqueue.
    position?.let {
        vr.putExtras(touchHandlerBuilder.requestId(), position)
    }

    return touchHandlerBuilder.requestId()
}
