/*
 * Holds an identifier paired with the expression bound to it, as an ExpressionBase.
 */
package io.branch.workfloworchestration.core

public data class Assignment(
    public val identifier: String,
    public val expression: Expression
) : ExpressionBase()
