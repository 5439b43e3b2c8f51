/*
 * Passes its string to BaseSearchTracer and adds nothing else.
 */
package text.tokens;

import app.search.config.BaseSearchTracer;

public final class Section extends BaseSearchTracer {
    public Section(final String value) {
        super(value);
    }
}
