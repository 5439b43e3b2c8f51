/*
 * Builds a map literal by evaluating each value expression and keeping the keys as given; equality
 * covers metadata and the map of expressions.
 */
package io.branch.workfloworchestration.core

class MapExpression(
    override val metadata: ExpressionMetadata,
    val value: LinkedHashMap<Any, Expression>
) : Expression() {
    override suspend fun evaluate(context: ExpressionContext, scope: VariableLookup): Any {
        // Values are evaluated in insertion order, and the resulting map keeps that order; an
        // empty literal yields an empty map.
        return value.mapValues {
            it.value.evaluate(context, scope)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapExpression) return false

        if (metadata != other.metadata) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = metadata.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "MapExpression(metadata=$metadata, value=$value)"
    }
}
