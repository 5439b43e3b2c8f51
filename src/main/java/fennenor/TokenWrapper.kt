package fennenor

import io.branch.vendor.antlr.v4.kotlinruntime.c_2
import io.branch.vendor.antlr.v4.kotlinruntime.e_2
import io.branch.vendor.antlr.v4.kotlinruntime.o_2

open class TokenWrapper(val token: o_2?) : ParseTreeChild {
    final override fun getText(): String {
        return (token!! as e_2).a()!!
    }

    final override fun toString(): String {
        val type = (token!! as e_2).b_4
        // Tokens whose type equals c_2.e print as <EOF> instead of their text; a null token
        // throws.
        if (type == c_2.e) {
            return "<EOF>"
        }
        return (token!! as e_2).a()!!
    }
}
