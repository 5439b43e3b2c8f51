/*
 * Joins every inner iterable of every list argument into one flat list.
 */
package io.branch.sdk.workflows.discovery

suspend fun discoExtraFunction11(arguments: List<Any?>): List<Any?> {
	return arguments.flatMap { (it as List<Iterable<Any?>>).flatten() }
}
