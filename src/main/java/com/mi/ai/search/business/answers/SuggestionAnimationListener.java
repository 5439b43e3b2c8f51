/*
 * Completes one step of the suggestion text change. When the outgoing animation ends, the view
 * gets the new text and slides from one edit-text height below into its resting place over 300 ms.
 * The given runnable is then posted on the bar's main handler to run 5 seconds later.
 */
package com.mi.ai.search.business.answers;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;

public final class SuggestionAnimationListener implements Animator.AnimatorListener {
    public final AlteFenBottomBarController inputBar;
    public final String text;
    public final SuggestionSwitchRunnable runnableRef;

    public SuggestionAnimationListener(AlteFenBottomBarController inputBar, String text, SuggestionSwitchRunnable runnable) {
        this.inputBar = inputBar;
        this.text = text;
        this.runnableRef = runnable;
    }

    @Override
    public final void onAnimationStart(Animator script) {
    }

    @Override
    public final void onAnimationEnd(Animator script) {
        inputBar.suggestionTextView.setText(text);
        // The start value of the edit text's height puts the text below its resting spot, and 0 is
        // that spot.
        ObjectAnimator anim = ObjectAnimator.ofFloat(inputBar.suggestionTextView, "translationY", new float[]{(float) inputBar.editText.getHeight(), 0f});
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
        inputBar.mainHandler.postDelayed(runnableRef, 5000);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
