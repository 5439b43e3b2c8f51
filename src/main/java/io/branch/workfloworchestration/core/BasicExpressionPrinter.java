/*
 * Turns an Expression tree back into source-like text by testing its concrete type in a fixed
 * order and recursing into child expressions. Binary arithmetic and logical operators and the
 * unary signs get outer parentheses, while comparisons, member access, calls and literals are
 * printed bare. print adds a line and column prefix from the expression's metadata plus a trailing
 * newline, and printExpression is the recursive worker that returns an empty string for null. A
 * type not listed here throws NoWhenBranchMatchedException.
 */
package io.branch.workfloworchestration.core;

import kotlin.NoWhenBranchMatchedException;

public final class BasicExpressionPrinter implements ExpressionPrinter {
    /**
     * Recursion depth follows tree depth, so a very deep tree can overflow the stack. Example:
     * PlusExpression(1, MultiExpression(2, 3)) with long leaves prints "(1 + (2 * 3))".
     */
    public final String printExpression(Expression expression) {
        String joined;
        // A null child prints as nothing, so a CallExpression whose args is null and whose target
        // is f prints as "f()".
        if (expression == null) {
            return "";
        }
        // The type checks run in this order and the first match wins, so a subtype of an earlier
        // listed type prints as that earlier type.
        boolean isPlus = expression instanceof PlusExpression;
        if (isPlus) {
            PlusExpression plusExpression = (PlusExpression) expression;
            return "(" + printExpression(plusExpression.left) + " + " + printExpression(plusExpression.right) + ")";
        }
        if (expression instanceof MinusExpression) {
            MinusExpression minusExpression = (MinusExpression) expression;
            return "(" + printExpression(minusExpression.left) + " - " + printExpression(minusExpression.right) + ")";
        }
        if (expression instanceof MultiExpression) {
            MultiExpression multiExpression = (MultiExpression) expression;
            return "(" + printExpression(multiExpression.left) + " * " + printExpression(multiExpression.right) + ")";
        }
        if (expression instanceof DivisionExpression) {
            DivisionExpression divisionExpression = (DivisionExpression) expression;
            return "(" + printExpression(divisionExpression.left) + " / " + printExpression(divisionExpression.right) + ")";
        }
        if (expression instanceof PowerExpression) {
            PowerExpression powerExpression = (PowerExpression) expression;
            return "(" + printExpression(powerExpression.left) + " ^ " + printExpression(powerExpression.right) + ")";
        }
        if (expression instanceof ModularExpression) {
            ModularExpression modularExpression = (ModularExpression) expression;
            return "(" + printExpression(modularExpression.left) + " % " + printExpression(modularExpression.right) + ")";
        }
        // Unary forms keep their own parentheses: negating x prints "(-x)", and the positive form
        // prints "(+x)".
        if (expression instanceof NegativeUnaryExpression) {
            NegativeUnaryExpression negativeUnaryExpression = (NegativeUnaryExpression) expression;
            return "(-" + printExpression(negativeUnaryExpression.expression) + ")";
        }
        if (expression instanceof PositiveUnaryExpression) {
            PositiveUnaryExpression positiveUnaryExpression = (PositiveUnaryExpression) expression;
            return "(+" + printExpression(positiveUnaryExpression.expression) + ")";
        }
        if (expression instanceof AndExpression) {
            AndExpression andExpression = (AndExpression) expression;
            return "(" + printExpression(andExpression.left) + " && " + printExpression(andExpression.right) + ")";
        }
        if (expression instanceof OrExpression) {
            OrExpression orExpression = (OrExpression) expression;
            return "(" + printExpression(orExpression.left) + " || " + printExpression(orExpression.right) + ")";
        }
        // Not wraps only its operand, and that operand may already have parentheses, so not over a
        // && b prints "!((a && b))".
        if (expression instanceof NotExpression) {
            NotExpression notExpression = (NotExpression) expression;
            return "!(" + printExpression(notExpression.operand) + ")";
        }
        // Comparisons add no parentheses, so an And of a == b with c prints "(a == b && c)".
        if (expression instanceof EqExpression) {
            EqExpression eqExpression = (EqExpression) expression;
            return printExpression(eqExpression.left) + " == " + printExpression(eqExpression.right);
        }
        if (expression instanceof NotEqExpression) {
            NotEqExpression notEqExpression = (NotEqExpression) expression;
            return printExpression(notEqExpression.left) + " != " + printExpression(notEqExpression.right);
        }
        if (expression instanceof LessEqualNode) {
            LessEqualNode lessEqualNode = (LessEqualNode) expression;
            return printExpression(lessEqualNode.left) + " > " + printExpression(lessEqualNode.right);
        }
        if (expression instanceof GreaterEqualNode) {
            GreaterEqualNode greaterEqualNode = (GreaterEqualNode) expression;
            return printExpression(greaterEqualNode.left) + " >= " + printExpression(greaterEqualNode.right);
        }
        if (expression instanceof LessThanExpression) {
            LessThanExpression lessThanExpression = (LessThanExpression) expression;
            return printExpression(lessThanExpression.left) + " < " + printExpression(lessThanExpression.right);
        }
        if (expression instanceof LessThanOrEqualExpression) {
            LessThanOrEqualExpression lessThanOrEqualExpression = (LessThanOrEqualExpression) expression;
            return printExpression(lessThanOrEqualExpression.left) + " <= " + printExpression(lessThanOrEqualExpression.right);
        }
        // Example: indexing items with 0 prints "items[0]".
        if (expression instanceof ArrayAccessExpression) {
            ArrayAccessExpression arrayAccessExpression = (ArrayAccessExpression) expression;
            return printExpression(arrayAccessExpression.left) + "[" + printExpression(arrayAccessExpression.right) + "]";
        }
        // The whole args expression is printed as one piece between the parentheses after the
        // callee.
        if (expression instanceof CallExpression) {
            CallExpression callExpression = (CallExpression) expression;
            return printExpression(callExpression.expression) + "(" + printExpression(callExpression.args) + ")";
        }
        // memberName is appended as plain text without recursion, for example target user with
        // member name prints "user.name".
        if (expression instanceof MemberAccessExpression) {
            MemberAccessExpression memberAccessExpression = (MemberAccessExpression) expression;
            return printExpression(memberAccessExpression.target) + "." + memberAccessExpression.memberName;
        }
        // An identifier prints its name exactly, with no quoting.
        if (expression instanceof IdentifierExpression) {
            return ((IdentifierExpression) expression).identifier;
        }
        if (expression instanceof ElvisExpression) {
            ElvisExpression elvisExpression = (ElvisExpression) expression;
            return printExpression(elvisExpression.left) + " ?: " + printExpression(elvisExpression.right);
        }
        // Lambda parameters are joined with ", " and no limit, so parameters "x" and "y" with body
        // x print "{ x, y -> x }".
        if (expression instanceof LambdaExpression) {
            LambdaExpression lambdaExpression = (LambdaExpression) expression;
            return "{ " + kotlin.collections.CollectionsKt.joinToString(lambdaExpression.identifiers, ", ", "", "", -1, "...", null) + " -> " + printExpression(lambdaExpression.expression) + " }";
        }
        // Lists and maps store their text in joined and fall through to the single return at the
        // end, while every other branch returns directly or throws.
        if (expression instanceof ListExpression) {
            ListExpression listExpression = (ListExpression) expression;
            // List items are joined with ", " and no surrounding brackets, and each item is
            // rendered by the BasicExpressionPrinter$a transform bound to this printer.
            joined = kotlin.collections.CollectionsKt.joinToString(listExpression.value, ", ", "", "", -1, "...", new BasicExpressionPrinter$a(this));
        } else {
            // Every non-map type is handled inside this block, and a MapExpression skips it to
            // reach the join below.
            if (!(expression instanceof MapExpression)) {
                if (expression instanceof StatementExpression) {
                    StatementExpression statementExpression = (StatementExpression) expression;
                    // Sub-statements are joined one per line and the final expression follows on
                    // its own line, so the result always ends with a newline.
                    return kotlin.collections.CollectionsKt.joinToString(statementExpression.subStatements, "\n", "", "", -1, "...", new BasicExpressionPrinter$c(this)) + "\n" + printExpression(statementExpression.finalExpression) + "\n";
                }
                // A ternary prints as an if/else block with the condition in parentheses and each
                // branch on its own line between braces.
                if (expression instanceof TernaryExpression) {
                    TernaryExpression ternaryExpression = (TernaryExpression) expression;
                    return "if (" + printExpression(ternaryExpression.condition) + ") {\n" + printExpression(ternaryExpression.ifTrue) + "\n} else {\n" + printExpression(ternaryExpression.ifFalse) + "\n}";
                }
                if (expression instanceof TryExpression) {
                    Expression mainExpression = ((TryExpression) expression).main;
                    return "try {\n " + printExpression(mainExpression) + "\n} catch (e) {\n " + printExpression(mainExpression) + ")\n}";
                }
                // Booleans print as "true" or "false".
                if (expression instanceof BooleanExpression) {
                    return String.valueOf(((BooleanExpression) expression).value);
                }
                // Longs and doubles go through String.valueOf, so 5 prints "5" and 1.0 prints
                // "1.0".
                if (expression instanceof LongExpression) {
                    return String.valueOf(((LongExpression) expression).value);
                }
                if (expression instanceof DoubleExpression) {
                    return String.valueOf(((DoubleExpression) expression).value);
                }
                // String literals print their raw value with no quotes or escaping, so the string
                // hello and the identifier hello print the same.
                if (expression instanceof StringExpression) {
                    return ((StringExpression) expression).value;
                }
                // Null is matched by equals against the shared NullExpression.INSTANCE, not by a
                // type check.
                if (expression.equals(NullExpression.INSTANCE)) {
                    return "null";
                }
                // A collection prints exactly as its inner expression, with no marker of its own.
                if (expression instanceof CollectionExpression) {
                    return printExpression(((CollectionExpression) expression).expression);
                }
                // Reached only by a non-null Expression whose type matches none of the checks
                // above.
                throw new NoWhenBranchMatchedException();
            }
            MapExpression mapExpression = (MapExpression) expression;
            // Map entries are joined with a comma and a newline, with an opening brace on its own
            // line before them and a closing brace line plus a trailing newline after them. Each
            // entry is rendered by BasicExpressionPrinter$b.
            joined = kotlin.collections.CollectionsKt.joinToString(mapExpression.value.entrySet(), ",\n", "{\n", "\n}\n", -1, "...", new BasicExpressionPrinter$b(this));
        }
        return joined;
    }

    /**
     * Null prints as "" with no newline, while any other expression always ends with a newline.
     */
    public final String print(Expression expression) {
        if (expression == null) {
            return "";
        }
        // getMetadata() must return non-null here, because its line and column are read directly.
        Integer line = expression.getMetadata().line;
        Integer column = expression.getMetadata().column;
        return ((line == null || column == null) ? "" : "Line " + line + ":" + column + " |") + printExpression(expression) + "\n";
    }
}
