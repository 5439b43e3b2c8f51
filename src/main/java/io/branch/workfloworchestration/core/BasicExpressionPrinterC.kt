/*
 * Renders a sub-statement as a function value: an Assignment becomes "identifier = printed
 * expression", and an ExpressionStatement becomes its printed expression alone.
 */
package io.branch.workfloworchestration.core

internal class BasicExpressionPrinterC(
    private val printer: BasicExpressionPrinter,
) : (SubStatementType) -> String {
    override fun invoke(p1: SubStatementType): String = when (p1) {
            is Assignment -> "${p1.identifier} = ${printer.print(p1.expression)}"
            is ExpressionStatement -> printer.print(p1.expression)
        }
}
