/*
 * Forwards WebView load progress and page titles to the hosting activity. For the game host, each
 * progress value is first written to its view model's loadProgress, then the default handling
 * runs. Other kinds get only the default progress handling. When a title arrives, the web and
 * commercial hosts prefer their own preset title over the page's and then hide their progress bar,
 * while other kinds get the default title handling.
 */
package com.mi.ai.search.business.answers;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mi.selletec.ui.globalsearch.utils.CommercialWebViewActivity;

import gamesdk.GameWebActivity;
import gamesdk.GameWebViewModel;

/**
 * The kind selects the host: 0 is AlteFenWebViewActivity, 1 is CommercialWebViewActivity and 2
 * is GameWebActivity. The activity passed in must match the kind, or the casts below throw
 * ClassCastException.
 */
public final class AlteFenChromeClient extends WebChromeClient {
    /**
     * Fixed at construction; any value other than 0, 1 or 2 takes the default branch in both
     * callbacks.
     */
    public final int kind;
    public final Activity activity;

    public AlteFenChromeClient(Activity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView view, int newProgress) {
        switch (this.kind) {
            case 2:
                GameWebViewModel viewModel = ((GameWebActivity) this.activity).getViewModel();
                // Boxed so it can be stored in loadProgress.
                Integer progress = newProgress;
                viewModel.loadProgress.setValue(progress);
                super.onProgressChanged(view, newProgress);
                break;
            default:
                super.onProgressChanged(view, newProgress);
                break;
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedTitle(WebView view, String title) {
        switch (this.kind) {
            case 0:
                AlteFenWebViewActivity alteFenWebViewActivity = (AlteFenWebViewActivity) this.activity;
                // A preset title wins, and the page title is used only when the preset is null or
                // empty. For example, preset "" with page title "Docs" shows "Docs".
                if (TextUtils.isEmpty(alteFenWebViewActivity.title)) {
                    alteFenWebViewActivity.setTitle(title);
                } else {
                    alteFenWebViewActivity.setTitle(alteFenWebViewActivity.title);
                }
                // 8 is View.GONE, so the bar is hidden when a title arrives rather than when
                // progress reaches 100.
                alteFenWebViewActivity.progressBar.setVisibility(8);
                break;
            case 1:
                CommercialWebViewActivity commercialWebViewActivity = (CommercialWebViewActivity) this.activity;
                if (TextUtils.isEmpty(commercialWebViewActivity.title)) {
                    commercialWebViewActivity.setTitle(title);
                } else {
                    commercialWebViewActivity.setTitle(commercialWebViewActivity.title);
                }
                commercialWebViewActivity.progressBar.setVisibility(8);
                break;
            default:
                // Kind 2 and unknown kinds leave the activity title alone.
                super.onReceivedTitle(view, title);
                break;
        }
    }
}
