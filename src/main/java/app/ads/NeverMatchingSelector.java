/*
 * Selector that accepts no class; select throws IllegalStateException if it is called anyway.
 */
package app.ads;

public final class NeverMatchingSelector implements InfoSelector {
    @Override
    public final ClassInfo select(Class cls) {
        throw new IllegalStateException("This should never be called.");
    }

    @Override
    public final boolean accepts(Class cls) {
        return false;
    }
}
