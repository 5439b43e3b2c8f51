/*
 * Bridges a platform animator to a SimpleValueAnimatorListener. Updates forward the animated
 * fraction, start is forwarded, and repeats are ignored. The listener field must be set before the
 * animator delivers callbacks, or each forward throws a NullPointerException.
 */
package ui.crop.animator;

import android.animation.Animator;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.mi.ai.search.business.imageSearch.crop.cropview.animation.SimpleValueAnimatorListener;

public final class CropAnimatorListener implements Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener {

    public SimpleValueAnimatorListener listener;
    public ValueAnimator valueAnimator;

    @Override
    public final void onAnimationUpdate(@NonNull ValueAnimator animation) {
        listener.onAnimationUpdate(animation.getAnimatedFraction());
    }

    @Override
    public final void onAnimationStart(@NonNull Animator animation) {
        listener.onAnimationStart();
    }

    @Override
    public final void onAnimationCancel(@NonNull Animator animation) {
        // Cancel is reported as an end, so the wrapped listener receives no separate cancel
        // signal.
        listener.onAnimationEnd();
    }

    @Override
    public final void onAnimationEnd(@NonNull Animator animation) {
        listener.onAnimationEnd();
    }

    @Override
    public final void onAnimationRepeat(@NonNull Animator animation) {
        // Do nothing
    }
}
