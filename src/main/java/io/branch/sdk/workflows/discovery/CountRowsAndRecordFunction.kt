/*
 * Validates four positional arguments (a DiscoveryCallback, a query Map, and optional global and
 * link-data Lists), then counts rows. It wraps a RowCounter over a DataReader of the query in an
 * ActionsDelegate, and the callback, acting as a QueryExecutor, runs it. The resulting count is
 * passed to DiscoveryExtras.recordEntityAnalytics and then returned.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import callbacks.DiscoveryCallback

/**
 * Runs a [RowCounter] over [query], records the resulting count via
 * [DiscoveryExtras.recordEntityAnalytics] and returns the count.
 */
public fun countRowsAndRecordFunction(
    args: List<Any>,
): Any {
    val callback = args.getOrNull(0)
    if (callback !is DiscoveryCallback) {
        TypeUtils.throwUnexpectedType(0, callback, DiscoveryCallback::class)
    }
    if (Map::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(Map::class)
    }
    val query = args.getOrNull(1)
    if (query !is Map<*, *>) {
        TypeUtils.throwUnexpectedType(1, query, Map::class)
    }
    if (List::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(List::class)
    }
    val globalArg = args.getOrNull(2)
    // A missing or null third argument is accepted and leaves global null; any other non-List
    // value is rejected.
    if (globalArg != null && globalArg !is List<*>) {
        TypeUtils.throwUnexpectedType(2, globalArg, List::class)
    }
    val global = globalArg as List<*>?
    if (List::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(List::class)
    }
    val linkDataArg = args.getOrNull(3)
    if (linkDataArg != null && linkDataArg !is List<*>) {
        TypeUtils.throwUnexpectedType(3, linkDataArg, List::class)
    }
    val linkData = linkDataArg as List<*>?

    val dataReader = DataReader(query)
    val rowCounter = RowCounter(dataReader, callback)
    val rowDelegate = ActionsDelegate(rowCounter)
    (callback as QueryExecutor).execute(rowDelegate)
    // Read only after execute returns, so the count reflects whatever rows the RowCounter saw
    // during that call.
    val count: Long = rowCounter.count
    DiscoveryExtras.recordEntityAnalytics(callback, count, query, linkData, global)
    return count
}
