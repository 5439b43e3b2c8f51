/*
 * Concatenates every argument, each cast to Iterable, into one flat list.
 */
package io.branch.sdk.workflows.discovery

suspend fun discoExtraFunction10(arguments: List<Any?>): List<Any?> {
	return arguments.flatMap { (it as Iterable<*>).toList() }
}
