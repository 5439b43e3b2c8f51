/*
 * Runs a list of map-shaped statements in order and merges each statement's map result into one
 * result map. An optional 'output' expression is then evaluated over that map. Each statement
 * reads earlier results layered over the caller's scope, so a later statement can use keys set by
 * an earlier one. When no 'output' is given, the merged map itself is returned.
 */
package io.branch.workfloworchestration.builtins

import io.branch.workfloworchestration.core.TappedExpression
import io.branch.workfloworchestration.core.Expression
import io.branch.workfloworchestration.core.ExpressionContext
import io.branch.workfloworchestration.core.ListExpression
import io.branch.workfloworchestration.core.MapExpression
import io.branch.workfloworchestration.core.NestedScope
import io.branch.workfloworchestration.core.SimpleScope
import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowStep

class StatementAction : WorkflowStep {
    override val name = "builtins/StatementAction"

    override suspend fun execute(context: WorkflowContext): Any? {
        val result = mutableMapOf<String, Any?>()

        val statements = context.lookup("statements")
        require(statements is ListExpression) { "Required argument 'statements' has wrong expression of ${ListExpression::class.simpleName}"}

        val outputs =context.lookup("output") as Expression?

        val rootExpressions = context.config
        // Entries that are not map expressions are dropped here, so the index below counts only
        // the map statements.
        val statementExpressions = statements.value.filterIsInstance<MapExpression>()
        // Each statement is evaluated against a snapshot of the results collected so far.
        statementExpressions.forEachIndexed { index, statement ->
            val currentScope = NestedScope(SimpleScope(HashMap(result)), context.scope)
            // The tap key is the statement's position among the map statements, so the third map
            // statement gets key "2".
            val collectStatement = TappedExpression(rootExpressions, key = index.toString(), expression = statement)
            // A statement whose value is not a Map adds nothing to the result.
            when (val statementResults = collectStatement.evaluate(
                ExpressionContext(context.logger, context.state), currentScope)
            ) {
                is Map<*, *> -> {
                    // Keys are stringified, and a later statement overwrites earlier keys: {a:1}
                    // then {a:2, b:3} leaves {a:2, b:3}.
                    statementResults.forEach { (key, value) ->
                        result[key.toString()] = value
                    }
                }
            }
        }
        if (outputs == null) {
            return result
        }
        // The output expression sees every collected key over the caller's scope, and its value
        // replaces the map as the return value.
        val outputsExpression = TappedExpression(rootExpressions, key = "outputs", expression = outputs)
        return outputsExpression.evaluate(
            ExpressionContext(context.logger, context.state),
            NestedScope(SimpleScope(HashMap(result)), context.scope))
    }
}
