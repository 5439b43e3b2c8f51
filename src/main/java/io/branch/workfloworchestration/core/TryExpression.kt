/*
 * Evaluates the main expression. If it throws, the exception is logged at INFO verbosity or above,
 * and the catch expression is evaluated in its place.
 */
package io.branch.workfloworchestration.core

data class TryExpression(
    override val metadata: ExpressionMetadata,
    val main: Expression,
    val `catch`: Expression?
) :
    Expression() {
    override suspend fun evaluate(context: ExpressionContext, lookup: VariableLookup): Any? {
        return try {
            main.evaluate(context, lookup)
        } catch (e: Exception) {
            val logger = context.logger
            if (logger.level.ordinal >= WorkflowLogger.Level.INFO.ordinal) {
                logger.writer.info("Expression: try caught $e")
            }
            // Without a catch branch a failed expression evaluates to null
            `catch`?.evaluate(context, lookup)
        }
    }
}
