/*
 * BaseSearchTracer subclass over a string; its static kind is 0.
 */
package text.tokens;

import app.search.config.BaseSearchTracer;

public final class Sentence extends BaseSearchTracer {
    public static final int kind = 0;

    public Sentence(final String value) {
        super(value);
    }
}
