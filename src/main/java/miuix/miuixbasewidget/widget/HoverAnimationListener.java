/*
 * Animates a FilterSortView's tab indicator and hover background in answer to tab hover events.
 * Enlarge scales the indicator to 1.05 and shrink returns it to 1.0, while the background's alpha
 * goes to 1 or 0. Every animation lasts 350 ms with a 1.5-factor decelerate curve and starts from
 * the view's current value, so one begun mid-way continues from where the last left off.
 */
package miuix.miuixbasewidget.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public final class HoverAnimationListener implements FilterSortView.TabView.FilterHoverListener {
    public final FilterSortView filterSortView;

    public HoverAnimationListener(FilterSortView filterSortView) {
        this.filterSortView = filterSortView;
    }

    @Override
    public final void shrinkIndicator() {
        FilterSortView filterSortView = this.filterSortView;
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(filterSortView.indicator, "scaleX", new float[]{filterSortView.indicator.getScaleX(), 1.0f});
        FilterSortView filterSortView2 = this.filterSortView;
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(filterSortView2.indicator, "scaleY", new float[]{filterSortView2.indicator.getScaleY(), 1.0f});
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes run in one set so the indicator scales uniformly.
        animatorSet.playTogether(ofFloat, ofFloat2);
        animatorSet.setDuration(350);
        animatorSet.setInterpolator(new DecelerateInterpolator(1.5f));
        animatorSet.start();
    }

    @Override
    public final void enlargeIndicator() {
        FilterSortView filterSortView = this.filterSortView;
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(filterSortView.indicator, "scaleX", new float[]{filterSortView.indicator.getScaleX(), 1.05f});
        FilterSortView filterSortView2 = this.filterSortView;
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(filterSortView2.indicator, "scaleY", new float[]{filterSortView2.indicator.getScaleY(), 1.05f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ofFloat, ofFloat2);
        animatorSet.setDuration(350);
        animatorSet.setInterpolator(new DecelerateInterpolator(1.5f));
        animatorSet.start();
    }

    @Override
    public final void hideHoverBackground(float f, float f2) {
        FilterSortView filterSortView = this.filterSortView;
        // Only fade out when the pointer has left the padded area of the view
        if (f < filterSortView.edgePadding || f2 < 0.0f || f > ((float) (filterSortView.getRight() - filterSortView.getLeft())) - (filterSortView.edgePadding * 2) || f2 > ((float) (filterSortView.getBottom() - filterSortView.getTop())) - (filterSortView.edgePadding * 2)) {
            View view = this.filterSortView.hoverBackground;
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "alpha", new float[]{view.getAlpha(), 0.0f});
            ofFloat.setDuration(350);
            ofFloat.setInterpolator(new DecelerateInterpolator(1.5f));
            ofFloat.start();
        }
    }

    @Override
    public final void showHoverBackground() {
        View view = this.filterSortView.hoverBackground;
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "alpha", new float[]{view.getAlpha(), 1.0f});
        ofFloat.setDuration(350);
        ofFloat.setInterpolator(new DecelerateInterpolator(1.5f));
        ofFloat.start();
    }
}
