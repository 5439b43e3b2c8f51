package miui.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.iab.omid.library.xiaomi.publisher.PlainWebViewClient;

import gamesdk.WebViewChromeClient;

import compat.ResourceColorUtils;

import miui.browser.branch.R;

/**
 * Activity that loads the page given in the extra_url intent extra in a WebView. The extra_ui_mode
 * extra picks a light or dark look (light by default), and extra_title may supply a title. It sets
 * the theme, system UI, status bar and action bar colours, then enables JavaScript, DOM storage,
 * geolocation and mixed content before loading. A progress bar is shown and the load begins. A
 * missing URL, the up button or stopping the activity all finish it.
 */
public class CommercialWebViewActivity extends Activity {
    /**
     * Read from the launching intent in onCreate; every theme and colour choice below branches on
     * it.
     */
    public boolean isLightUi = true;
    public ProgressBar progressBar;
    public String title = null;
    public String url = null;
    public WebView webView;
    public final PlainWebViewClient webViewClient = new PlainWebViewClient(this, 1);
    public final WebViewChromeClient webChromeClient = new WebViewChromeClient(this, 1);

    @Override
    public final void onCreate(Bundle bundle) {
        isLightUi = getIntent().getBooleanExtra("extra_ui_mode", true);
        // The theme has to be applied before super.onCreate and before the content view is
        // inflated.
        setTheme(isLightUi ? R.style.WebViewCustomLightTheme : R.style.WebViewCustomDarkTheme);
        super.onCreate(bundle);
        // Window features have to be requested before setContentView.
        requestWindowFeature(9);
        setContentView(R.layout.webview_activity);
        if (isLightUi) {
            getWindow().getDecorView().setSystemUiVisibility(9232);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(1024);
        }
        if (isLightUi) {
            getWindow().setStatusBarColor(ResourceColorUtils.getColor(this, R.color.white));
        } else {
            getWindow().setStatusBarColor(ResourceColorUtils.getColor(this, R.color.black));
        }
        // The action bar can be absent under some themes, so all configuration is guarded.
        if (getActionBar() != null) {
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            ActionBar actionBar = getActionBar();
            actionBar.setElevation(2.0f);
            if (isLightUi) {
                actionBar.setBackgroundDrawable(new ColorDrawable(ResourceColorUtils.getColor(this, R.color.white)));
            } else {
                actionBar.setBackgroundDrawable(new ColorDrawable(ResourceColorUtils.getColor(this, R.color.black)));
            }
        }
        String extraTitle = getIntent().getStringExtra("extra_title");
        title = extraTitle;
        // An empty or missing title keeps the activity's default title.
        if (!TextUtils.isEmpty(extraTitle)) {
            setTitle(title);
        }
        WebView view = (WebView) findViewById(R.id.webview);
        webView = view;
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_load);
        view.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.setOnKeyListener(new WebViewKeyListener(this));
        WebSettings settings = webView.getSettings();
        // A fixed text zoom of 100 stops the system font scale from resizing page text. Built-in
        // zoom controls allow pinch zoom.
        settings.setTextZoom(100);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        // Compatibility mode lets a secure page load some insecure subresources instead of
        // blocking all of them.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        progressBar.setVisibility(0);
        String extraUrl = getIntent().getStringExtra("extra_url");
        url = extraUrl;
        // Without a URL the activity finishes before loading anything, even though the WebView is
        // already configured.
        if (TextUtils.isEmpty(extraUrl)) {
            Log.d("WebViewActivity", "start url is null");
            finish();
            return;
        }
        webView.loadUrl(url);
        Log.d("WebViewActivity", "loadData start url is " + url);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home (up) item is handled here; it closes the page.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Finishing on stop means leaving the screen, for example by switching apps, discards the
        // page rather than resuming it later.
        if (!isFinishing()) {
            finish();
        }
    }
}
