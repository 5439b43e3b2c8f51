/*
 * Evaluates a block: sub-statements run in order, assignments collect into a local map, and the
 * block's value is the value of the final expression.
 */
package io.branch.workfloworchestration.core

data class StatementExpression(
    val subStatements: ArrayList<ExpressionBase>,
    val finalExpression: Expression
) : Expression() {

    override val metadata = ExpressionMetadata(
        null, null
    )
    override suspend fun evaluate(context: ExpressionContext, scope: VariableLookup): Any? {
        // With no statements, no local map is built and the final expression sees the outer scope
        // directly.
        if (subStatements.isEmpty()) {
            return finalExpression.evaluate(context, scope)
        }
        // Values assigned by earlier statements are visible to the later ones.
        val childScope = LinkedHashMap<String, Any?>()
        subStatements.forEach {
            when (it) {
                is AssignmentStatement -> {
                    // Each evaluation gets a copy of the assignments made so far, so after a = 1
                    // the next statement's scope holds {a=1}, and assigning a again overwrites it.
                    val r = it.expression.evaluate(context, childScope.createScope(scope))
                    childScope[it.identifier] = r
                }
                is ExpressionStatement -> {
                    it.expression.evaluate(context, childScope.createScope(scope))
                }
            }
        }
        val finalResult = finalExpression.evaluate(context, childScope.createScope(scope))
        return finalResult
    }

    companion object {
        internal fun MutableMap<String, Any?>.createScope(outer: VariableLookup): NestedScope {
            return NestedScope(SimpleScope(HashMap(this)), outer)
        }
    }
}
