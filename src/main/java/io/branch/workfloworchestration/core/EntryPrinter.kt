/*
 * Formats one map entry as a tab-indented, quoted key followed by its printed expression value.
 */
package io.branch.workfloworchestration.core

internal class EntryPrinter(private val printer: BasicExpressionPrinter) :
  (Map.Entry<String, Expression>) -> CharSequence {
  override fun invoke(entry: Map.Entry<String, Expression>): CharSequence =
    "\t\"${entry.key}\" : ${printer.print(entry.value)}"
}
