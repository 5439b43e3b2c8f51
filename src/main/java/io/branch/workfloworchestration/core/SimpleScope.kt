/*
 * Answers name lookups from a map, and missing names give null.
 */
package io.branch.workfloworchestration.core

data class SimpleScope(
    private val value: Map<String, Any?>
) : VariableLookup {
    override fun get(name: String) = value[name]
}
