package miuix.animation;

import miuix.animation.base.AnimConfig;

/**
 * Stand-in for the maker's Folme animation library, written from its callers: fading a target in
 * and out. With auto alpha (the default) a hidden view also turns INVISIBLE, and VISIBLE again as
 * it shows. The transitions' tags are "show" and "hide".
 */
public interface IVisibleStyle {

    IVisibleStyle useAutoAlpha(boolean useAutoAlpha);

    IVisibleStyle setFlags(long flags);

    /** Hides at once. */
    void setHide();

    void hide(AnimConfig... configs);

    void show(AnimConfig... configs);
}
