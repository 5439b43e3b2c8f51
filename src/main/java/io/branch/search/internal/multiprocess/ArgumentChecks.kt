package io.branch.search.internal.multiprocess

/**
 * Does nothing with its arguments.
 */
internal fun requireKeyValue(target: Any?, key: String, value: String) {
}
