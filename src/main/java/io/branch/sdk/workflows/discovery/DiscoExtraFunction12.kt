/*
 * Flattens each row map's values for the given columns, in order; missing keys give null.
 */
package io.branch.sdk.workflows.discovery

suspend fun discoExtraFunction12(arguments: List<Any?>): List<Any?> {
	val argument0 = arguments[0] as List<Map<String, Any?>>
	val argument1 = arguments[1] as List<String>

	return argument0.flatMap { keyValueMap: Map<String, Any?> ->
		argument1.map { column -> keyValueMap[column] }
	}
}
