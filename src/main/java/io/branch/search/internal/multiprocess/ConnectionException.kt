/*
 * Signals a connection failure, and because it extends IllegalStateException, handlers for that
 * type catch it too.
 */
package io.branch.search.internal.multiprocess

class ConnectionException(message: String, cause: Throwable? = null) : IllegalStateException(message, cause)
