package fennenor

import org.antlr.v4.kotlinruntime.CommonToken
import org.antlr.v4.kotlinruntime.Token

open class TokenWrapper(val token: Token?) : ParseTreeChild {
    final override fun getText(): String {
        return (token!! as CommonToken).text!!
    }

    final override fun toString(): String {
        val type = (token!! as CommonToken).type
        // Tokens whose type equals Token.EOF print as <EOF> instead of their text; a null token
        // throws.
        if (type == Token.EOF) {
            return "<EOF>"
        }
        return (token!! as CommonToken).text!!
    }
}
