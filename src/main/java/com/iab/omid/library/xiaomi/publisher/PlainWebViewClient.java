package com.iab.omid.library.xiaomi.publisher;

import android.app.Activity;
import android.webkit.WebViewClient;

/**
 * The web view client of the app's plain web pages: kind 1 for AlteFenWebViewActivity and miui's
 * CommercialWebViewActivity, kind 2 for the search's CommercialWebViewActivity. Links open in the
 * activity's own web view (WebViewClient's default); the title and the progress bar are left to
 * the activities' chrome clients.
 */
public final class PlainWebViewClient extends WebViewClient {
    public final int kind;
    public final Activity activity;

    public PlainWebViewClient(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
