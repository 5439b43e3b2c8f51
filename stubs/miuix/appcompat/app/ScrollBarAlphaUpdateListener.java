// Stand-in for the maker's miuix scroll-bar fade step: each frame takes the fade factor and redraws the bar.
package miuix.appcompat.app;

import android.animation.ValueAnimator;

public final class ScrollBarAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ScrollBarAnimationDrawable drawable;

    public ScrollBarAlphaUpdateListener(ScrollBarAnimationDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        drawable.animValue = (float) animation.getAnimatedValue();
        // Re-applies the last alpha with the new factor.
        drawable.setAlpha(drawable.lastAlpha);
        drawable.invalidateSelf();
    }
}
