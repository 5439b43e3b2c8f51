/*
 * An abstract Fade base for the search enter transition, constructed with mode 0 to match
 * defaultMode.
 */
package miuix.search;

import miuix.animation.base.AnimConfig;
import miuix.transition.Fade;

/**
 * Subclasses provide the concrete behaviour through the protected constructor.
 */
public abstract class SearchEnterFade extends Fade {
    public static final int defaultMode;

    static {
        defaultMode = 0;
        new AnimConfig();
        new AnimConfig();
        new miuix.animation.base.AnimConfig();
        new AnimConfig();
    }

    protected SearchEnterFade() {
        super(0);
    }
}
