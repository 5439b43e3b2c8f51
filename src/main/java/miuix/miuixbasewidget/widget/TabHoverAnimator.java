/*
 * Gives FilterSortView hover feedback with property animators, all lasting 350 ms with a
 * decelerate factor of 1.5. Enter and exit scale the indicator to 1.05 or back to 1 on both axes,
 * and inside and outside fade the hover mask to alpha 1 or 0. Each animation starts from the
 * current value, so an interrupted one carries on without a jump. onHoverOutside fades the mask
 * only when the pointer lies outside the view's inset area.
 */
package miuix.miuixbasewidget.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;

public final class TabHoverAnimator implements FilterSortView.TabView.FilterHoverListener {
    public final FilterSortView filterSortView;

    public TabHoverAnimator(FilterSortView filterSortView) {
        this.filterSortView = filterSortView;
    }

    @Override // miuix.miuixbasewidget.widget.FilterSortView.TabView.FilterHoverListener
    public final void onHoverExit() {
        // Starting from the current scale lets an exit that interrupts an enter shrink smoothly
        // from wherever it stopped.
        ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(this.filterSortView.indicator, "scaleX", new float[]{this.filterSortView.indicator.getScaleX(), 1.0f});
        ObjectAnimator objectAnimatorOfFloat2 = ObjectAnimator.ofFloat(this.filterSortView.indicator, "scaleY", new float[]{this.filterSortView.indicator.getScaleY(), 1.0f});
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes run together with one duration and interpolator, so the indicator keeps its
        // aspect ratio.
        animatorSet.playTogether(objectAnimatorOfFloat, objectAnimatorOfFloat2);
        animatorSet.setDuration(350L);
        animatorSet.setInterpolator(new DecelerateInterpolator(1.5f));
        animatorSet.start();
    }

    @Override // miuix.miuixbasewidget.widget.FilterSortView.TabView.FilterHoverListener
    public final void onHoverEnter() {
        // A target of 1.05 grows the indicator by 5% on each axis.
        ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(this.filterSortView.indicator, "scaleX", new float[]{this.filterSortView.indicator.getScaleX(), 1.05f});
        ObjectAnimator objectAnimatorOfFloat2 = ObjectAnimator.ofFloat(this.filterSortView.indicator, "scaleY", new float[]{this.filterSortView.indicator.getScaleY(), 1.05f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorOfFloat, objectAnimatorOfFloat2);
        animatorSet.setDuration(350L);
        animatorSet.setInterpolator(new DecelerateInterpolator(1.5f));
        animatorSet.start();
    }

    @Override // miuix.miuixbasewidget.widget.FilterSortView.TabView.FilterHoverListener
    public final void onHoverOutside(float x, float y) {
        // The inner area runs in x from edgePadding to width minus twice edgePadding, and in y
        // from 0 to height minus twice edgePadding; e.g. width 300 and edgePadding 10 accept x in
        // [10, 280].
        if (x >= ((float) this.filterSortView.edgePadding) && y >= 0.0f) {
            FilterSortView filterSortView = this.filterSortView;
            // Shifting left by one doubles edgePadding.
            if (x <= ((float) ((filterSortView.getRight() - filterSortView.getLeft()) - (filterSortView.edgePadding << 1)))) {
                FilterSortView filterSortView2 = this.filterSortView;
                if (y <= ((float) ((filterSortView2.getBottom() - filterSortView2.getTop()) - (filterSortView2.edgePadding << 1)))) {
                    // The pointer is still within the inner area, so the mask stays as it is.
                    return;
                }
            }
        }
        // Fades the mask out from its current alpha.
        ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(this.filterSortView.hoverMask, "alpha", new float[]{this.filterSortView.hoverMask.getAlpha(), 0.0f});
        objectAnimatorOfFloat.setDuration(350L);
        objectAnimatorOfFloat.setInterpolator(new DecelerateInterpolator(1.5f));
        objectAnimatorOfFloat.start();
    }

    @Override // miuix.miuixbasewidget.widget.FilterSortView.TabView.FilterHoverListener
    public final void onHoverInside() {
        // Fades the mask in from its current alpha.
        ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(this.filterSortView.hoverMask, "alpha", new float[]{this.filterSortView.hoverMask.getAlpha(), 1.0f});
        objectAnimatorOfFloat.setDuration(350L);
        objectAnimatorOfFloat.setInterpolator(new DecelerateInterpolator(1.5f));
        objectAnimatorOfFloat.start();
    }
}
