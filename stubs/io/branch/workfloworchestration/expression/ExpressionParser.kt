// Stand-in for the Branch SDK's generated expression parser: a hand-written recursive-descent parser over the antlr-kotlin runtime.
package io.branch.workfloworchestration.expression

import org.antlr.v4.kotlinruntime.ParserRuleContext
import org.antlr.v4.kotlinruntime.RecognitionException
import org.antlr.v4.kotlinruntime.Token
import org.antlr.v4.kotlinruntime.TokenStream
import org.antlr.v4.kotlinruntime.tree.TerminalNodeImpl

/**
 * Builds the parse tree of one expression from [ExpressionLexer]'s tokens, starting at [root]. A syntax error is
 * recorded as the `exception` of the rule context where it was found and of every enclosing one, up to the root;
 * parsing stops there.
 */
class ExpressionParser(private val input: TokenStream) {
    enum class Tokens(val id: Int) {
        EOF(Token.EOF), NL(1), SEMICOLON(2), LPAREN(3), RPAREN(4), LSQUARE(5), RSQUARE(6), LCURL(7), RCURL(8),
        COMMA(9), DOT(10), COLON(11), ARROW(12), ELVIS(13), ASSIGNMENT(14), CONJ(15), DISJ(16), EXCL(17),
        EQEQ(18), EXCL_EQ(19), LANGLE(20), RANGLE(21), LE(22), GE(23), ADD(24), SUB(25), MULT(26), DIV(27),
        MOD(28), POW(29), IF(30), ELSE(31), TRY(32), CATCH(33), BooleanLiteral(34), NullLiteral(35),
        IntegerLiteral(36), LongLiteral(37), RealLiteral(38), Identifier(39), QUOTE_OPEN(40), QUOTE_CLOSE(41),
        LineStrText(42), LineStrEscapedChar(43),
    }

    class RootContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class StatementContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class SubStatementContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class AssignmentContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class ExpressionContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class DisjunctionContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class ConjunctionContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class EqualityContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class EqualityOperatorContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class ComparisonContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class ComparisonOperatorContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class ElvisExpressionContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class InfixFunctionCallContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class AdditiveExpressionContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class AdditiveOperatorContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class MultiplicativeExpressionContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class MultiplicativeOperatorContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class ExponentExpressionContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class ExponentOperatorContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class PrefixUnaryExpressionContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class UnaryPrefixContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class PrefixUnaryOperatorContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class ExclContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class PostfixUnaryExpressionContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class PostfixUnarySuffixContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class ValueArgumentsContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class IndexingSuffixContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class NavigationSuffixContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class PrimaryExpressionContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class ParenthesizedExpressionContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class SimpleIdentifierContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class LambdaContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class LiteralConstantContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class StringLiteralContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class LineStringLiteralContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class LineStringContentContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class CollectionLiteralContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class ObjectLiteralContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class MapKeyContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class IfExpressionContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class ControlStructureBlockContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class BlockContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)
    class TryExpressionContext(parent: ParserRuleContext?) : ParserRuleContext(parent, -1)

    private class SyntaxErrorException(input: TokenStream, ctx: ParserRuleContext, token: Token, message: String) :
        RecognitionException(null, input, ctx, message) {
        init {
            offendingToken = token
        }
    }

    // root: NL* statement NL* EOF
    fun root(): RootContext {
        val root = RootContext(null)
        root.start = input.LT(1)
        try {
            nls(root)
            statement(root)
            nls(root)
            if (la(1) != Tokens.EOF.id) throw error(root, "expecting <EOF>")
            root.addChild(TerminalNodeImpl(input.LT(1)!!))
        } catch (e: RecognitionException) {
            root.exception = e
        }
        root.stop = input.LT(-1)
        return root
    }

    // statement: (subStatement (NL | ';')+)* expression; the sub-statements run before the final expression.
    private fun statement(parent: ParserRuleContext): ParserRuleContext = rule(StatementContext(parent), parent) { ctx ->
        while (true) {
            val sub = rule(SubStatementContext(ctx), ctx) {
                if (la(1) == Tokens.Identifier.id && la(2) == Tokens.ASSIGNMENT.id) assignment(it) else expression(it)
            }
            var k = 1
            while (la(k) == Tokens.NL.id || la(k) == Tokens.SEMICOLON.id) k++
            if (k > 1 && la(k) in ITEM_START) {
                while (la(1) == Tokens.NL.id || la(1) == Tokens.SEMICOLON.id) consume(ctx)
                continue
            }
            // The last item is the statement's own expression, not a sub-statement.
            val last = sub.children?.singleOrNull() as? ExpressionContext ?: throw error(ctx, "expecting an expression")
            ctx.removeLastChild()
            last.setParent(ctx)
            ctx.addChild(last)
            break
        }
    }

    // assignment: simpleIdentifier '=' NL* expression
    private fun assignment(parent: ParserRuleContext): ParserRuleContext = rule(AssignmentContext(parent), parent) {
        simpleIdentifier(it)
        match(it, Tokens.ASSIGNMENT)
        nls(it)
        expression(it)
    }

    private fun expression(parent: ParserRuleContext): ParserRuleContext = rule(ExpressionContext(parent), parent) { disjunction(it) }

    // disjunction: conjunction (NL* '||' NL* conjunction)*
    private fun disjunction(parent: ParserRuleContext): ParserRuleContext = rule(DisjunctionContext(parent), parent) {
        conjunction(it)
        while (afterNls(Tokens.DISJ)) {
            nls(it)
            consume(it)
            nls(it)
            conjunction(it)
        }
    }

    // conjunction: equality (NL* '&&' NL* equality)*
    private fun conjunction(parent: ParserRuleContext): ParserRuleContext = rule(ConjunctionContext(parent), parent) {
        equality(it)
        while (afterNls(Tokens.CONJ)) {
            nls(it)
            consume(it)
            nls(it)
            equality(it)
        }
    }

    // equality: comparison (('==' | '!=') NL* comparison)*
    private fun equality(parent: ParserRuleContext): ParserRuleContext = rule(EqualityContext(parent), parent) {
        comparison(it)
        while (la(1) == Tokens.EQEQ.id || la(1) == Tokens.EXCL_EQ.id) {
            rule(EqualityOperatorContext(it), it) { op -> consume(op) }
            nls(it)
            comparison(it)
        }
    }

    // comparison: elvisExpression (('<' | '>' | '<=' | '>=') NL* elvisExpression)*
    private fun comparison(parent: ParserRuleContext): ParserRuleContext = rule(ComparisonContext(parent), parent) {
        elvisExpression(it)
        while (la(1) in COMPARISON) {
            rule(ComparisonOperatorContext(it), it) { op -> consume(op) }
            nls(it)
            elvisExpression(it)
        }
    }

    // elvisExpression: infixFunctionCall (NL* '?:' NL* infixFunctionCall)*
    private fun elvisExpression(parent: ParserRuleContext): ParserRuleContext = rule(ElvisExpressionContext(parent), parent) {
        infixFunctionCall(it)
        while (afterNls(Tokens.ELVIS)) {
            nls(it)
            consume(it)
            nls(it)
            infixFunctionCall(it)
        }
    }

    // infixFunctionCall: additiveExpression (simpleIdentifier NL* additiveExpression)*
    private fun infixFunctionCall(parent: ParserRuleContext): ParserRuleContext = rule(InfixFunctionCallContext(parent), parent) {
        additiveExpression(it)
        while (la(1) == Tokens.Identifier.id) {
            simpleIdentifier(it)
            nls(it)
            additiveExpression(it)
        }
    }

    // additiveExpression: multiplicativeExpression (('+' | '-') NL* multiplicativeExpression)*
    private fun additiveExpression(parent: ParserRuleContext): ParserRuleContext = rule(AdditiveExpressionContext(parent), parent) {
        multiplicativeExpression(it)
        while (la(1) == Tokens.ADD.id || la(1) == Tokens.SUB.id) {
            rule(AdditiveOperatorContext(it), it) { op -> consume(op) }
            nls(it)
            multiplicativeExpression(it)
        }
    }

    // multiplicativeExpression: exponentExpression (('*' | '/' | '%') NL* exponentExpression)*
    private fun multiplicativeExpression(parent: ParserRuleContext): ParserRuleContext =
        rule(MultiplicativeExpressionContext(parent), parent) {
            exponentExpression(it)
            while (la(1) == Tokens.MULT.id || la(1) == Tokens.DIV.id || la(1) == Tokens.MOD.id) {
                rule(MultiplicativeOperatorContext(it), it) { op -> consume(op) }
                nls(it)
                exponentExpression(it)
            }
        }

    // exponentExpression: prefixUnaryExpression ('^' NL* prefixUnaryExpression)*
    private fun exponentExpression(parent: ParserRuleContext): ParserRuleContext = rule(ExponentExpressionContext(parent), parent) {
        prefixUnaryExpression(it)
        while (la(1) == Tokens.POW.id) {
            rule(ExponentOperatorContext(it), it) { op -> consume(op) }
            nls(it)
            prefixUnaryExpression(it)
        }
    }

    // prefixUnaryExpression: unaryPrefix* postfixUnaryExpression; unaryPrefix: ('+' | '-' | excl) NL*
    private fun prefixUnaryExpression(parent: ParserRuleContext): ParserRuleContext =
        rule(PrefixUnaryExpressionContext(parent), parent) { ctx ->
            while (la(1) == Tokens.ADD.id || la(1) == Tokens.SUB.id || la(1) == Tokens.EXCL.id) {
                rule(UnaryPrefixContext(ctx), ctx) { prefix ->
                    rule(PrefixUnaryOperatorContext(prefix), prefix) { op ->
                        if (la(1) == Tokens.EXCL.id) rule(ExclContext(op), op) { consume(it) } else consume(op)
                    }
                    nls(prefix)
                }
            }
            postfixUnaryExpression(ctx)
        }

    // postfixUnaryExpression: primaryExpression (valueArguments | indexingSuffix | navigationSuffix)*
    private fun postfixUnaryExpression(parent: ParserRuleContext): ParserRuleContext =
        rule(PostfixUnaryExpressionContext(parent), parent) { ctx ->
            primaryExpression(ctx)
            while (true) {
                when {
                    la(1) == Tokens.LPAREN.id -> rule(PostfixUnarySuffixContext(ctx), ctx) { valueArguments(it) }
                    la(1) == Tokens.LSQUARE.id -> rule(PostfixUnarySuffixContext(ctx), ctx) { indexingSuffix(it) }
                    afterNls(Tokens.DOT) -> rule(PostfixUnarySuffixContext(ctx), ctx) { navigationSuffix(it) }
                    else -> break
                }
            }
        }

    // valueArguments: '(' NL* (expression (NL* ',' NL* expression)*)? NL* ')'
    private fun valueArguments(parent: ParserRuleContext): ParserRuleContext = rule(ValueArgumentsContext(parent), parent) {
        match(it, Tokens.LPAREN)
        nls(it)
        if (la(1) != Tokens.RPAREN.id) expressionList(it)
        nls(it)
        match(it, Tokens.RPAREN)
    }

    // indexingSuffix: '[' NL* expression NL* ']'
    private fun indexingSuffix(parent: ParserRuleContext): ParserRuleContext = rule(IndexingSuffixContext(parent), parent) {
        match(it, Tokens.LSQUARE)
        nls(it)
        expression(it)
        nls(it)
        match(it, Tokens.RSQUARE)
    }

    // navigationSuffix: NL* '.' NL* simpleIdentifier
    private fun navigationSuffix(parent: ParserRuleContext): ParserRuleContext = rule(NavigationSuffixContext(parent), parent) {
        nls(it)
        match(it, Tokens.DOT)
        nls(it)
        simpleIdentifier(it)
    }

    private fun primaryExpression(parent: ParserRuleContext): ParserRuleContext = rule(PrimaryExpressionContext(parent), parent) {
        when (la(1)) {
            Tokens.LPAREN.id -> parenthesizedExpression(it)
            Tokens.LCURL.id -> if (isObjectLiteral()) objectLiteral(it) else lambda(it)
            Tokens.Identifier.id -> simpleIdentifier(it)
            in LITERALS -> rule(LiteralConstantContext(it), it) { literal -> consume(literal) }
            Tokens.QUOTE_OPEN.id -> rule(StringLiteralContext(it), it) { string -> lineStringLiteral(string) }
            Tokens.LSQUARE.id -> collectionLiteral(it)
            Tokens.IF.id -> ifExpression(it)
            Tokens.TRY.id -> tryExpression(it)
            else -> throw error(it, "expecting an expression")
        }
    }

    // parenthesizedExpression: '(' NL* expression NL* ')'
    private fun parenthesizedExpression(parent: ParserRuleContext): ParserRuleContext =
        rule(ParenthesizedExpressionContext(parent), parent) {
            match(it, Tokens.LPAREN)
            nls(it)
            expression(it)
            nls(it)
            match(it, Tokens.RPAREN)
        }

    private fun simpleIdentifier(parent: ParserRuleContext): ParserRuleContext = rule(SimpleIdentifierContext(parent), parent) {
        match(it, Tokens.Identifier)
    }

    // lambda: '{' NL* (Identifier (NL* ',' NL* Identifier)* NL* '->')? NL* statement NL* '}'
    private fun lambda(parent: ParserRuleContext): ParserRuleContext = rule(LambdaContext(parent), parent) {
        match(it, Tokens.LCURL)
        nls(it)
        if (hasLambdaParameters()) {
            match(it, Tokens.Identifier)
            while (afterNls(Tokens.COMMA)) {
                nls(it)
                consume(it)
                nls(it)
                match(it, Tokens.Identifier)
            }
            nls(it)
            match(it, Tokens.ARROW)
            nls(it)
        }
        statement(it)
        nls(it)
        match(it, Tokens.RCURL)
    }

    // lineStringLiteral: '"' (LineStrText | LineStrEscapedChar)* '"', each part a lineStringContent
    private fun lineStringLiteral(parent: ParserRuleContext): ParserRuleContext = rule(LineStringLiteralContext(parent), parent) {
        match(it, Tokens.QUOTE_OPEN)
        lineStringContents(it)
        match(it, Tokens.QUOTE_CLOSE)
    }

    private fun lineStringContents(ctx: ParserRuleContext) {
        while (la(1) == Tokens.LineStrText.id || la(1) == Tokens.LineStrEscapedChar.id) {
            rule(LineStringContentContext(ctx), ctx) { consume(it) }
        }
    }

    // collectionLiteral: '[' NL* (expression (NL* ',' NL* expression)*)? NL* ']'
    private fun collectionLiteral(parent: ParserRuleContext): ParserRuleContext = rule(CollectionLiteralContext(parent), parent) {
        match(it, Tokens.LSQUARE)
        nls(it)
        if (la(1) != Tokens.RSQUARE.id) expressionList(it)
        nls(it)
        match(it, Tokens.RSQUARE)
    }

    // objectLiteral: '{' NL* (mapKey NL* ':' NL* expression (NL* ',' NL* mapKey NL* ':' NL* expression)*)? NL* '}'
    private fun objectLiteral(parent: ParserRuleContext): ParserRuleContext = rule(ObjectLiteralContext(parent), parent) {
        match(it, Tokens.LCURL)
        nls(it)
        if (la(1) != Tokens.RCURL.id) {
            objectEntry(it)
            while (afterNls(Tokens.COMMA)) {
                nls(it)
                consume(it)
                nls(it)
                objectEntry(it)
            }
        }
        nls(it)
        match(it, Tokens.RCURL)
    }

    private fun objectEntry(ctx: ParserRuleContext) {
        rule(MapKeyContext(ctx), ctx) {
            if (la(1) == Tokens.Identifier.id) {
                consume(it)
            } else {
                match(it, Tokens.QUOTE_OPEN)
                lineStringContents(it)
                match(it, Tokens.QUOTE_CLOSE)
            }
        }
        nls(ctx)
        match(ctx, Tokens.COLON)
        nls(ctx)
        expression(ctx)
    }

    // ifExpression: 'if' NL* '(' NL* expression NL* ')' NL* controlStructureBlock (NL* 'else' NL* controlStructureBlock)?
    private fun ifExpression(parent: ParserRuleContext): ParserRuleContext = rule(IfExpressionContext(parent), parent) {
        match(it, Tokens.IF)
        nls(it)
        match(it, Tokens.LPAREN)
        nls(it)
        expression(it)
        nls(it)
        match(it, Tokens.RPAREN)
        nls(it)
        controlStructureBlock(it)
        if (afterNls(Tokens.ELSE)) {
            nls(it)
            consume(it)
            nls(it)
            controlStructureBlock(it)
        }
    }

    // controlStructureBlock: block | expression
    private fun controlStructureBlock(parent: ParserRuleContext): ParserRuleContext =
        rule(ControlStructureBlockContext(parent), parent) {
            if (la(1) == Tokens.LCURL.id) block(it) else expression(it)
        }

    // block: '{' NL* statement NL* '}'
    private fun block(parent: ParserRuleContext): ParserRuleContext = rule(BlockContext(parent), parent) {
        match(it, Tokens.LCURL)
        nls(it)
        statement(it)
        nls(it)
        match(it, Tokens.RCURL)
    }

    // tryExpression: 'try' NL* block (NL* 'catch' NL* '(' NL* Identifier NL* ')' NL* block)?
    private fun tryExpression(parent: ParserRuleContext): ParserRuleContext = rule(TryExpressionContext(parent), parent) {
        match(it, Tokens.TRY)
        nls(it)
        block(it)
        if (afterNls(Tokens.CATCH)) {
            nls(it)
            consume(it)
            nls(it)
            match(it, Tokens.LPAREN)
            nls(it)
            match(it, Tokens.Identifier)
            nls(it)
            match(it, Tokens.RPAREN)
            nls(it)
            block(it)
        }
    }

    // expression (NL* ',' NL* expression)*, the expressions being direct children of [ctx]
    private fun expressionList(ctx: ParserRuleContext) {
        expression(ctx)
        while (afterNls(Tokens.COMMA)) {
            nls(ctx)
            consume(ctx)
            nls(ctx)
            expression(ctx)
        }
    }

    // After '{': an empty pair of braces or a key followed by ':' is an object literal, anything else a lambda.
    private fun isObjectLiteral(): Boolean {
        var k = skipNls(2)
        when (la(k)) {
            Tokens.RCURL.id -> return true
            Tokens.Identifier.id -> k++
            Tokens.QUOTE_OPEN.id -> {
                k++
                while (la(k) == Tokens.LineStrText.id || la(k) == Tokens.LineStrEscapedChar.id) k++
                if (la(k) != Tokens.QUOTE_CLOSE.id) return false
                k++
            }
            else -> return false
        }
        return la(skipNls(k)) == Tokens.COLON.id
    }

    // After '{': identifiers separated by commas and followed by '->' are the lambda's parameters.
    private fun hasLambdaParameters(): Boolean {
        var k = skipNls(1)
        while (true) {
            if (la(k) != Tokens.Identifier.id) return false
            k = skipNls(k + 1)
            if (la(k) != Tokens.COMMA.id) return la(k) == Tokens.ARROW.id
            k = skipNls(k + 1)
        }
    }

    // Adds [ctx] to [parent], runs [body] on it and records a syntax error found there before passing it on.
    private fun rule(ctx: ParserRuleContext, parent: ParserRuleContext, body: (ParserRuleContext) -> Unit): ParserRuleContext {
        ctx.start = input.LT(1)
        parent.addChild(ctx)
        try {
            body(ctx)
        } catch (e: RecognitionException) {
            ctx.exception = e
            throw e
        } finally {
            ctx.stop = input.LT(-1)
        }
        return ctx
    }

    private fun la(k: Int): Int = input.LA(k)

    private fun skipNls(from: Int): Int {
        var k = from
        while (la(k) == Tokens.NL.id) k++
        return k
    }

    // True when the next token after any line breaks is [type].
    private fun afterNls(type: Tokens): Boolean = la(skipNls(1)) == type.id

    private fun nls(ctx: ParserRuleContext) {
        while (la(1) == Tokens.NL.id) consume(ctx)
    }

    private fun match(ctx: ParserRuleContext, type: Tokens): Token {
        if (la(1) != type.id) throw error(ctx, "expecting ${type.name}")
        return consume(ctx)
    }

    private fun consume(ctx: ParserRuleContext): Token {
        val token = input.LT(1)!!
        ctx.addChild(TerminalNodeImpl(token))
        input.consume()
        return token
    }

    private fun error(ctx: ParserRuleContext, expected: String): RecognitionException {
        val token = input.LT(1)!!
        val text = if (token.type == Token.EOF) "<EOF>" else token.text
        return SyntaxErrorException(
            input, ctx, token, "line ${token.line}:${token.charPositionInLine} mismatched input '$text' $expected"
        )
    }

    private companion object {
        val COMPARISON = setOf(Tokens.LANGLE.id, Tokens.RANGLE.id, Tokens.LE.id, Tokens.GE.id)
        val LITERALS = setOf(
            Tokens.BooleanLiteral.id, Tokens.NullLiteral.id, Tokens.IntegerLiteral.id, Tokens.LongLiteral.id,
            Tokens.RealLiteral.id,
        )
        val ITEM_START = LITERALS + setOf(
            Tokens.Identifier.id, Tokens.QUOTE_OPEN.id, Tokens.LPAREN.id, Tokens.LSQUARE.id, Tokens.LCURL.id,
            Tokens.IF.id, Tokens.TRY.id, Tokens.ADD.id, Tokens.SUB.id, Tokens.EXCL.id,
        )
    }
}
