/*
 * Wraps one expression as a statement, and delegates equality, hashing and printing to it, so two
 * statements match exactly when their expressions do.
 */
package io.branch.workfloworchestration.core

class ExpressionStatement(val expression: Expression) : ExpressionBase() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExpressionStatement) return false

        if (expression != other.expression) return false

        return true
    }

    override fun hashCode(): Int {
        return expression.hashCode()
    }

    override fun toString(): String {
        return "Expression(expression=$expression)"
    }
}
