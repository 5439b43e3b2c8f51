/*
 * Optional source line and column of an expression; either may be null.
 */
package io.branch.workfloworchestration.core

data class ExpressionMetadata(val line: Int?, val column: Int?)
