/*
 * After each layout pass, shows the expand button when the answer text runs past five lines and
 * the adapter has not set needsRelayout. Otherwise it hides the button.
 */
package com.mi.ai.search.business.answers;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.mi.ai.search.business.answers.view.FadeLastLineTextView;

public final class LineCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FadeLastLineTextView textView;
    public final AnswersAdapter presenter;
    public final ImageView expandButton;

    public LineCountLayoutListener(FadeLastLineTextView textView, AnswersAdapter presenter, ImageView expandButton) {
        this.textView = textView;
        this.presenter = presenter;
        this.expandButton = expandButton;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        int lineCount = this.textView.getLineCount();
        ImageView imageView = this.expandButton;
        // Example: 6 lines with needsRelayout false shows the button. Exactly 5 lines, or any
        // count while needsRelayout is true, hides it with GONE so it takes no space.
        if (lineCount > 5 && !this.presenter.needsRelayout) {
            imageView.setVisibility(View.VISIBLE);
            return;
        }
        imageView.setVisibility(View.GONE);
    }
}
