/*
 * Wraps a string as a BaseSearchTracer, exposing a constant kind of 0.
 */
package text.tokens;

import app.search.config.BaseSearchTracer;

public final class Token extends BaseSearchTracer {
    public static final int kind = 0;

    public Token(final String value) {
        super(value);
    }
}
