package io.branch.workfloworchestration.core

/**
 * Base class for all expression types in the expression evaluation system.
 *
 * All expressions must implement evaluate() and provide metadata.
 */
sealed class Expression {
    /**
     * Metadata for this expression.
     */
    abstract val metadata: ExpressionMetadata

    /**
     * Evaluates this expression and returns the Kotlin value.
     *
     * @param context The expression evaluation context
     * @param scope The variable scope for looking up variables
     * @return The evaluation result as a Kotlin value, or null
     */
    abstract suspend fun evaluate(context: ExpressionContext, scope: VariableLookup): Any?
}
