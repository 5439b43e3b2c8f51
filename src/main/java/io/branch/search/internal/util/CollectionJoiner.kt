/*
 * Formats any collection as [a, b]; an empty one gives [].
 */
package io.branch.search.internal.util

@JvmField
internal val unit = Unit

internal fun Collection<*>.join() : String = this.joinToString(", ", "[", "]")
