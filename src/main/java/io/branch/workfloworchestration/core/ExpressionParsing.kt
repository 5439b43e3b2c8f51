package io.branch.workfloworchestration.core

import app.compat.MultiListenerAdapter
import io.branch.workfloworchestration.expression.ExpressionParser
import io.branch.workfloworchestration.proto.convertNode
import io.branch.workfloworchestration.proto.parseFromBase64
import org.antlr.v4.kotlinruntime.CommonToken
import org.antlr.v4.kotlinruntime.ParserRuleContext
import org.antlr.v4.kotlinruntime.tree.TerminalNode

/**
 * Joins the text of the string literal parts, dropping the leading escape character of escaped characters.
 */
fun List<ExpressionParser.LineStringContentContext>.lineStringText(): String {
    val result = StringBuilder()
    val list = this
    list.forEach { ctx ->
        val wrapper = ctx.children?.firstOrNull() as? TerminalNode
        // A null wrapper or any token type other than the two below throws InvalidSyntaxException.
        when ((wrapper?.symbol as CommonToken?)?.type) {
            ExpressionParser.Tokens.LineStrText.id -> {
                result.append(wrapper!!.text)
            }

            ExpressionParser.Tokens.LineStrEscapedChar.id -> {
                // Keeps everything after the first character, so a two-character escape yields
                // only its second character.
                result.append(wrapper!!.text.drop(1))
            }

            else -> {
                throw InvalidSyntaxException("Unknown string literal ${wrapper?.text}")
            }
        }
    }
    return result.toString()
}

fun ParserRuleContext.getTokenMetadata(): ExpressionMetadata {
    return ExpressionMetadata(
        line = (this.start as CommonToken?)?.line,
        column = (this.start as CommonToken?)?.charPositionInLine,
    )
}

/**
 * Parses [value] as an embedded expression when it is wrapped in "#{{ }}" or starts with "#!" or "#protov1!".
 * Returns null for any other value.
 */
fun isVarEmbedded(value: String,antDslParser: MultiListenerAdapter): Expression? {
    val trimmed = value.trim()
    // Both "#{{" and "}}" are required; "#{{x" alone falls through and returns null.
    return if (trimmed.startsWith("#{{") && trimmed.endsWith("}}")) {
        // E.g. "#{{ a }}" (length 8) gives substring(3, 6) = " a ", then "a".
        antDslParser.parse(trimmed.substring(3, trimmed.length - 2).trim())
    } else if (trimmed.startsWith("#!")) {
        // E.g. "#!x + 1" parses "x + 1".
        antDslParser.parse(trimmed.substring(2, trimmed.length))
    } else if (trimmed.startsWith("#protov1!")) {
        // The whole trimmed string, prefix included, goes to parseFromBase64.
        convertNode(parseFromBase64(trimmed))
    } else {
        null
    }
}
