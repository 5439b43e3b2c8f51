/*
 * Renders a sub-statement: an assignment as identifier = printed expression, and an expression
 * statement as the printed expression alone.
 */
package io.branch.workfloworchestration.core

internal class SubStatementPrinter(private val printer: BasicExpressionPrinter) : (SubStatementType) -> String {
  override fun invoke(node: SubStatementType): String {
    return when (node) {
      is Assignment -> "${node.identifier} = ${printer.print(node.expression)}"
      is ExpressionStatement -> "${printer.print(node.expression)}"
    }
  }
}
