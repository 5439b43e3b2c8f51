/*
 * Validates a DiscoveryCallback, a query String and an optional actions Map. It then wraps the
 * query in a QueryStatement whose completion goes to a QueryCallback over the same callback. The
 * callback, acting as a QueryExecutor, executes the statement, and the statement's queryId is
 * returned.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import callbacks.DiscoveryCallback

/**
 * Submits [query] to the callback's executor and returns the id of the submitted statement.
 */
public fun runQueryFunction(
    args: List<Any>,
): Any {
    val callback = args.getOrNull(0)
    if (callback !is DiscoveryCallback) {
        TypeUtils.throwUnexpectedType(0, callback, DiscoveryCallback::class)
    }
    if (String::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(String::class)
    }
    val query = args.getOrNull(1)
    if (query !is String) {
        TypeUtils.throwUnexpectedType(1, query, String::class)
    }
    if (Map::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(Map::class)
    }
    val actionsArg = args.getOrNull(2)
    // A null or absent third argument is allowed and skips action registration below.
    if (actionsArg != null && actionsArg !is Map<*, *>) {
        TypeUtils.throwUnexpectedType(2, actionsArg, Map::class)
    }
    val actions = actionsArg as Map<*, *>?

    val onCompletion = QueryCallback(callback)
    val statement = QueryStatement(query, onCompletion)
    val executor = callback as QueryExecutor
    executor.execute(statement)
    // Actions are registered only after execute, keyed by the statement's queryId.
    if (actions != null) {
        executor.setActions(statement.queryId(), actions)
    }
    return statement.queryId()
}
