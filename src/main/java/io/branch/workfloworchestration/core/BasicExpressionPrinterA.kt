/*
 * Adapts BasicExpressionPrinter.print into a function value over Expression for higher-order
 * calls.
 */
package io.branch.workfloworchestration.core

internal class BasicExpressionPrinterA(
    private val printer: BasicExpressionPrinter,
) : (Expression) -> String {
    override fun invoke(p1: Expression): String = printer.print(p1)
}
