/*
 * An abstract Fade base for the search exit transition, built the same way as the enter fade with
 * mode 0.
 */
package miuix.search;

import miuix.animation.base.AnimConfig;
import miuix.transition.Fade;

/**
 * Subclasses provide the concrete behaviour through the protected constructor.
 */
public abstract class SearchExitFade extends Fade {
    public static final int defaultMode;

    static {
        defaultMode = 0;
        new miuix.animation.base.AnimConfig();
        new miuix.animation.base.AnimConfig();
        new miuix.animation.base.AnimConfig();
        new AnimConfig();
    }

    protected SearchExitFade() {
        super(0);
    }
}
