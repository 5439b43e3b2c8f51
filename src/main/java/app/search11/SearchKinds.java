package app.search11;

import io.branch.search.sesame_lite.internal.G;
import io.branch.search.sesame_lite.internal.H;

public abstract class SearchKinds {
    /**
     * Exposes the shared G.a and H.a values as constants.
     */
    public static final G aliasKind = G.a;
    public static final H moreKind = H.a;
}
