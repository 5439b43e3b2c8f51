package io.branch.workfloworchestration.core

/**
 * As a data class, equality compares the wrapped function reference.
 */
data class FuncValue(val func: suspend (List<Any?>) -> Any?)
