/*
 * Forwards WebView progress and title callbacks to the host activity, cast according to type.
 * Progress is forwarded only for type 2, into the game view model's connectResultLiveData. Titles
 * are forwarded only for types 0 and 1. Every other pairing falls back to WebChromeClient's
 * default handling.
 */
package com.mi.ai.search.business.answers;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mi.selletec.ui.globalsearch.utils.CommercialWebViewActivity;
import gamesdk.BaseWebActivity;
import gamesdk.GameDetailViewModel;

/**
 * type selects the host activity: 0 is AlteFenWebViewActivity, 1 is CommercialWebViewActivity,
 * and 2 is BaseWebActivity. Other values keep the default behaviour.
 */
public final class WebViewChromeClient extends WebChromeClient {

    public final int type;
    public final Activity activity;

    public WebViewChromeClient(Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        switch (type) {
            case 2:
                GameDetailViewModel viewModel = ((BaseWebActivity) activity).getGameDetailViewModel();

                // The raw progress value is published before the default handling runs.
                viewModel.connectResultLiveData.setValue(newProgress);
                super.onProgressChanged(view, newProgress);
                break;
            default:
                super.onProgressChanged(view, newProgress);
                break;
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        switch (type) {
            case 0: {
                AlteFenWebViewActivity holder = (AlteFenWebViewActivity) activity;
                // A title already set on the activity takes priority, and only an empty or null
                // pageTitle lets the page's title through. The progress bar is hidden once any
                // title arrives.
                if (TextUtils.isEmpty(holder.pageTitle)) {
                    holder.setTitle(title);
                } else {
                    holder.setTitle(holder.pageTitle);
                }

                holder.progressBar.setVisibility(View.GONE);
            }
            break;
            case 1: {
                CommercialWebViewActivity holder = (CommercialWebViewActivity) activity;
                // Same rule for the commercial activity, keyed on its title field.
                if (TextUtils.isEmpty(holder.title)) {
                    holder.setTitle(title);
                } else {
                    holder.setTitle(holder.title);
                }

                holder.progressBar.setVisibility(View.GONE);
            }
            break;
            default:
                super.onReceivedTitle(view, title);
        }
    }
}
