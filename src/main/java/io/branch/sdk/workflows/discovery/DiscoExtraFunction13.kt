/*
 * Copies the map argument, dropping every key named in the list argument.
 */
package io.branch.sdk.workflows.discovery

suspend fun discoExtraFunction13(arguments: List<Any?>): Map<out Any?, Any?> {
	val argument0 = arguments[0] as Map<String, Any>
	val argument1 = arguments[1] as List<String>

	return argument0.filterKeys { !argument1.contains(it) }
}
