/*
 * Marks functions that callers must explicitly opt in to before using them.
 */
package io.branch.search.sesame_lite.internal

@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
internal annotation class NotTransactionSafe
