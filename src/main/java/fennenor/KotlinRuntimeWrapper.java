/*
 * Wraps an ANTLR Kotlin-runtime Token, passing it unchanged to TokenWrapper.
 */
package fennenor;

import org.antlr.v4.kotlinruntime.Token;

public final class KotlinRuntimeWrapper extends TokenWrapper {
    public KotlinRuntimeWrapper(Token constants) {
        super(constants);
    }
}
