/*
 * Shows one web page in a WebView under an action bar. onCreate picks a light or dark theme from
 * extra_ui_mode before super.onCreate and colors the status and action bars to match. It then
 * wires the WebViewClient, the title chrome client and a back-key listener. It loads extra_url
 * only if it is an http or https URI with a host; otherwise the activity finishes at once. The
 * activity also finishes when stopped or when up is pressed. The back key walks the page history
 * before leaving.
 */
package com.mi.ai.search.business.answers;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.mi.ai.search.R;

import androidx.core.content.ContextCompat;
import app.altefen.util.AlteFenUtils;

public class AlteFenWebViewActivity extends Activity {
    public static final int noFlags = 0;

    public WebView webView;
    public ProgressBar progressBar;

    public String startUrl = null;
    public String pageTitle = null;

    public boolean lightMode = true;

    public final com.iab.omid.library.xiaomi.publisher.PlainWebViewClient webViewClient = new com.iab.omid.library.xiaomi.publisher.PlainWebViewClient(this, 1);

    /**
     * Type 0 makes TitleChromeClient set this activity's title and hide progressBar whenever a
     * page title arrives.
     */
    public final TitleChromeClient chromeClient = new TitleChromeClient(this, 0);

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        // Defaults to light when the extra is missing. setTheme has to run before super.onCreate
        // for the theme to apply to the window.
        boolean booleanExtra = getIntent().getBooleanExtra("extra_ui_mode", true);
        lightMode = booleanExtra;
        setTheme(booleanExtra ? R.style.AlteFenWebViewCustomLightTheme : R.style.AlteFenWebViewCustomDarkTheme);
        super.onCreate(bundle);
        // Window features must be requested before setContentView, so this order is fixed.
        requestWindowFeature(9);
        setContentView(R.layout.lib_ai_search_answers_webview_activity);
        if (lightMode) {
            getWindow().getDecorView().setSystemUiVisibility(9232);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(1024);
        }
        if (lightMode) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.lib_ai_search_white));
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.lib_ai_search_black));
        }
        if (getActionBar() != null) {
            ActionBar actionBar = getActionBar();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(2.0f);
            if (lightMode) {
                actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.lib_ai_search_white)));
            } else {
                actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.lib_ai_search_black)));
            }
        }
        // A non-empty extra title takes priority; TitleChromeClient keeps it when the page reports
        // its own title.
        this.pageTitle = getIntent().getStringExtra("extra_title");
        if (!TextUtils.isEmpty(this.pageTitle)) {
            setTitle(this.pageTitle);
        }
        this.webView = (WebView) findViewById(R.id.webview);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar_load);
        this.webView.setWebViewClient(this.webViewClient);
        this.webView.setWebChromeClient(this.chromeClient);
        // Type 0 makes the listener step back in the WebView's history on the back key.
        this.webView.setOnKeyListener(new BackKeyListener(this, 0));
        WebSettings settings = this.webView.getSettings();
        settings.setTextZoom(100);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The bar stays visible until TitleChromeClient hides it on the first received title.
        this.progressBar.setVisibility(View.VISIBLE);
        String stringExtra = getIntent().getStringExtra("extra_url");
        this.startUrl = stringExtra;
        // A null or empty URL ends the activity before anything loads.
        if (TextUtils.isEmpty(stringExtra)) {
            AlteFenUtils.logDebug("AlteFenWebViewActivity", "start url is null");
            finish();
            return;
        }
        // For example, a page on an https host loads, while an ftp URI or an http URI with no host
        // finishes the activity.
        if (!isWebUrl(stringExtra)) {
            AlteFenUtils.logDebug("AlteFenWebViewActivity", "start url is not http or https");
            finish();
            return;
        }
        this.webView.loadUrl(this.startUrl);
        AlteFenUtils.logDebug("AlteFenWebViewActivity", "loadData start url is " + this.startUrl);
    }

    /**
     * The scheme is compared case-insensitively, so HTTP also passes. A string with no scheme
     * gives a null scheme, and equalsIgnoreCase(null) returns false.
     */
    private static boolean isWebUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }

    @Override // android.app.Activity
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the up button is handled here, by finishing. Other items go to the default
        // handling.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    @Override // android.app.Activity
    public final void onStop() {
        super.onStop();
        // Once stopped and not already finishing, the activity finishes, so moving it to the
        // background closes it.
        if (isFinishing()) {
            return;
        }
        finish();
    }
}
