/*
 * Click handler for suggestion rows that forwards the stored SuggestInfo to the adapter's input
 * bar. Modes 0 and 2 call onGuideClick; modes 1 and 3, and any other value, call
 * onSuggestionClick. SuggestionsAdapter gives the text view the even mode and the arrow the odd
 * one, using 0 and 1 for view type 1 and 2 and 3 for view type 2.
 */
package com.mi.ai.search.business.answers;

import android.view.View;

import com.mi.ai.search.business.answers.bean.SuggestInfo;

public final class SuggestionClickListener implements View.OnClickListener {
    /**
     * The text and arrow of one item share one SuggestInfo but carry different modes.
     */
    public final int mode;
    public final SuggestInfo info;
    public final SuggestionsAdapter adapter;

    public SuggestionClickListener(SuggestInfo info, SuggestionsAdapter adapter, int i) {
        this.mode = i;
        this.info = info;
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                SuggestInfo suggestInfo = this.info;
                // A null SuggestInfo or a null input bar makes the click a no-op.
                if (suggestInfo != null) {
                    AlteFenBottomBarController inputBar = this.adapter.inputBar;
                    if (inputBar != null) {
                        inputBar.onGuideClick(suggestInfo);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                SuggestInfo suggestInfo2 = this.info;
                if (suggestInfo2 != null) {
                    AlteFenBottomBarController inputBar2 = this.adapter.inputBar;
                    if (inputBar2 != null) {
                        inputBar2.onSuggestionClick(suggestInfo2);
                        return;
                    }
                    return;
                }
                return;
            // Same action as mode 0; only the item's view type differs.
            case 2:
                SuggestInfo suggestInfo3 = this.info;
                if (suggestInfo3 != null) {
                    AlteFenBottomBarController inputBar3 = this.adapter.inputBar;
                    if (inputBar3 != null) {
                        inputBar3.onGuideClick(suggestInfo3);
                        return;
                    }
                    return;
                }
                return;
            // Any mode above 2 lands here, so it behaves like mode 1.
            default:
                SuggestInfo suggestInfo4 = this.info;
                if (suggestInfo4 != null) {
                    AlteFenBottomBarController inputBar4 = this.adapter.inputBar;
                    if (inputBar4 != null) {
                        inputBar4.onSuggestionClick(suggestInfo4);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
