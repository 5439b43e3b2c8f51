/*
 * Key listener with two uses, picked by actionType. Type 0 lets the web view activity's back key
 * step back in page history. Any other type lets the back key close a visible answers bottom
 * sheet. target must be an AlteFenWebViewActivity for type 0 and an AnswersBottomSheetManager
 * otherwise, or the cast fails.
 */
package com.mi.ai.search.business.answers;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener {
    public final int actionType;
    public final Object target;

    public BackKeyListener(Object obj, int i) {
        this.actionType = i;
        this.target = obj;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        Object obj = this.target;
        switch (this.actionType) {
            case 0:
                int i2 = AlteFenWebViewActivity.noFlags;
                AlteFenWebViewActivity alteFenWebViewActivity = (AlteFenWebViewActivity) obj;
                // Consumes only a key-down of key code 4 (back) while the WebView has history.
                // Returning false leaves back to the activity, for example on the first page.
                if (keyEvent.getAction() != 0 || i != 4 || !alteFenWebViewActivity.webView.canGoBack()) {
                    return false;
                }
                alteFenWebViewActivity.webView.goBack();
                return true;
            default:
                AnswersBottomSheetManager createInternal = (AnswersBottomSheetManager) obj;
                // The sheet acts on key-up (action 1) instead. It goes through its
                // backKeyListener's actRef, cast to a manager, and a hidden sheet leaves the key
                // unconsumed.
                if (i != 4 || keyEvent.getAction() != 1) {
                    return false;
                }
                BackKeyHandler backKeyHandler = createInternal.backKeyListener;
                if (backKeyHandler != null) {
                    AnswersBottomSheetManager targetManager = (AnswersBottomSheetManager) backKeyHandler.actRef;
                    if (targetManager.visible) {
                        targetManager.hide();
                        return true;
                    }
                }
                return false;
        }
    }
}
