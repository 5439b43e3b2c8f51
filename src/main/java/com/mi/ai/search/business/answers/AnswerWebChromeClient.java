/*
 * Feeds WebView progress and page-title events back to the activity hosting the WebView, with kind
 * deciding how the host is treated. Only kind 2 forwards progress, into the GameWebActivity's game
 * detail view model. Kinds 0 and 1 apply a title and hide the progress bar once a title arrives.
 * Other events fall through to the default WebChromeClient behaviour.
 */
package com.mi.ai.search.business.answers;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mi.selletec.ui.globalsearch.utils.CommercialWebViewActivity;
import gamesdk.GameWebActivity;

/**
 * Chrome client shared across hosts. kind 0 expects AlteFenWebViewActivity, 1
 * CommercialWebViewActivity and 2 GameWebActivity, and a mismatch throws on the cast.
 */
public final class AnswerWebChromeClient extends WebChromeClient {
    public final int kind;
    public final Activity host;

    public AnswerWebChromeClient(Activity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override // android.webkit.WebChromeClient
    public void onProgressChanged(WebView view, int i) {
        switch (kind) {
            // The progress value is pushed through m on statusLiveData before the superclass call.
            // Kinds 0 and 1 add nothing on progress.
            case 2: {
                GameWebActivity activity = (GameWebActivity) host;
                activity.getGameDetailViewModel().statusLiveData.m(i);
                super.onProgressChanged(view, i);
                return;
            }
            default: {
                super.onProgressChanged(view, i);
                return;
            }
        }
    }

    @Override // android.webkit.WebChromeClient
    public void onReceivedTitle(WebView view, String title) {
        switch (kind) {
            case 0: {
                AlteFenWebViewActivity activity = (AlteFenWebViewActivity) host;
                // A preset pageTitle wins over the page's own title, and only an empty or null
                // pageTitle lets the received one through. For example, pageTitle "" with title
                // "News" shows "News".
                if (TextUtils.isEmpty(activity.pageTitle)) {
                    activity.setTitle(title);
                } else {
                    activity.setTitle(activity.pageTitle);
                }
                activity.progressBar.setVisibility(8);
                return;
            }
            case 1: {
                CommercialWebViewActivity activity = (CommercialWebViewActivity) host;
                if (TextUtils.isEmpty(activity.pageTitle)) {
                    activity.setTitle(title);
                } else {
                    activity.setTitle(activity.pageTitle);
                }
                activity.progressBar.setVisibility(8);
                return;
            }
            // Kind 2, and any kind above 2, keeps the default title handling and leaves the host
            // untouched.
            default: {
                super.onReceivedTitle(view, title);
                return;
            }
        }
    }
}
