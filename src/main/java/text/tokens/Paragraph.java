/*
 * BaseSearchTracer subclass that only passes its string to the superclass.
 */
package text.tokens;

import app.search.config.BaseSearchTracer;

public final class Paragraph extends BaseSearchTracer {
    public Paragraph(final String value) {
        super(value);
    }
}
