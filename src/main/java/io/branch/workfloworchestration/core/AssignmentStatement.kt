/*
 * Holds an identifier paired with the expression assigned to it; equality and hashing cover both,
 * so two assignments with the same name and expression compare equal.
 */
package io.branch.workfloworchestration.core

class AssignmentStatement(val identifier: String, val expression: Expression) : ExpressionBase() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AssignmentStatement) return false

        if (identifier != other.identifier) return false
        if (expression != other.expression) return false

        return true
    }

    override fun hashCode(): Int {
        var result = identifier.hashCode()
        result = 31 * result + expression.hashCode()
        return result
    }

    /**
     * The printed label is Assignment, not the class name.
     */
    override fun toString(): String {
        return "Assignment(identifier=$identifier, expression=$expression)"
    }
}
