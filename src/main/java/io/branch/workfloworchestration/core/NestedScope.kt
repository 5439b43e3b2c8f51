/*
 * Checks inner first; a null result there, stored or missing, falls through to outer.
 */
package io.branch.workfloworchestration.core

internal data class NestedScope(
    internal val inner: SimpleScope,
    internal val outer: VariableLookup,
) : VariableLookup {
  override fun get(name: String): Any? {
    return inner.get(name) ?: outer.get(name)
  }
}
