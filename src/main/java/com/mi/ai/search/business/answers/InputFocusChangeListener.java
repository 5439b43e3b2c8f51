/*
 * Forwards focus changes on an input view to the bottom bar controller, passing only whether focus
 * was gained or lost.
 */
package com.mi.ai.search.business.answers;

import android.view.View;

public final class InputFocusChangeListener implements View.OnFocusChangeListener {
    public final AlteFenBottomBarController inputBar;

    public InputFocusChangeListener(AlteFenBottomBarController inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        inputBar.onSearchFocusChanged(hasFocus);
    }
}
