package io.branch.sdk.workflows.discovery

/**
 * One entity of a request's analytics report: its recorded data and its impression extras.
 */
internal data class EntityData(val data: Map<String, Any?>, val extras: Map<String, Any?>)
