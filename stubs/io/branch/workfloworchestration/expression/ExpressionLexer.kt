// Stand-in for the Branch SDK's generated expression lexer: a hand-written scanner over the antlr-kotlin runtime.
package io.branch.workfloworchestration.expression

import io.branch.workfloworchestration.expression.ExpressionParser.Tokens
import org.antlr.v4.kotlinruntime.CharStream
import org.antlr.v4.kotlinruntime.CommonToken
import org.antlr.v4.kotlinruntime.CommonTokenFactory
import org.antlr.v4.kotlinruntime.Token
import org.antlr.v4.kotlinruntime.TokenFactory
import org.antlr.v4.kotlinruntime.TokenSource
import org.antlr.v4.kotlinruntime.misc.Interval

/**
 * Turns expression text into tokens of [Tokens]. Blanks are skipped, line breaks become NL tokens, and a
 * character that starts no token becomes a token of type [Token.INVALID_TYPE], which the parser rejects.
 */
class ExpressionLexer(private val input: CharStream) : TokenSource {
    enum class Channels { DEFAULT_TOKEN_CHANNEL, HIDDEN }

    override var line = 1
        private set
    override var charPositionInLine = 0
        private set
    override val inputStream: CharStream
        get() = input
    override val sourceName: String
        get() = input.sourceName
    override var tokenFactory: TokenFactory<*> = CommonTokenFactory.DEFAULT

    // True between a string's opening and closing quote.
    private var inString = false

    override fun nextToken(): Token {
        if (!inString) {
            while (next(1) == ' ' || next(1) == '\t' || next(1) == '\u000C') advance()
        }
        val start = input.index()
        val startLine = line
        val startColumn = charPositionInLine
        val c = input.LA(1)
        val type = when {
            c == CharStream.EOF -> Token.EOF
            inString -> stringPart(c.toChar())
            else -> code(c.toChar())
        }
        return CommonToken(Pair(this, input), type, Token.DEFAULT_CHANNEL, start, input.index() - 1).also {
            it.line = startLine
            it.charPositionInLine = startColumn
        }
    }

    private fun code(ch: Char): Int = when {
        ch == '\n' || ch == '\r' -> {
            if (ch == '\r' && next(2) == '\n') advance()
            advance()
            Tokens.NL.id
        }
        ch.isLetter() || ch == '_' -> {
            val start = input.index()
            while (next(1).isLetterOrDigit() || next(1) == '_') advance()
            val text = input.getText(Interval(start, input.index() - 1))
            KEYWORDS[text]?.id ?: Tokens.Identifier.id
        }
        ch.isDigit() -> number()
        ch == '"' -> {
            advance()
            inString = true
            Tokens.QUOTE_OPEN.id
        }
        else -> {
            val pair = TWO_CHARS["$ch${next(2)}"]
            if (pair != null) {
                advance()
                advance()
                pair.id
            } else {
                advance()
                ONE_CHAR[ch]?.id ?: Token.INVALID_TYPE
            }
        }
    }

    // Digits, with a fraction or an exponent for a real; an integer too large for an Int is a long.
    private fun number(): Int {
        val start = input.index()
        var real = false
        digits()
        if (next(1) == '.' && next(2).isDigit()) {
            advance()
            digits()
            real = true
        }
        if ((next(1) == 'e' || next(1) == 'E') &&
            (next(2).isDigit() || ((next(2) == '+' || next(2) == '-') && next(3).isDigit()))
        ) {
            advance()
            if (!next(1).isDigit()) advance()
            digits()
            real = true
        }
        if (real) {
            return Tokens.RealLiteral.id
        }
        val text = input.getText(Interval(start, input.index() - 1))
        return if (text.toIntOrNull() != null) Tokens.IntegerLiteral.id else Tokens.LongLiteral.id
    }

    private fun digits() {
        while (next(1).isDigit()) advance()
    }

    // Inside a string: the closing quote, one escaped character (backslash and the next character), or a run of text.
    private fun stringPart(ch: Char): Int = when (ch) {
        '"' -> {
            advance()
            inString = false
            Tokens.QUOTE_CLOSE.id
        }
        '\\' -> {
            advance()
            if (input.LA(1) != CharStream.EOF) advance()
            Tokens.LineStrEscapedChar.id
        }
        else -> {
            while (input.LA(1) != CharStream.EOF && next(1) != '"' && next(1) != '\\') advance()
            Tokens.LineStrText.id
        }
    }

    private fun next(k: Int): Char = input.LA(k).let { if (it == CharStream.EOF) '\uFFFF' else it.toChar() }

    private fun advance() {
        if (next(1) == '\n') {
            line++
            charPositionInLine = 0
        } else {
            charPositionInLine++
        }
        input.consume()
    }

    private companion object {
        val KEYWORDS = mapOf(
            "true" to Tokens.BooleanLiteral, "false" to Tokens.BooleanLiteral, "null" to Tokens.NullLiteral,
            "if" to Tokens.IF, "else" to Tokens.ELSE, "try" to Tokens.TRY, "catch" to Tokens.CATCH,
        )
        val TWO_CHARS = mapOf(
            "==" to Tokens.EQEQ, "!=" to Tokens.EXCL_EQ, "<=" to Tokens.LE, ">=" to Tokens.GE,
            "&&" to Tokens.CONJ, "||" to Tokens.DISJ, "->" to Tokens.ARROW, "?:" to Tokens.ELVIS,
        )
        val ONE_CHAR = mapOf(
            '(' to Tokens.LPAREN, ')' to Tokens.RPAREN, '[' to Tokens.LSQUARE, ']' to Tokens.RSQUARE,
            '{' to Tokens.LCURL, '}' to Tokens.RCURL, ',' to Tokens.COMMA, '.' to Tokens.DOT, ':' to Tokens.COLON,
            ';' to Tokens.SEMICOLON, '=' to Tokens.ASSIGNMENT, '!' to Tokens.EXCL, '<' to Tokens.LANGLE,
            '>' to Tokens.RANGLE, '+' to Tokens.ADD, '-' to Tokens.SUB, '*' to Tokens.MULT, '/' to Tokens.DIV,
            '%' to Tokens.MOD, '^' to Tokens.POW,
        )
    }
}
