/*
 * Key listener shared by two owners, chosen by kind. Kind 0 expects target to be a
 * CommercialWebViewActivity, and any other kind expects a SearchBarController. A mismatched target
 * throws ClassCastException on the cast.
 */
package com.mi.selletec.ui.globalsearch.utils;

import android.view.KeyEvent;
import android.view.View;

import app.finder.globalsearch.SearchBarController;

public final class KeyHandler implements View.OnKeyListener {
    public final int kind;
    public final Object target;

    public KeyHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0:
                // Back key walks back through the web view history
                int i2 = CommercialWebViewActivity.DEFAULT_CODE;
                CommercialWebViewActivity activity = (CommercialWebViewActivity) this.target;
                boolean z = false;
                // Only the press event with action 0 is consumed, not the matching release. When
                // history is empty it returns false and the key passes on.
                if (keyEvent.getAction() == 0 && i == 4 && activity.webView.canGoBack()) {
                    activity.webView.goBack();
                    z = true;
                }
                return z;
            default:
                // Delete key drops the shown auto-completion
                SearchBarController searchBarController = (SearchBarController) this.target;
                // Nothing is consumed here: the method returns false even after clearing, so the
                // view still processes the key.
                if (i == 67 && keyEvent.getAction() == 0 && searchBarController.autoCompleteShown) {
                    searchBarController.resetCompletion();
                    searchBarController.autoCompleteShown = false;
                }
                return false;
        }
    }
}
