package androidx.camera.core.impl;

/**
 * The app's own merged holder under camera-core's numbered name (not a camera-core class). Kind 11
 * (SearchResultUpdater): the search result page (h), the app card's component name (i_2) and its
 * container (j), which ResourceTarget kind 0 reads once the card's image has loaded.
 */
public final class y0_2 {
    public final Object h;
    public final int kind;
    public final Object i_2;
    public final Object j;

    public y0_2(Object h, int kind, Object i_2, Object j) {
        this.h = h;
        this.kind = kind;
        this.i_2 = i_2;
        this.j = j;
    }
}
