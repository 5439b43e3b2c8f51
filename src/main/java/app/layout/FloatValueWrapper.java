/*
 * Hands its float straight to RoundRectOutlineProvider and adds nothing else.
 */
package app.layout;

import app.util4.RoundRectOutlineProvider;

public final class FloatValueWrapper extends RoundRectOutlineProvider {
    public FloatValueWrapper(float rect) {
        super(rect);
    }
}
