/*
 * Signals an operator that can't apply to its operands; the message names both operand classes, or
 * Null, then their values.
 */
package io.branch.workfloworchestration.core

class IllegalOperatorException(printer: ExpressionPrinter, name: String, left: Any?, right: Any?, expression: Expression?) : IllegalStateException("${(printer as BasicExpressionPrinter).print(expression)}'${name}' is not valid operator for ${if (left == null) "Null" else left::class.simpleName} and ${if (right == null) "Null" else right::class.simpleName}: $left and $right")
