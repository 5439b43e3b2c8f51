/*
 * Renders an expression tree back into readable source-like text by recursing through each node
 * type. The public entry point print walks the tree depth-first and builds the string bottom-up.
 * printWithLocation wraps a single print call with an optional line and column prefix taken from
 * the node's metadata. The class keeps no state, so calls may happen in any order.
 */
package io.branch.workfloworchestration.core

/**
 * The long when with one branch per node type is what this suppression covers.
 */
@Suppress("CyclomaticComplexMethod")
class BasicExpressionPrinter : ExpressionPrinter {
    fun print(expression: Expression?): String {
        // A null child prints as an empty string, so a missing operand leaves a gap rather than
        // failing.
        expression ?: return ""
        // This when has no else branch, so it compiles only while these branches cover every
        // Expression subtype. Arithmetic and logical nodes wrap themselves in parentheses, but
        // comparisons do not. For example, Plus(1, Multi(2, x)) prints "(1 + (2 * x))", while
        // Eq(a, 1) prints "a == 1".
        return when (expression) {
            is PlusExpression -> "(" + print(expression.left) + " + " + print(expression.right) + ")"
            is MinusExpression -> "(" + print(expression.left) + " - " + print(expression.right) + ")"
            is MultiExpression -> "(" + print(expression.left) + " * " + print(expression.right) + ")"
            is DivisionExpression -> "(" + print(expression.left) + " / " + print(expression.right) + ")"
            is PowerExpression -> "(" + print(expression.left) + " ^ " + print(expression.right) + ")"
            is ModularExpression -> "(" + print(expression.left) + " % " + print(expression.right) + ")"
            is NegativeUnaryExpression -> "(-" + print(expression.expression) + ")"
            is PositiveUnaryExpression -> "(+" + print(expression.expression) + ")"
            is AndExpression -> "(" + print(expression.left) + " && " + print(expression.right) + ")"
            is OrExpression -> "(" + print(expression.left) + " || " + print(expression.right) + ")"
            is NotExpression -> "!(" + print(expression.operand) + ")"
            is EqExpression -> print(expression.left) + " == " + print(expression.right)
            is NotEqExpression -> print(expression.left) + " != " + print(expression.right)
            is GtExpression -> print(expression.left) + " > " + print(expression.right)
            is GteExpression -> print(expression.left) + " >= " + print(expression.right)
            is LtExpression -> print(expression.left) + " < " + print(expression.right)
            is LteExpression -> print(expression.left) + " <= " + print(expression.right)
            is LessThanExpression -> print(expression.left) + " < " + print(expression.right)
            is LessThanOrEqualExpression -> print(expression.left) + " <= " + print(expression.right)
            is ArrayAccessExpression -> print(expression.left) + "[" + print(expression.right) + "]"
            is CallExpression -> print(expression.expression) + "(" + print(expression.args) + ")"
            is MemberAccessExpression -> print(expression.left) + "." + expression.right
            is IdentifierExpression -> expression.identifier
            is ElvisExpression -> print(expression.left) + " ?: " + print(expression.right)
            is LambdaExpression -> {
                "{ " + expression.identifiers.joinToString(", ") + " -> " + print(expression.expression) + " }"
            }
            is ListExpression -> {
                // List elements are comma-joined with no surrounding brackets, so a list of 1 and
                // 2 prints "1, 2".
                expression.value.joinToString(", ") {
                    print(it)
                }
            }

            is MapExpression -> {
                // Each entry goes on its own tab-indented line with the key quoted, and the block
                // ends with a newline. For example, a map with key a and value 1 prints
                // "{\n\t\"a\" : 1\n}\n".
                expression.value.entries.joinToString(
                    separator = ",\n",
                    prefix = "{\n",
                    postfix = "\n}\n"
                ) {
                    "\t\"" + it.key + "\" : " + print(it.value)
                }
            }

            is StatementExpression -> {
                // Each sub-statement goes on its own line, followed by the final expression and a
                // trailing newline.
                expression.subStatements.joinToString("\n") {
                    // Only assignment and expression statements are handled, and any other
                    // statement kind throws.
                    when (it) {
                        is AssignmentStatement -> "${it.identifier} = ${print(it.expression)}"
                        is ExpressionStatement -> print(it.expression)
                        else -> throw NoWhenBranchMatchedException()
                    }
                } + "\n" + print(expression.finalExpression) + "\n"
            }
            is TernaryExpression -> "if (${print(expression.condition)}) {\n" +
                    "${print(expression.ifTrue)}\n} else {\n${
                        print(expression.ifFalse)
                    }\n}"
            is TryExpression -> "try {\n ${
                print(expression.main)
            }\n} catch (e) {\n " +
                    "${print(expression.main)})\n}"

            is BooleanExpression -> "${expression.value}"
            is LongExpression -> "${expression.value}"
            is DoubleExpression -> "${expression.value}"
            is StringExpression -> "${expression.value}"
            is NullExpression -> "null"
            is TappedExpression -> print(expression.expression)
        }
    }

    /**
     * Returns an empty string for null; otherwise it returns the printed expression with a
     * trailing newline.
     */
    fun printWithLocation(expression: Expression?): String {
        var printed = ""
        if (expression != null) {
            val line = expression.metadata.line
            val column = expression.metadata.column
            if (line != null && column != null) {
                printed += "Line $line:$column |"
            }
            printed += print(expression) + "\n"
        }
        return printed
    }
}
