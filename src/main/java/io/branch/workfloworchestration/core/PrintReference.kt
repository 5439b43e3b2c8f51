/*
 * Adapts the expression printer into a function from expression to string.
 */
package io.branch.workfloworchestration.core

internal class PrintReference(private val printer: BasicExpressionPrinter) : (Expression) -> String {
  override fun invoke(p1: Expression): String = printer.print(p1)
}
