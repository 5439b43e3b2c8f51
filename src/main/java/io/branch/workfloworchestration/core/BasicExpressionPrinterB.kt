/*
 * Formats one map entry as a tab, the quoted key, a colon, then the printed expression.
 */
package io.branch.workfloworchestration.core

internal class BasicExpressionPrinterB(
    private val printer: BasicExpressionPrinter,
) : (Map.Entry<String, Expression>) -> String {
    override fun invoke(p1: Map.Entry<String, Expression>): String =
            "\t\"${p1.key}\" : ${printer.print(p1.value)}"
}
