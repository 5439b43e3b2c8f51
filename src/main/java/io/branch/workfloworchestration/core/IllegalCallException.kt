/*
 * Signals an invalid call: the message prints the expression, then quotes the rejected name.
 */
package io.branch.workfloworchestration.core

class IllegalCallException(printer: ExpressionPrinter, name: String, cause: Throwable?, expression: Expression?) : IllegalStateException("${(printer as BasicExpressionPrinter).print(expression)}'${name}' is not valid ", cause) {
}
