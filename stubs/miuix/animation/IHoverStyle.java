package miuix.animation;

import android.view.View;

import miuix.animation.base.AnimConfig;

/**
 * Stand-in for the maker's Folme animation library, written from its callers: pointer-hover
 * feedback. While a pointer hovers the handled view, the target shows a light tint with the
 * feedback radius as its corners; both floated effects are drawn that way here.
 */
public interface IHoverStyle {

    enum HoverEffect {
        FLOATED,
        FLOATED_WRAPPED
    }

    IHoverStyle setEffect(HoverEffect effect);

    IHoverStyle setFeedbackRadius(float radius);

    void handleHoverOf(View view, AnimConfig... configs);
}
