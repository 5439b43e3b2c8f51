/*
 * Copies each frame's animated value into the card view's animProgress, then has the view's
 * ConfigInitializer, when set, update and invalidate so the card redraws at that progress.
 */
package miuix.cardview;

import android.animation.ValueAnimator;

import miuix.view.ConfigInitializer;

public final class HyperCardUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ConfigFetchCallback cardHolder;

    public HyperCardUpdateListener(ConfigFetchCallback cardHolder) {
        this.cardHolder = cardHolder;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast only works if the animator produces Float values, as one built with
        // ValueAnimator.ofFloat does. Any other value type throws ClassCastException.
        float progress = ((Float) animation.getAnimatedValue()).floatValue();
        HyperCardView hyperCardView = this.cardHolder.cardView;
        hyperCardView.animProgress = progress;
        ConfigInitializer initializer = hyperCardView.configInitializer;
        // When no initializer is set, the progress is still stored but nothing redraws on this
        // frame.
        if (initializer != null) {
            initializer.update();
            initializer.invalidate();
        }
    }
}
