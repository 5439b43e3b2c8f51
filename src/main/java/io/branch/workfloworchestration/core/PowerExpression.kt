/*
 * Evaluates ^ on two numeric operands. A Double operand or a negative exponent yields a Double
 * from Math.pow. Otherwise Long operands use exponentiation by squaring, and non-numbers throw via
 * illegalOperator.
 */
package io.branch.workfloworchestration.core

@Suppress("EqualsOrHashCode")

/**
 * An expression supporting exponentiation ^ e.g. 2 ^ 2 == 4
 */
data class PowerExpression(
        override val metadata: ExpressionMetadata,
        val left: Expression,
        val right: Expression
) : Expression() {

    override suspend fun evaluate(context: ExpressionContext, scope: VariableLookup): Any? {
        val leftValue = left.evaluate(context, scope)
        val rightValue = right.evaluate(context, scope)

        if (leftValue is Number && rightValue is Number) {
            return when {
                // A negative exponent has no whole result, so 2 ^ -1 takes this branch and gives
                // 0.5.
                leftValue is Double ||
                        rightValue is Double ||
                        rightValue.toLong() < 0 -> {
                    Math.pow(leftValue.toDouble(), rightValue.toDouble())
                }
                // whole-number exponentiation by squaring
                leftValue is Long || rightValue is Long -> {
                    // Each pass multiplies in the base when the low bit of the exponent is set.
                    // For 3 ^ 5 (binary 101) the result becomes 3, the base goes to 9 and then 81,
                    // and the result ends at 243. An exponent of 0 returns 1, and Long products
                    // wrap on overflow.
                    var result: Long = 1
                    var b = leftValue.toLong()
                    var p = rightValue.toLong()
                    while (true) {
                        if ((p and 1L) == 1L) {
                            result *= b
                        }
                        p = p shr 1
                        if (p == 0L) {
                            break
                        }
                        // The base is squared only while exponent bits remain, which skips a final
                        // unused multiplication.
                        b *= b
                    }
                    result
                }
                else -> {
                    throw illegalOperator(context.expressionPrinter, "^", leftValue, rightValue, this)
                }
            }
        } else {
            throw illegalOperator(context.expressionPrinter, "^", leftValue, rightValue, this)
        }
    }
}
