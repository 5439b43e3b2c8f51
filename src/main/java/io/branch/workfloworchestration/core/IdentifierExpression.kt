/*
 * Evaluates to the value bound to one name in the given scope and logs that lookup at debug level.
 */
package io.branch.workfloworchestration.core

data class IdentifierExpression(
    override val metadata: ExpressionMetadata,
    val identifier: String
) : Expression() {
    override suspend fun evaluate(context: ExpressionContext, scope: VariableLookup): Any? {
        val result = scope[identifier]
        if (context.logger.level >= WorkflowLogger.Level.DEBUG) {
            context.logger.writer.debug("Expression: for '$identifier' pulled from scope: $result")
        }
        return result
    }
}
