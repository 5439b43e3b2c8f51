/*
 * Handles the back key for a web page or for a source sheet. Type 0 steps the WebView back on
 * key-down while it has history. Other types act on key-up and hide the sheet owned by the
 * backKeyListener when that sheet is shown.
 */
package com.mi.ai.search.business.answers;

import android.view.KeyEvent;
import android.view.View;

/**
 * With type 0 the owner is an AlteFenWebViewActivity; with any other type it is an
 * AnswerSourceSheet.
 */
public final class WebViewKeyListener implements View.OnKeyListener {

    public final int type;

    public final Object owner;

    public WebViewKeyListener(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (type) {
            case 0: {
                AlteFenWebViewActivity holder = (AlteFenWebViewActivity) owner;
                // The key is consumed only when canGoBack holds, so with empty history it passes
                // on to normal back handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK
                        && holder.webView.canGoBack()) {
                    holder.webView.goBack();
                    return true;
                }
                return false;
            }
        }
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            AnswersListenerAdapter backListener = ((AnswerSourceSheet) owner).backKeyListener;
            if (backListener != null) {
                handled = true;
                // handled is set early and reset to false when the listener's sheet is not shown,
                // so the key is consumed only when a hide actually happens.
                AnswerSourceSheet holder = ((AnswerSourceSheet) backListener.owner);
                if (holder.sheetShown) {
                    holder.hide();
                } else {
                    handled = false;
                }
            }
        }

        return handled;
    }
}
