/*
 * Interface with no methods, implemented by BasicExpressionPrinter.
 */
package io.branch.workfloworchestration.core;

public interface ExpressionPrinter {
}
