/*
 * Hosts a single web page. It reads a URL, a title and a light/dark flag from the launching
 * intent, themes the window and action bar to match, and sets up a WebView with cookies,
 * JavaScript and DOM storage. It then loads the URL, or finishes if none was given. Ads setup is
 * split across WebViewAdsTask and AdapterInitListener: an uninitialized SDK is started off the UI
 * thread, and the view is registered and reloaded later. The activity finishes itself whenever it
 * stops without already finishing.
 */
package com.mi.selletec.ui.globalsearch.utils;

import app.util4.Logger2;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;


import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.mi.ai.search.business.answers.TitleChromeClient;
import com.mi.selletec.ui.R;

import androidx.core.content.ContextCompat;

import executor.AppExecutors;

public class CommercialWebViewActivity extends Activity {

    public static final int DEFAULT_CODE;
    public boolean lightTheme;
    public ProgressBar progressBar;
    public String startUrl;
    public String title;
    public WebView webView;
    public final com.iab.omid.library.xiaomi.publisher.PlainWebViewClient webViewClient = new com.iab.omid.library.xiaomi.publisher.PlainWebViewClient(this, 2);
    public final TitleChromeClient chromeClient = new TitleChromeClient(this, 1);

    static {
        DEFAULT_CODE = 0;
    }

    /**
     * These are defaults until onCreate reads the intent extras; the theme flag starts true to
     * match the intent's default value.
     */
    public CommercialWebViewActivity() {
        String str = null;
        this.startUrl = str;
        this.title = str;
        this.lightTheme = true;
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        // A missing extra_ui_mode means the light theme. setTheme runs before super.onCreate and
        // setContentView so that the window and inflated views pick it up.
        boolean booleanExtra = getIntent().getBooleanExtra("extra_ui_mode", true);
        this.lightTheme = booleanExtra;
        setTheme(booleanExtra ? R.style.WebViewCustomLightTheme : R.style.WebViewCustomDarkTheme);
        super.onCreate(bundle);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(9);
        setContentView(R.layout.selletec_ui_webview_activity);
        if (this.lightTheme) {
            getWindow().getDecorView().setSystemUiVisibility(9232);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(1024);
        }
        Window window = getWindow();
        // The status bar takes white for light and black for dark; the action bar below makes the
        // same choice.
        int i = R.color.black;
        if (this.lightTheme) {
            i = R.color.white;
        }
        window.setStatusBarColor(ContextCompat.getColor(this, i));
        // getActionBar returns null when the theme has no action bar, and the styling is then
        // skipped.
        if (getActionBar() != null) {
            int i2 = this.lightTheme ? R.color.white : R.color.black;
            ActionBar actionBar = getActionBar();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(2.0f);
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, i2)));
        }
        // A null or empty title leaves the activity's default title in place.
        String stringExtra = getIntent().getStringExtra("extra_title");
        this.title = stringExtra;
        if (!TextUtils.isEmpty(stringExtra)) {
            setTitle(this.title);
        }
        // The layout must contain both ids, because later steps dereference these views directly.
        this.webView = (WebView) findViewById(R.id.webview);
        CookieManager cookieManagerInstance = CookieManager.getInstance();
        cookieManagerInstance.setAcceptCookie(true);
        // Third-party cookies are enabled per WebView, so this needs the view found above.
        cookieManagerInstance.setAcceptThirdPartyCookies(this.webView, true);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar_load);
        this.webView.setWebViewClient(this.webViewClient);
        this.webView.setWebChromeClient(this.chromeClient);
        // KeyHandler kind 0 consumes back presses while the page has history. Once history runs
        // out, the key falls through to the activity's normal back handling.
        this.webView.setOnKeyListener(new KeyHandler(this, 0));
        WebSettings settings = this.webView.getSettings();
        settings.setTextZoom(100);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // When the SDK is not ready, registration is deferred. It happens on the UI thread only
        // after every adapter reports COMPLETE, and it comes with a reload of the page already
        // loading.
        if (!MobileAds.isInitialized()) {
            AppExecutors.cpuExecutor.execute(new WebViewAdsTask(this, 0));
        } else {
            MobileAds.registerWebView(this.webView);
        }
        // Compatibility mode lets a secure page load some insecure subresources, as defined by the
        // WebSettings constant.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        this.progressBar.setVisibility(View.VISIBLE);
        String stringExtra2 = getIntent().getStringExtra("extra_url");
        this.startUrl = stringExtra2;
        // A null or empty URL ends the activity right away, after all the setup above has already
        // run.
        if (TextUtils.isEmpty(stringExtra2)) {
            Logger2.d("WebViewActivity", "start url is null");
            finish();
        } else {
            this.webView.loadUrl(this.startUrl);
            Logger2.d("WebViewActivity", "loadData start url is " + this.startUrl);
        }
    }

    @Override // android.app.Activity
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any other item gets the default handling. The matching item closes the activity and
        // reports the event as consumed.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    @Override // android.app.Activity
    public final void onStop() {
        super.onStop();
        // Any stop that is not already part of finishing ends the activity, so it is not resumed
        // later. The isFinishing check avoids calling finish a second time.
        if (!isFinishing()) {
            finish();
        }
    }
}
