package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import callbacks.DiscoveryCallback

/**
 * Records analytics event.
 *
 * @param callback [DiscoveryCallback] passed on with the event.
 * @param createdAtTicks Event created at time.
 * @param globals Globals variable passed on with the event.
 * @param linkData Data associated with the link, optional.
 * @param data Data from the query, optional.
 */
public fun recordEntityAnalyticsFunction(
    args: List<Any>,
): Any? {
    // getOrNull turns a too-short args list into null, so a missing required argument is reported
    // as a type mismatch rather than as an index error.
    val callback = args.getOrNull(0)
    if (callback !is DiscoveryCallback) {
        TypeUtils.throwUnexpectedType(0, callback, DiscoveryCallback::class)
    }
    if (Long::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(Long::class)
    }
    val createdAtTicks = args.getOrNull(1)
    if (createdAtTicks !is Long) {
        TypeUtils.throwUnexpectedType(1, createdAtTicks, Long::class)
    }
    if (Map::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(Map::class)
    }
    val globals = args.getOrNull(2)
    if (globals !is Map<*, *>) {
        TypeUtils.throwUnexpectedType(2, globals, Map::class)
    }
    if (List::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(List::class)
    }
    // Positions 3 and 4 are optional: an absent or null value is passed on as null, and any other
    // non-List value is rejected.
    val linkDataArg = args.getOrNull(3)
    if (linkDataArg != null && linkDataArg !is List<*>) {
        TypeUtils.throwUnexpectedType(3, linkDataArg, List::class)
    }
    val linkData = linkDataArg as List<*>?
    if (List::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(List::class)
    }
    val dataArg = args.getOrNull(4)
    if (dataArg != null && dataArg !is List<*>) {
        TypeUtils.throwUnexpectedType(4, dataArg, List::class)
    }
    val data = dataArg as List<*>?

    DiscoveryExtras.recordEntityAnalytics(callback, createdAtTicks, globals, linkData, data)
    // Nothing is returned to the workflow; this call is run only for its side effect.
    return null
}
